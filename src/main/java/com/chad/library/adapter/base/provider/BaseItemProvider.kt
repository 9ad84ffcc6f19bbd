/*
 * Base class for one view type in a BaseProviderMultiAdapter. It holds the owning adapter through
 * a weak reference and inflates itemLayoutId into a BaseViewHolder in createViewHolder. Subclasses
 * bind an item with convert, or with convertPayloads for partial refreshes. They can also register
 * child view IDs with addClickViewIds and addLongClickViewIds, which are read back through
 * lazyClickViewIds and lazyLongClickViewIds. Every hook except convert defaults to doing nothing
 * or returning false.
 */
package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference
import unnamed.getItemView

abstract class BaseItemProvider<T> {

    /**
     * A weak reference keeps the provider from holding the adapter alive, so adapter returns null
     * before setAdapter is called or after the adapter has been collected.
     */
    private var adapterReference: WeakReference<BaseProviderMultiAdapter<T>?>? = null

    /**
     * The list is created on first access with LazyThreadSafetyMode.NONE, so there is no
     * synchronization and it must only be touched from one thread.
     */
    private val clickViewIds by lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }

    private val longClickViewIds by lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }

    val lazyClickViewIds: ArrayList<Int>
        get() {
            return clickViewIds
        }

    val lazyLongClickViewIds: ArrayList<Int>
        get() {
            return longClickViewIds
        }

    open val adapter: BaseProviderMultiAdapter<T>?
        get() = adapterReference?.get()

    fun setAdapter(adapter: BaseProviderMultiAdapter<T>) {
        adapterReference = WeakReference(adapter)
    }

    /**
     * This is lateinit and is not set in this class, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    @get:LayoutRes
    abstract val itemLayoutId: Int

    /**
     * 用于绑定item的 itemType
     */
    abstract val itemViewType: Int

    open fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent.getItemView(itemLayoutId))
    }

    open fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {

    }

    abstract fun convert(helper: BaseViewHolder, item: T)

    /**
     * 用于负责item类型以下的采用局部刷新的视图bind
     */
    open fun convertPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>) {

    }

    /**
     * 子View 点击回调，[data] 表示当前的 item 数据，[position]表示当前 item 的索引
     */
    open fun onClick(helper: BaseViewHolder, view: View, data: T, position: Int) {

    }

    /**
     * 子View 长按回调，[data] 表示当前的 item 数据，[position]表示当前 item 的索引
     */
    open fun onLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean {
        // Returning false reports the long press as not consumed.
        return false
    }

    /**
     * 子View 点击回调，[data] 表示当前的 item 数据，[position]表示当前 item 的索引
     */
    open fun onChildClick(helper: BaseViewHolder, view: View, data: T, position: Int) {

    }

    /**
     * 子View 长按回调，[data] 表示当前的 item 数据，[position]表示当前 item 的索引
     */
    open fun onChildLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean {
        return false
    }

    open fun onViewAttached(holder: BaseViewHolder) {

    }

    open fun onViewDetached(holder: BaseViewHolder) {

    }

    /**
     * IDs are appended in call order without any duplicate check, so registering the same ID twice
     * leaves two entries.
     */
    fun addClickViewIds(@IdRes vararg ids: Int) {
        ids.forEach {
            lazyClickViewIds.add(it)
        }
    }

    fun addLongClickViewIds(@IdRes vararg ids: Int) {
        ids.forEach {
            lazyLongClickViewIds.add(it)
        }
    }
}
