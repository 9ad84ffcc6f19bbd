/*
 * Local alias for BRVAH's BaseLoadMoreModule, which spares callers the long library path.
 */
package unnamed

typealias LoadMoreController = com.chad.library.adapter.base.module.BaseLoadMoreModule
