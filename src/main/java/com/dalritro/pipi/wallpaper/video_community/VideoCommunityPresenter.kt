/*
 * Fetches the video community feed and opens the screen that matches a feed item. requestVideoList
 * turns one page of the feed into VideoCommunityBean lists. jumpDetail routes a VideoConfigBean by
 * its sourceType, and most routes first fetch the item through requestConfigDetail or
 * requestDetailById. Both of those go through requestJson, which shows the global progress
 * indicator for the call and dismisses it on either outcome. parseFirstItem then turns the first
 * element of the returned JSON list into the bean type the target screen needs, and every route
 * tags the screen with PageTag.VIDEO_COMMUNITY.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject
import unnamed.ApiRequestClient
import unnamed.AppConfig
import unnamed.JsonCallback
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WidgetNavigator

object VideoCommunityPresenter {

    /**
     * Each response from the client leads to one callback call: the parsed list on success, or
     * null on failure, on a null response, or when Gson yields no list.
     */
    fun requestVideoList(
        page: Int,
        size: Int,
        callback: (ArrayList<VideoCommunityBean>?) -> Unit
    ) {
        // The request body carries the page number and page size as its two fields.
        val pageNum = JSONObject().apply {
            put(StringDecoder.decode(""), page)
            put(StringDecoder.decode(""), size)
        }

        ApiRequestClient().requestVideoCommunityList(pageNum,
            object : JsonCallback.ResponseCallback {
                override fun onFailure(response: JSONObject?) {
                    callback.invoke(null)
                }

                override fun onSuccess(response: JSONObject?) {
                    // If response is null, or Gson returns null, the chain reaches the elvis.
                    // callback.invoke returns Unit, which is not null, so a successful call never
                    // falls through to the second invoke.
                    response?.let { jsonObject ->
                        GsonUtils.fromJson<ArrayList<VideoCommunityBean>>(
                            jsonObject.optString(StringDecoder.decode("")),
                            GsonUtils.getListType(VideoCommunityBean::class.java)
                        )
                    }?.let {
                        callback.invoke(it)
                    } ?: callback.invoke(null)
                }
            })
    }

    /**
     * 解析
     * @param json JSONObject
     * @return Any?
     */
    inline fun <reified T> parseFirstItem(json: JSONObject): T? {
        // item stays null unless the list parses and has at least one element. An empty list
        // throws at list[0], and that or any parse failure is swallowed by the catch, so callers'
        // ?.let skips navigation instead of crashing.
        var item: T? = null
        try {
            // The reified T lets T::class.java build the concrete list type at each call site, so
            // one function serves WallPaperBean, GravityBean, MagicBean and the other beans.
            val list: ArrayList<T> = GsonUtils.fromJson(
                json.optString(StringDecoder.decode("")),
                GsonUtils.getListType(T::class.java)
            )
            item = list[0]
        } catch (e: Exception) {
        }
        return item
    }

    /**
     * 请求实体数据
     * @param configId String
     * @param sourceType String
     * @param callback Function1<JSONObject, Unit>
     */
    fun requestConfigDetail(
        configId: String,
        sourceType: String,
        callback: (JSONObject) -> Unit
    ) {
        // The body pairs configId with sourceType. Because it goes through requestJson, callback
        // runs only after a successful call with a non-null response.
        val j = JSONObject().apply {
            put(StringDecoder.decode(""), configId)
            put(StringDecoder.decode(""), sourceType)
        }
        requestJson(j, callback)
    }

    /**
     * 跳转详情
     * @param bean VideoConfigBean
     */
    fun jumpDetail(context: Context, bean: VideoConfigBean) {
        // Kotlin's when runs only the first branch whose decoded key equals sourceType, and does
        // nothing when none matches.
        when (bean.sourceType) {
            StringDecoder.decode("") -> {
                // This route and the next one both open DetailPresenter with a single wallpaper.
                // They differ only in hasVideo, which is 0 here and 1 in the next branch.
                requestConfigDetail(bean.configId, bean.sourceType) {
                    parseFirstItem<WallPaperBean>(it)?.let { bea ->
                        val list = PreviewParams(arrayListOf(bea), 0)
                        DetailPresenter.startDetail(
                            context, list, type = PageTag.VIDEO_COMMUNITY,
                            hasVideo = 0
                        )
                    }
                }
            }
            StringDecoder.decode("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) {
                    parseFirstItem<WallPaperBean>(it)?.let { bea ->
                        val list = PreviewParams(arrayListOf(bea), 0)
                        DetailPresenter.startDetail(
                            context, list, type = PageTag.VIDEO_COMMUNITY,
                            hasVideo = 1
                        )
                    }
                }
            }
            // Unlike the other routes, this one looks the item up by bean.id rather than configId.
            // It also hands the whole parsed list, not just its first item, to
            // MulticlassWallpaperAct.
            StringDecoder.decode("") -> {
                requestDetailById(bean.id, bean.sourceType) {
                    val list: ArrayList<WallPaperBean> = GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                    MulticlassWallpaperAct.startWithList(
                        context, list, PageTag.VIDEO_COMMUNITY
                    )
                }
            }
            StringDecoder.decode("") -> { // 重力壁纸
                requestConfigDetail(bean.configId, bean.sourceType) {
                    parseFirstItem<GravityBean>(it)?.let { bea ->
                        val list = GravityBeanList().apply {
                            listData = arrayListOf(bea)
                            position = 0
                        }
                        GravityPreviewActivity.start(context, list, PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            StringDecoder.decode("") -> {  // 魔法壁纸
                requestConfigDetail(bean.configId, bean.sourceType) {
                    parseFirstItem<MagicBean>(it)?.let { bea ->
                        MagicPreviewActicity.start(
                            context, bea, type = PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }
            StringDecoder.decode("") -> {  // 落地页
                requestConfigDetail(bean.configId, bean.sourceType) {
                    parseFirstItem<LandingBean>(it)?.let { bea ->
                        val list = LandingBeanList().apply {
                            listData = arrayListOf(bea)
                            position = 0
                        }
                        LandingPreviewActivity.start(
                            context, list, type = PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }
            StringDecoder.decode("") -> {  // 透明壁纸
                // Opens directly with no network request, so no progress indicator is shown and no
                // bean data is used.
                TransparentActivity.launch(context, tag = PageTag.VIDEO_COMMUNITY)
            }
            StringDecoder.decode("") -> {  // 宠物
                requestConfigDetail(bean.configId, bean.sourceType) {
                    parseFirstItem<PetBean>(it)?.let { bea ->
                        PetDetailAct.start(context, bea, type = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            StringDecoder.decode("") -> {  // 主题
                // Passes only configId, with no request made here. Any loading of the theme is
                // left to the opened screen.
                ThemeDetailAct.launch(
                    context, bean.configId, type = PageTag.VIDEO_COMMUNITY
                )
            }
            StringDecoder.decode("") -> {  // 充电动画
                requestConfigDetail(bean.configId, bean.sourceType) {
                    parseFirstItem<WallPaperBean>(it)?.let { bea ->
                        val list = PreviewParams(arrayListOf(bea), 0)
                        // This uses the same WallPaperBean and detail screen as a plain wallpaper.
                        // scene SET_CHARGE_ANIM selects the charging animation target.
                        DetailPresenter.startDetail(
                            context, list, type = PageTag.VIDEO_COMMUNITY,
                            hasVideo = 0,
                            scene = DetailPresenter.TargetScene.SET_CHARGE_ANIM
                        )
                    }
                }
            }
            StringDecoder.decode("") -> {// 装扮详情
                requestConfigDetail(bean.configId, bean.sourceType) {
                    parseFirstItem<WallPaperBean>(it)?.let { bea ->
                        DecorateDetailActivity.start(
                            context, bea, pageTag = PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }
            StringDecoder.decode("") -> {  // 动效文字详情
                requestConfigDetail(bean.configId, bean.sourceType) {
                    parseFirstItem<WallPaperBean>(it)?.let { bea ->
                        val list = PreviewParams(arrayListOf(bea), 0)
                        // ext is set to 1 on the tag passed along, and the scene is SET_TEXT_LOCK.
                        val tag = PageTag.VIDEO_COMMUNITY.apply { ext = 1 }
                        DetailPresenter.startDetail(
                            context, list, type = tag,
                            hasVideo = 0,
                            scene = DetailPresenter.TargetScene.SET_TEXT_LOCK
                        )
                    }
                }
            }
            StringDecoder.decode("") -> {  // widget
                requestConfigDetail(bean.configId, bean.sourceType) {
                    parseFirstItem<WidgetInfoBean>(it)?.let { bea ->
                        val code = bea.widgetCode
                        val category = bea.widgetCategory
                        // TextUtils.isEmpty treats null as empty, so passing this check means both
                        // values are non-null. The !! below therefore cannot throw.
                        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(category)) {
                            WidgetNavigator.openDetail(
                                context, code!!, category!!
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * This is the shared path for detail requests. The progress indicator is shown before the
     * call, and each outcome dismisses it before doing anything else.
     */
    private fun requestJson(json: JSONObject, callback: (JSONObject) -> Unit) {
        AppConfig.showProgress()

        ApiRequestClient().requestVideoConfigDetail(json,
            object : JsonCallback.ResponseCallback {
                // On failure the callback is never invoked, so the caller's navigation simply does
                // not happen and no error reaches it.
                override fun onFailure(response: JSONObject?) {
                    AppConfig.dismissProgress()
                }

                override fun onSuccess(response: JSONObject?) {
                    AppConfig.dismissProgress()

                    // A null success response is treated like a failure: the progress indicator is
                    // dismissed and callback is skipped.
                    response?.let { callback.invoke(it) }
                }
            })
    }

    /**
     * 按 id 请求数据
     * @param id String
     * @param sourceType String
     * @param callback Function1<JSONObject, Unit>
     */
    fun requestDetailById(
        id: String,
        sourceType: String,
        callback: (JSONObject) -> Unit
    ) {
        // The body has the same shape as in requestConfigDetail, but it is keyed by the item's id
        // instead of its configId.
        val j = JSONObject().apply {
            put(StringDecoder.decode(""), id)
            put(StringDecoder.decode(""), sourceType)
        }
        requestJson(j, callback)
    }

}
