/*
 * Gives the adapter library's MultiItemEntity the shorter name ExecItem for declaring list item
 * types.
 */
package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

typealias ExecItem = MultiItemEntity
