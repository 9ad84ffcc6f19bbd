/*
 * Vertical pager that previews gravity wallpapers. start packs the list and the source page tag
 * into the intent; initView unpacks them, feeds the adapter and opens the pager at the tapped
 * position. Each page selection is passed to the adapter's selectItem, and onDestroy has the
 * adapter clear its preview before teardown. The opening page's tag is also kept in a static slot
 * for getInstance.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.ActivityInfoProvider

/**
 * 3d壁纸预览：上下翻页预览重力壁纸，选中页下载主题包并在 GLSurfaceView4D 中随陀螺仪预览
 */
class GravityPreviewActivity : BaseActivity() {
    private val adapter = GravityPreviewAdapter()

    val pageTag: PageTag get() = ActivityInfoProvider.getPageTag(this)

    override fun getLayoutId() = R.layout.activity_gravity_preview

    override fun initView() {
        current = pageTag
        // A missing extra, or one of the wrong type, falls back to an empty list at position 0.
        val list = intent.getSerializableExtra(GravityBeanList::class.java.name) as? GravityBeanList ?: GravityBeanList()
        adapter.setActivity(this)
        adapter.setPreviewContainer(findViewById<FrameLayout>(R.id.flGravityPreview))
        adapter.setList(list.listData)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<ViewPager2>(R.id.vpGravityPreview).apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            // Qualified because inside apply a bare adapter would mean the pager's own property.
            adapter = this@GravityPreviewActivity.adapter
            setCurrentItem(list.position, false)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Posted, so selectItem runs on a later main-thread pass rather than inside
                    // the pager's callback.
                    post { this@GravityPreviewActivity.adapter.selectItem(position) }
                }
            })
        }
    }

    override fun onDestroy() {
        adapter.clearPreview()
        super.onDestroy()
    }

    companion object {
        private var current = PageTag.UNKNOWN

        /** The page the gravity preview was opened from. */
        fun getInstance() = current

        fun start(context: Context, list: GravityBeanList, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, GravityPreviewActivity::class.java).putExtra(GravityBeanList::class.java.name, list)
            ActivityInfoProvider.putPageTag(intent, tag)
            context.startActivity(intent)
        }
    }
}
