/*
 * Passes detail-page data through static slots. startDetail builds a DetailPresenter, stores it in
 * current and its category in currentCategory, then starts DetailActivity, which reads current in
 * onCreate. Every other companion entry point only forwards to startDetail with part of its
 * arguments. Each call overwrites both slots, and refresh puts this presenter's category back into
 * currentCategory.
 */
package com.dalritro.pipi.wallpaper.detail.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.ActivityInfoProvider
import unnamed.BasePresenter
import unnamed.PreviewParams

/**
 * 壁纸详情页的数据：列表与位置、壁纸类型、分类、目标场景
 * 列表页通过 companion 的入口打开 DetailActivity，详情页从 current 取数据
 */
class DetailPresenter(
    val previewParams: PreviewParams,
    val wallpaperType: Int,
    val categoryBean: CategoryBean?,
    val targetScene: TargetScene
) : BasePresenter() {
    enum class TargetScene { COMMON, SET_TEXT_LOCK, SET_CHARGE_ANIM }

    fun refresh() {
        currentCategory = categoryBean
    }

    companion object {
        /**
         * Null here makes DetailActivity finish without showing anything.
         */
        var current: DetailPresenter? = null

        @JvmField
        var currentCategory: CategoryBean? = null

        fun currentCategory() = currentCategory
        fun getCurrentCategory() = currentCategory
        fun detailCategoryBean() = currentCategory

        fun startDetail(
            context: Context, params: PreviewParams, pageTag: PageTag = PageTag.UNKNOWN, type: Int = 0,
            category: CategoryBean? = null, makeMode: Int = 0, targetScene: TargetScene = TargetScene.COMMON
        ) {
            // Both slots are filled before startActivity so the new page finds them in onCreate.
            current = DetailPresenter(params, type, category, targetScene)
            currentCategory = category
            val intent = Intent(context, DetailActivity::class.java)
            ActivityInfoProvider.putPageTag(intent, pageTag)
            // Starting an activity from a context that is not an Activity, such as the
            // application, needs NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * hasVideo is passed on as the wallpaper type. The named targetScene argument matches only
         * the full overload, so this call does not resolve to itself.
         */
        fun startDetail(context: Context, params: PreviewParams, type: PageTag, hasVideo: Int, scene: TargetScene = TargetScene.COMMON) =
            startDetail(context, params, type, hasVideo, targetScene = scene)

        fun launch(
            context: Context, params: PreviewParams, type: Int = 0, pageTag: PageTag = PageTag.UNKNOWN,
            category: CategoryBean? = null, vipUnlockAction: IntArray? = null, targetScene: TargetScene = TargetScene.COMMON
        ) = startDetail(context, params, pageTag, type, category, targetScene = targetScene)

        fun openDetail(
            context: Context, params: PreviewParams, pageTag: PageTag = PageTag.UNKNOWN, mCategoryBean: CategoryBean? = null,
            mType: Int = 0, position: Int = 0, sourceType: Int = 0
        ) = startDetail(context, params, pageTag, mType, mCategoryBean)

        /**
         * A null context starts nothing, and the call returns null.
         */
        fun showDetail(context: Context?, params: PreviewParams, pageTag: PageTag = PageTag.UNKNOWN, category: CategoryBean? = null) =
            context?.let { startDetail(it, params, pageTag, category = category) }

        fun showDetail(context: Context?, params: PreviewParams, source: PageTag, wallpaperType: Int) =
            context?.let { startDetail(it, params, source, wallpaperType) }

        fun startDetailPage(
            context: Context, params: PreviewParams, sceneTag: PageTag = PageTag.UNKNOWN, sourceType: Int = 0,
            targetScene: TargetScene = TargetScene.COMMON
        ) = startDetail(context, params, sceneTag, targetScene = targetScene)

        fun showDetailPreview(context: Context, params: PreviewParams, pageTag: PageTag = PageTag.UNKNOWN) =
            startDetail(context, params, pageTag)

        fun showSetDialog(context: Context, params: PreviewParams, pageTag: PageTag = PageTag.UNKNOWN) =
            startDetail(context, params, pageTag)

        /**
         * The only entry point that opens the page with SET_CHARGE_ANIM whatever its arguments
         * are.
         */
        fun startPreview(context: Context, params: PreviewParams, pageTag: PageTag = PageTag.UNKNOWN) =
            startDetail(context, params, pageTag, targetScene = TargetScene.SET_CHARGE_ANIM)
    }
}
