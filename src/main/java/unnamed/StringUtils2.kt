/*
 * Null-aware string helpers over the Kotlin standard library, exposed as statics so Java code can
 * call them.
 */
package unnamed

object StringUtils2 {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun equals(a: String?, b: String?, ignoreCase: Boolean = false): Boolean = a.equals(b, ignoreCase)

    /**
     * Same as equals except that ignoreCase defaults to true, and passing false makes the check
     * case-sensitive.
     */
    @JvmStatic
    fun equalsIgnoreCase(a: String?, b: String?, ignoreCase: Boolean = true): Boolean = a.equals(b, ignoreCase)

    /**
     * Despite its name this is plain equality, not a regex match.
     */
    @JvmStatic
    fun matches(a: String?, b: String?, ignoreCase: Boolean = false): Boolean = a.equals(b, ignoreCase)

    /**
     * A null text gives false rather than throwing, and so does a null prefix check in startsWith
     * below.
     */
    @JvmStatic
    fun contains(text: CharSequence?, other: CharSequence): Boolean = text?.contains(other) == true

    @JvmStatic
    fun startsWith(text: String?, prefix: String, ignoreCase: Boolean = false): Boolean =
        text?.startsWith(prefix, ignoreCase) == true

    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String, ignoreCase: Boolean = false): String =
        text.replace(oldValue, newValue, ignoreCase)

    @JvmStatic
    fun replace(text: String, oldChar: Char, newChar: Char, ignoreCase: Boolean = false): String =
        text.replace(oldChar, newChar, ignoreCase)
}
