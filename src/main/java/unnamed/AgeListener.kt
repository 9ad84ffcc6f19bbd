/*
 * Callback for a picked age; ageName may be null.
 */
package unnamed

interface AgeListener {
    fun onAgeSelected(ageName: String?)
}
