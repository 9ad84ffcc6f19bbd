/*
 * An alias: SearchResultEvent and ListStateEvent are one and the same type.
 */
package unnamed

typealias SearchResultEvent = ListStateEvent
