/*
 * Contract for a target that displays text through show and is released through close.
 */
package unnamed

interface TextSink {
    fun show(text: String)
    fun close()
}
