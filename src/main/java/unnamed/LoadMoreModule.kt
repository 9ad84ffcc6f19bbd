/*
 * Local alias for BRVAH's LoadMoreModule, which an adapter implements to get load-more support.
 */
package unnamed

typealias LoadMoreModule = com.chad.library.adapter.base.module.LoadMoreModule
