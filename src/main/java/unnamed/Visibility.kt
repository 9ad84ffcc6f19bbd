/*
 * Abstract named visibility level with a public-API flag; comparison delegates to
 * VisibilityComparator, and toString always returns displayName.
 */
package unnamed

abstract class Visibility(private val name: String, private val publicApi: Boolean) {

    open fun compareVisibility(visibility: Visibility): Int? =
        VisibilityComparator.compareVisibility(this@Visibility, visibility)

    val isPublicApi: Boolean
        get() = publicApi

    open val displayName: String
        get() = name

    final override fun toString(): String = displayName

    open fun normalize(): Visibility = this
}
