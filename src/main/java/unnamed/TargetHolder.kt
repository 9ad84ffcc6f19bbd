/*
 * Internal wrapper that privately holds a single TargetElement and exposes no members of its own.
 */
package unnamed

internal class TargetHolder(private val target: TargetElement)
