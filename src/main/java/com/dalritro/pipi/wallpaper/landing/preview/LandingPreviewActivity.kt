/*
 * Reads a LandingBeanList from the intent and feeds its wallpapers to LandingPreviewAdapter in a
 * vertical ViewPager2 opened at the tapped position. Each page selection is forwarded to the
 * adapter. The category reaches the page through the static currentCategory that start sets just
 * before launching, not through the intent. When the wallpaper request returns, the adapter's
 * current bean is reported as set if LandingManager allows it.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import unnamed.ActivityInfoProvider
import unnamed.LandingManager

/**
 * 落地页预览：上下翻页预览落地壁纸，选中页加载素材并渲染，点击设置后打开系统动态壁纸页（请求码 400）
 */
class LandingPreviewActivity : BaseActivity() {
    private val adapter = LandingPreviewAdapter()

    override fun getLayoutId() = R.layout.activity_landing_preview

    override fun initView() {
        // A missing or foreign extra falls back to an empty list, so the page opens with nothing
        // to show rather than failing.
        val list = intent.getSerializableExtra(LandingBeanList::class.java.name) as? LandingBeanList ?: LandingBeanList()
        adapter.setActivity(this)
        // Read from the companion, so it holds whatever the most recent start call stored.
        adapter.setCategory(currentCategory)
        adapter.setList(list.listData)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<ViewPager2>(R.id.vpLandingPreview).apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            adapter = this@LandingPreviewActivity.adapter
            // false jumps straight to the tapped page without a scroll animation.
            setCurrentItem(list.position, false)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // post hands the selection to the adapter on a later turn of the UI queue
                    // instead of inside the pager's own callback.
                    post { this@LandingPreviewActivity.adapter.onPageSelected(position) }
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked. Whether the set counts as done rests only on
        // LandingManager.canSetWallpaper.
        if (requestCode == 400 && LandingManager.canSetWallpaper(this)) {
            WallPaperModuleHelper.callBySetSuccessful(this, SetSuccessScene.GRAVITY_WALLPAPER, adapter.getCurrentLandingBean(), ActivityInfoProvider.getPageTag(this))
        }
    }

    companion object {
        /**
         * Process-wide and kept after the page closes. Each start overwrites it, with null when no
         * category is passed.
         */
        var currentCategory: CategoryBean? = null

        fun start(context: Context, list: LandingBeanList, category: CategoryBean? = null, type: PageTag = PageTag.UNKNOWN) {
            currentCategory = category
            val intent = Intent(context, LandingPreviewActivity::class.java).putExtra(LandingBeanList::class.java.name, list)
            ActivityInfoProvider.putPageTag(intent, type)
            context.startActivity(intent)
        }
    }
}
