/*
 * Shows a list of secret-protection questions and reports which one the user picks. Setup is
 * deferred with post: it inflates the list layout into this view, attaches a vertical list whose
 * rows show each question's key, wires the handlers and loads six fixed questions. Row taps and
 * the close button go to the listener given through setListener, and do nothing if none was set.
 * View lookups go through findCachedView, which stores each found view in a map until
 * clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/**
 * 文字锁密保问题选择弹窗布局
 */
class IssuesPopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    // ========== 回调接口 ==========

    interface IssuesPopListener {
        fun onIssueSelected(children: IssuesEnum)
        fun onClose()
    }

    // ========== 成员变量 ==========

    /** 问题列表适配器 */
    private val issuesAdapter = IssuesSelectAdapter()

    /** 回调监听 */
    private var listener: IssuesPopListener? = null

    /** View 缓存 */
    private val cachedViews = mutableMapOf<Int, View>()

    // ========== 内部类 ==========

    inner class IssuesSelectAdapter : BaseQuickAdapter<IssuesEnum, BaseViewHolder>(
        R.layout.item_text_lock_secret_protection_issues_pop_list, null
    ) {
        override fun convert(helper: BaseViewHolder, children: IssuesEnum) {
            helper.itemView.findViewById<TextView>(R.id.textDetail).text = children.key
        }
    }

    // ========== 初始化 ==========

    init {
        // Runs after construction, in this order: the list and close button exist only once
        // setupRecyclerView has inflated the layout, so setupListeners must come second and
        // loadIssues last.
        post {
            setupRecyclerView()
            setupListeners()
            loadIssues()
        }
    }

    /**
     * 设置 RecyclerView
     */
    private fun setupRecyclerView() {
        // Passing this as the root attaches the inflated children straight to this layout, so
        // findViewById on this view can find them.
        LayoutInflater.from(context).inflate(
            R.layout.layout_text_lock_secret_protection_issues_pop_list, this
        )
        (findCachedView(R.id.popRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findCachedView(R.id.popRecyclerView) as RecyclerView).adapter = issuesAdapter
    }

    /**
     * 设置监听器
     */
    private fun setupListeners() {
        // The position indexes adapter.data, which holds the list set by loadIssues, so the first
        // row passes issues_1 to the listener.
        issuesAdapter.setOnItemClickListener { adapter, _, position ->
            val children = adapter.data[position] as IssuesEnum
            listener?.onIssueSelected(children)
        }
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            listener?.onClose()
        }
    }

    /**
     * 加载问题列表
     */
    private fun loadIssues() {
        val issues = ArrayList<IssuesEnum>()
        issues.add(IssuesEnum.issues_1)
        issues.add(IssuesEnum.issues_2)
        issues.add(IssuesEnum.issues_3)
        issues.add(IssuesEnum.issues_4)
        issues.add(IssuesEnum.issues_5)
        issues.add(IssuesEnum.issues_6)
        // The order items are added is the order they appear, issues_1 at the top through issues_6
        // at the bottom.
        issuesAdapter.setNewInstance(issues)
    }

    // ========== 公共方法 ==========

    /**
     * 设置回调监听
     * @param listener 回调
     */
    fun setListener(listener: IssuesPopListener) {
        this.listener = listener
    }

    /**
     * 清除 View 缓存
     */
    fun clearViewCache() {
        cachedViews.clear()
    }

    /**
     * 获取缓存的 View
     * @param id View ID
     * @return View 或 null
     */
    fun findCachedView(id: Int): View? {
        // A null result is not stored, so a lookup made before inflation is retried on the next
        // call instead of staying null.
        return cachedViews[id] ?: findViewById<View>(id)?.also {
            cachedViews[id] = it
        }
    }
}
