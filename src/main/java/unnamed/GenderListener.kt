/*
 * Callback that receives the chosen gender's description, which may be null.
 */
package unnamed

interface GenderListener {
    fun onGenderSelected(genderDesc: String?)
}
