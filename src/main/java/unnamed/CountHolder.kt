/*
 * Holds a mutable count; its text form ends with the count and a closing parenthesis.
 */
package unnamed

data class CountHolder(var count: Int) {
    override fun toString(): String = StringDecoder.decode("") + count + ")"
}
