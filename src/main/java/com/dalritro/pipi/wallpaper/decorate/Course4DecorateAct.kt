/*
 * Shows a vertical list of five entries, each tied to a CourseType, and opens a CourseVideoDialog
 * for the tapped entry's type. initView attaches the adapter to rcvList, initListener wires the
 * back button and item taps, and loadData fills the adapter. The only shared state is the lazily
 * built adapter.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import kotlinx.android.synthetic.main.activity_course_4_decorate.*
import kotlinx.android.synthetic.main.item_course_4_decorate_act_list.view.*
import unnamed.DialogBuilder
import unnamed.StringDecoder

class Course4DecorateAct : BaseActivity() {

    /**
     * Lazy, so the same instance is used whichever of initView, initListener or loadData reaches
     * it first.
     */
    val adapter: Adapter by lazy { Adapter() }

    override fun initView() {
        super.initView()
        rcvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        imgBack.setOnClickListener(::onBackClick)

        // The position indexes adapter.data; any exception from that lookup or from opening the
        // dialog is caught, so the tap then does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            try {
                showCourseVideoDialog(adapter.data[position])
            } catch (e: Exception) {
            }
        }
    }

    override fun loadData() {
        super.loadData()

        // setNewInstance replaces the adapter's list, and the order of the add calls is the
        // top-to-bottom order on screen.
        adapter.setNewInstance(
            mutableListOf<DecorateItem>().apply {
                add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_OPPO))
                add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_VIVO))
                add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_HW))
                add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_HONOR))
                add(DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_XM))
            }
        )
    }


    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Binds only info into tvInfo; type is not shown and is read only when an item is tapped.
     */
    class Adapter : BaseQuickAdapter<DecorateItem, BaseViewHolder>(R.layout.item_course_4_decorate_act_list) {
        override fun convert(holder: BaseViewHolder, item: DecorateItem) {
            holder.itemView.tvInfo.text = item.info
        }
    }

    data class DecorateItem(var info: String, var type: CourseType)

    /**
     * The item's type is handed to CourseVideoDialog, which DialogBuilder shows at once.
     */
    private fun showCourseVideoDialog(item: DecorateItem) {
        DialogBuilder.Builder(this)
            .withDialog(CourseVideoDialog(this, item.type))
            .show()
    }

    /**
     * The synthetic imports resolve rcvList and imgBack from this layout, so it must contain both
     * views.
     */
    override fun getLayoutId() = R.layout.activity_course_4_decorate

}
