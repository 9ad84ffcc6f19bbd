/*
 * Fetches home-screen wallpaper data through ApiRequestClient and hands the parsed beans to
 * whichever listener the caller has bound. Each load method builds a JSONObject of request fields
 * and creates a new ApiRequestClient for that call. In the response callback it reads one string
 * field from the reply, parses it with GsonUtils into beans, then calls one listener field or the
 * constructor's view. Listeners have to be bound before a reply arrives; a null listener field
 * drops the result, since those calls use ?. . Several loaders share one listener, so a view gets
 * their results in completion order without knowing which request produced each.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.HomeItemBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import unnamed.ApiRequestClient
import unnamed.BaseCallback
import unnamed.Callback2
import unnamed.DayRecommendListener
import unnamed.GravityView
import unnamed.HomeSectionView
import unnamed.HomeView
import unnamed.HomeWallPaperView
import unnamed.JsonCallback
import unnamed.LandingView
import unnamed.MagicListCallback
import unnamed.MakeLandingView
import unnamed.MakeMagicListener
import unnamed.RecommendView
import unnamed.StringDecoder
import unnamed.SuggestView
import unnamed.TagGroupView
import unnamed.TextLockView
import unnamed.TopicWallPaperView
import unnamed.UserListener
import unnamed.WallPaperListCallback
import unnamed.WallPaperListCallback2
import unnamed.WallPaperListView
import unnamed.WallPaperListView2
import unnamed.WallPaperLoadCallback
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * view is the target for methods that don't go through a listener field. Those methods test or
 * cast it to a narrower interface such as HomeView, HomeWallPaperView, SuggestView, TextLockView
 * or WallPaperListView2, and send failures to its onLoadFailed.
 */
class HomePresenter(var view: BaseCallback? = null) {
    var topicListener: TopicWallPaperView? = null
    /**
     * loadWallpaperList delivers through showTagGroups, while loadTagGroups delivers through
     * appendTagGroups on this same listener.
     */
    var tagGroupListener: TagGroupView? = null
    var popularListener: RecommendView? = null
    /**
     * Receives both loadMagicList and loadSearchWallpapers results, each parsed as a MagicBean
     * list.
     */
    var magicListener: MagicListCallback? = null
    var wallpaperListener: WallPaperListCallback? = null
    var userListener: UserListener? = null
    /**
     * Fed by loadCategories; loadHomeCategories sends its categories to view instead, and only
     * when view is a HomeView.
     */
    var categoryListener: HomeView? = null
    /**
     * Shared by loadTouchWallpapers, loadHotWallpapers, loadNewWallpapers, loadListByTag and
     * loadTagWallpapers, so one bound view receives all of their results and failures.
     */
    var listListener: WallPaperListView? = null
    var avatarListener: WallPaperLoadCallback? = null
    var gravityListener: GravityView? = null
    var dayRecommendListener: DayRecommendListener? = null
    /**
     * Only loadTouchBeans reports here; loadTouchWallpapers goes to listListener instead.
     */
    var touchListener: WallPaperListView2? = null
    /**
     * Receives the single LandingBean from loadLanding, apart from landingListListener, which
     * takes lists.
     */
    var landingListener: MakeLandingView? = null
    /**
     * Target of loadLandingDefault, loadLandingList and loadLandingPage; all three call
     * showLanding rather than an append method.
     */
    var landingListListener: LandingView? = null
    var magicBeanListener: MakeMagicListener? = null
    var sectionListener: HomeSectionView? = null
    /**
     * Only loadRecommendWallpapers reports to this listener, through onWallPapersReceived.
     */
    var hotListener: WallPaperListCallback2? = null

    constructor() : this(null)

    /**
     * The nullable parameter lets a caller detach the listener by passing null; later replies
     * meant for it are then skipped.
     */
    fun bindTopicListener(listener: TopicWallPaperView?) {
        topicListener = listener
    }

    fun bindTagGroupListener(listener: TagGroupView?) {
        tagGroupListener = listener
    }

    fun bindPopularListener(listener: RecommendView) {
        popularListener = listener
    }

    fun bindMagicListener(listener: MagicListCallback) {
        magicListener = listener
    }

    fun bindWallpaperListener(listener: WallPaperListCallback?) {
        wallpaperListener = listener
    }

    fun bindUserListener(listener: UserListener) {
        userListener = listener
    }

    /**
     * Returns this so binding can be chained with a call, for example
     * bindCategoryListener(v).loadCategories().
     */
    fun bindCategoryListener(listener: HomeView): HomePresenter {
        categoryListener = listener
        return this
    }

    fun bindListListener(listener: WallPaperListView?) {
        listListener = listener
    }

    fun bindAvatarListener(listener: WallPaperLoadCallback) {
        avatarListener = listener
    }

    fun bindGravityListener(listener: GravityView) {
        gravityListener = listener
    }

    fun bindDayRecommendListener(listener: DayRecommendListener) {
        dayRecommendListener = listener
    }

    fun bindTouchListener(listener: WallPaperListView2?) {
        touchListener = listener
    }

    fun bindLandingListener(listener: MakeLandingView) {
        landingListener = listener
    }

    fun bindLandingListListener(listener: LandingView) {
        landingListListener = listener
    }

    fun bindMagicBeanListener(listener: MakeMagicListener) {
        magicBeanListener = listener
    }

    fun bindSectionListener(listener: HomeSectionView?) {
        sectionListener = listener
    }

    fun bindHotListener(listener: WallPaperListCallback2?) {
        hotListener = listener
    }

    // Maps home item types to wallpaper display types and stamps the page number.
    private fun toWallPapers(list: ArrayList<HomeItemBean>, paperType: Int): ArrayList<WallPaperBean> {
        val wallPapers = arrayListOf<WallPaperBean>()
        list.forEach {
            // Items without data are skipped, so the result can be shorter than the input.
            // wallPaper is the same object the item holds, so the changes below are also visible
            // through the HomeItemBean.
            val wallPaper: WallPaperBean = it.data ?: return@forEach
            with(wallPaper) {
                // loadSearchPage passes its pageNo here, so each bean records the page it came
                // from.
                this.pageNo = paperType
            }
            // Only item types 0, 1, 2, 3 and 6 are remapped; any other type keeps the bean's own
            // type as parsed. Example: an item of type 2 on page 3 yields a bean with type 6 and
            // pageNo 3.
            when (it.type) {
                0 -> wallPaper.type = 0
                1 -> wallPaper.type = 5
                2 -> wallPaper.type = 6
                3 -> wallPaper.type = 8
                6 -> wallPaper.type = 11
            }
            wallPapers.add(wallPaper)
        }
        return wallPapers
    }

    // Picks the bean class from the item's type field; unknown types and parse errors yield null.
    private fun parseBean(json: JSONObject): BaseBean? {
        // optInt returns 0 when the field is absent or not numeric, so such items take the first
        // branch and parse as WallPaperBean.
        val type = json.optInt(StringDecoder.decode(""))
        val objStr = json.toString()
        var bean: BaseBean? = null
        try {
            // Types 5 and anything outside 0 to 7 match no branch and leave bean null, which
            // parseBeanList then drops.
            when (type) {
                0, 1 -> {
                    bean = GsonUtils.fromJson(objStr, WallPaperBean::class.java)
                }
                2 -> {
                    bean = GsonUtils.fromJson(objStr, GravityBean::class.java)
                }
                3 -> {
                    bean = GsonUtils.fromJson(objStr, MagicBean::class.java)
                }
                4 -> {
                    bean = GsonUtils.fromJson(objStr, LandingBean::class.java)
                }
                6 -> {
                    bean = GsonUtils.fromJson(objStr, TouchWallpaperBean::class.java)
                }
                7 -> {
                    bean = GsonUtils.fromJson(objStr, AvatarBean::class.java)
                }
            }
        } catch (e: Exception) {
            // A Gson failure is only logged with its message. The method then returns null instead
            // of throwing, so one bad item doesn't fail the whole list.
            Tag.defaultPrintTag(StringDecoder.decode("") + e.message)
        }

        return bean
    }

    /**
     * Reports through the two lambdas rather than a listener field, so it needs no bind call. The
     * loaded list mixes BaseBean subclasses, chosen per item by parseBean.
     */
    fun loadTopicWallpapers(
        pageNo: Int,
        pageSize: Int = 20,
        type: String,
        id: String,
        onFailed: () -> Unit,
        onLoaded: (ArrayList<BaseBean>) -> Unit
    ) {
        // Four request fields in this order: page number, page size (20 by default), type and id.
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), id)
        }
        ApiRequestClient().requestTopicWallpapers(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                try {
                    // onLoaded runs inside the try, so an exception thrown by onLoaded itself also
                    // ends in onFailed. A parseBeanList error likewise becomes onFailed, and a
                    // null json yields onLoaded with an empty list.
                    onLoaded(parseBeanList(json))
                } catch (e: Exception) {
                    onFailed()
                }
            }

            override fun onFailure(json: JSONObject?) {
                onFailed()
            }
        })
    }

    /**
     * Passes the parsed bean to callback.onSuccess even when json is null, in which case the
     * callback receives null.
     */
    fun loadDayRecommend(callback: Callback2<HomeDayRecommendBean>) {
        ApiRequestClient().requestDayRecommend(object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val bean = json?.let {
                    GsonUtils.fromJson<HomeDayRecommendBean>(
                        it.optString(StringDecoder.decode("")), HomeDayRecommendBean::class.java
                    )
                }
                callback.onSuccess(bean)
            }

            override fun onFailure(json: JSONObject?) {
                callback.onFailure()
            }
        })
    }

    fun loadGravity(pageNo: Int) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            // The request carries pageNo plus a fixed second value of 21. A null reply becomes an
            // empty list for showGravity.
            put(StringDecoder.decode(""), 21)
        }
        ApiRequestClient().requestGravity(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val gravityList = json?.let {
                    val gravityStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<GravityBean>>(
                        gravityStr, GsonUtils.getListType(GravityBean::class.java)
                    )
                }
                gravityListener?.showGravity(gravityList ?: arrayListOf())
            }

            override fun onFailure(json: JSONObject?) {
                gravityListener?.onLoadFailed()
            }
        })
    }

    fun loadPopularRecommend() {
        val params = JSONObject().apply {
            // The only request field is a constant 0. Failures are reported as showErrorView(0).
            put(StringDecoder.decode(""), 0)
        }
        ApiRequestClient().requestPopular(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val recommendBean = json?.let {
                    GsonUtils.fromJson<PopularRecommendBean>(
                        it.optString(StringDecoder.decode("")), PopularRecommendBean::class.java
                    )
                }
                popularListener?.showPopularRecommend(recommendBean!!)
            }

            override fun onFailure(json: JSONObject?) {
                popularListener?.showErrorView(0)
            }
        })
    }

    /**
     * userType goes to requestCategories as an argument rather than in a JSONObject. A null reply
     * yields an empty list for showCategories.
     */
    fun loadCategories(userType: Int = 0) {
        ApiRequestClient().requestCategories(userType, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val categories = json?.let {
                    val categoryStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<CategoryBean>>(
                        categoryStr, GsonUtils.getListType(CategoryBean::class.java)
                    )
                }
                categoryListener?.showCategories(categories ?: arrayListOf())
            }

            override fun onFailure(json: JSONObject?) {
                categoryListener?.onLoadFailed()
            }
        })
    }

    /**
     * Sends type, size (20 by default) and a fixed 0. Success goes to view cast to
     * WallPaperListView2, not to touchListener, and is skipped when parsing gives null; failure
     * goes to view.
     */
    fun loadWallpapersPage(type: Int, size: Int = 20) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), size)
            put(StringDecoder.decode(""), 0)
        }
        ApiRequestClient().requestWallpaperPage(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val wallpapers = json?.let {
                    val wallpaperStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        wallpaperStr, GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                if (wallpapers != null) {
                    (view as WallPaperListView2).showWallPapers(wallpapers)
                }
            }

            override fun onFailure(json: JSONObject?) {
                view?.onLoadFailed()
            }
        })
    }

    fun loadUserInfo() {
        ApiRequestClient().requestUserInfo(object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val userInfo = json?.let {
                    GsonUtils.fromJson<UserInfoBean>(
                        it.optString(StringDecoder.decode("")), UserInfoBean::class.java
                    )
                }
                userListener?.showUserInfo(userInfo!!)
            }

            override fun onFailure(json: JSONObject?) {
                userListener?.onLoadFailed()
            }
        })
    }

    /**
     * Sends only type and reports to listListener, the listener shared with the hot, new, tag and
     * list-by-tag loaders.
     */
    fun loadTouchWallpapers(type: Int) {
        val params = JSONObject().apply { put(StringDecoder.decode(""), type) }
        ApiRequestClient().requestTouchWallpapers(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val wallpapers = json?.let {
                    val wallpaperStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(wallpaperStr, GsonUtils.getListType(WallPaperBean::class.java))
                }
                listListener?.onWallPapersLoaded(wallpapers!!)
            }

            override fun onFailure(json: JSONObject?) {
                listListener?.onLoadFailed()
            }
        })
    }

    /**
     * Sends type, size (10 by default) and a fixed 0, the same field shape as loadWallpapersPage,
     * but reports to wallpaperListener.
     */
    fun loadPopularWallpapers(type: Int, size: Int = 10) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), size)
            put(StringDecoder.decode(""), 0)
        }
        ApiRequestClient().requestPopularWallpapers(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val wallpapers = json?.let {
                    val wallpaperStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(wallpaperStr, GsonUtils.getListType(WallPaperBean::class.java))
                }
                wallpaperListener?.onWallPapersLoaded(wallpapers!!)
            }

            override fun onFailure(json: JSONObject?) {
                wallpaperListener?.onLoadFailed()
            }
        })
    }

    fun loadHotWallpapers(pageNo: Int) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            // The second field is a fixed 22, the same as in loadNewWallpapers and
            // loadTagWallpapers.
            put(StringDecoder.decode(""), 22)
        }
        ApiRequestClient().requestHotWallpapers(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                // Logs the raw reply before parsing; loadNewWallpapers does the same.
                Tag.defaultPrintInfo(StringDecoder.decode("") + json)
                val wallpapers = json?.let {
                    val wallpaperStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(wallpaperStr, GsonUtils.getListType(WallPaperBean::class.java))
                }
                listListener?.onWallPapersLoaded(wallpapers!!)
            }

            override fun onFailure(json: JSONObject?) {
                listListener?.onLoadFailed()
            }
        })
    }

    /**
     * Same request shape, logging and listener as loadHotWallpapers; only the endpoint called
     * differs.
     */
    fun loadNewWallpapers(pageNo: Int) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), 22)
        }
        ApiRequestClient().requestNewWallpapers(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                Tag.defaultPrintInfo(StringDecoder.decode("") + json)
                val wallpapers = json?.let {
                    val wallpaperStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(wallpaperStr, GsonUtils.getListType(WallPaperBean::class.java))
                }
                listListener?.onWallPapersLoaded(wallpapers!!)
            }

            override fun onFailure(json: JSONObject?) {
                listListener?.onLoadFailed()
            }
        })
    }

    fun loadDayRecommendList(pageNo: Int) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
        }
        ApiRequestClient().requestDayRecommendList(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val bean = json?.let {
                    GsonUtils.fromJson<DayRecommendListBean>(
                        it.optString(StringDecoder.decode("")), DayRecommendListBean::class.java
                    )
                }
                // Success and failure go to the dayRecommendListener methods with the names they
                // stand under. Failure always passes 0.
                dayRecommendListener?.拉取推荐单词成功(bean!!)
            }

            override fun onFailure(json: JSONObject?) {
                dayRecommendListener?.拉取推荐单词失败(0)
            }
        })
    }

    /**
     * Sends type, size and pageNo (defaults 10 and 0). A null reply becomes an empty list for
     * touchListener.showWallPapers.
     */
    fun loadTouchBeans(type: Int, size: Int = 10, pageNo: Int = 0) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), size)
            put(StringDecoder.decode(""), pageNo)
        }
        ApiRequestClient().requestTouchBeans(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val beans = json?.let {
                    val beanStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(beanStr, GsonUtils.getListType(WallPaperBean::class.java))
                }
                touchListener?.showWallPapers(beans ?: arrayListOf())
            }

            override fun onFailure(json: JSONObject?) {
                touchListener?.onLoadFailed()
            }
        })
    }

    /**
     * Puts size, type, pageType and ext into the request in that order and reports to hotListener.
     * A null reply gives an empty list.
     */
    fun loadRecommendWallpapers(size: Int, type: Int, pageType: Int = 10, ext: Int = 0, id: String? = "") {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), size)
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), pageType)
            put(StringDecoder.decode(""), ext)
        }
        ApiRequestClient().requestRecommendWallpapers(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val wallpapers = json?.let {
                    val wallpaperStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(wallpaperStr, GsonUtils.getListType(WallPaperBean::class.java))
                }
                hotListener?.onWallPapersReceived(wallpapers ?: arrayListOf())
            }

            override fun onFailure(json: JSONObject?) {
                hotListener?.onLoadFailed()
            }
        })
    }

    /**
     * Calls the same requestWallpaperList endpoint as requestWallPaperList at the end of the
     * class, but with pageNo, pageType and type, and with a different result type and target.
     */
    fun loadWallpaperList(pageNo: Int, pageType: Int, type: Int = 0) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageType)
            put(StringDecoder.decode(""), type)
        }
        ApiRequestClient().requestWallpaperList(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val wallpapers = json?.let {
                    val wallpaperStr = it.optString(StringDecoder.decode(""))
                    // The reply is parsed as TagGroupBean and delivered through showTagGroups,
                    // although the variable is named wallpapers.
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(wallpaperStr, GsonUtils.getListType(TagGroupBean::class.java))
                }
                tagGroupListener?.showTagGroups(wallpapers ?: arrayListOf())
            }

            override fun onFailure(json: JSONObject?) {
                tagGroupListener?.onLoadFailed()
            }
        })
    }

    fun loadHomeCategories(id: Int) {
        ApiRequestClient().requestHomeCategories(id, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val categories = json?.let {
                    val categoryStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<CategoryBean>>(categoryStr, GsonUtils.getListType(CategoryBean::class.java))
                }
                // Success is delivered only when view is a HomeView; otherwise the result is
                // dropped. Failure still reaches view.onLoadFailed.
                if (view is HomeView) {
                    (view as HomeView).showCategories(categories ?: arrayListOf())
                }
            }

            override fun onFailure(json: JSONObject?) {
                view?.onLoadFailed()
            }
        })
    }

    /**
     * Sends type, pageNo, pageType (10 by default), ext (0) and word, in that order.
     */
    fun loadSearchPage(type: Int, pageNo: Int, pageType: Int = 10, ext: Int = 0, word: String? = "") {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageType)
            put(StringDecoder.decode(""), ext)
            put(StringDecoder.decode(""), word)
        }
        ApiRequestClient().requestSearchPage(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val wallpapers = json?.let {
                    val wallpaperStr = it.optString(StringDecoder.decode(""))
                    // Items come back as HomeItemBean and are turned into WallPaperBeans by
                    // toWallPapers, with pageNo stamped on each. Example: pageNo 1 and an item of
                    // type 3 give a WallPaperBean of type 8 on page 1.
                    GsonUtils.fromJson<ArrayList<HomeItemBean>>(wallpaperStr, GsonUtils.getListType(HomeItemBean::class.java))
                }
                // Only a HomeWallPaperView view receives the list; a view of another type gets no
                // success call.
                if (view is HomeWallPaperView) {
                    (view as HomeWallPaperView).onWallPapersLoaded(toWallPapers(wallpapers!!, pageNo))
                }
            }

            override fun onFailure(json: JSONObject?) {
                view?.onLoadFailed()
            }
        })
    }

    /**
     * Sends size, width (10 by default) and type, and reports to the shared listListener.
     */
    fun loadListByTag(size: Int, width: Int = 10, type: Int = 0) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), size)
            put(StringDecoder.decode(""), width)
            put(StringDecoder.decode(""), type)
        }
        ApiRequestClient().requestListByTag(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val wallpapers = json?.let {
                    val wallpaperStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(wallpaperStr, GsonUtils.getListType(WallPaperBean::class.java))
                }
                listListener?.onWallPapersLoaded(wallpapers!!)
            }

            override fun onFailure(json: JSONObject?) {
                listListener?.onLoadFailed()
            }
        })
    }

    /**
     * Sends no request fields and reports to avatarListener.
     */
    fun loadAvatarWallpapers() {
        ApiRequestClient().requestAvatarWallpapers(object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val wallpapers = json?.let {
                    val wallpaperStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(wallpaperStr, GsonUtils.getListType(WallPaperBean::class.java))
                }
                avatarListener?.onWallPapersLoaded(wallpapers!!)
            }

            override fun onFailure(json: JSONObject?) {
                avatarListener?.onLoadFailed()
            }
        })
    }

    /**
     * Uses the same requestLanding endpoint as loadLandingList. In place of a caller's name, page
     * and 10, it fills the fields with a decoded constant string, 1 and 4.
     */
    fun loadLandingDefault() {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), 1)
            put(StringDecoder.decode(""), 4)
        }
        ApiRequestClient().requestLanding(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val beans = json?.let {
                    val beanStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<LandingBean>>(beanStr, GsonUtils.getListType(LandingBean::class.java))
                }
                landingListListener?.showLanding(beans ?: arrayListOf())
            }

            override fun onFailure(json: JSONObject?) {
                landingListListener?.onLoadFailed()
            }
        })
    }

    /**
     * Sends name, pageNo and a fixed 10. The result goes to landingListListener.showLanding, as an
     * empty list when the reply is null.
     */
    fun loadLandingList(name: String, pageNo: Int) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), name)
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), 10)
        }
        ApiRequestClient().requestLanding(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val beans = json?.let {
                    val beanStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<LandingBean>>(beanStr, GsonUtils.getListType(LandingBean::class.java))
                }
                landingListListener?.showLanding(beans ?: arrayListOf())
            }

            override fun onFailure(json: JSONObject?) {
                landingListListener?.onLoadFailed()
            }
        })
    }

    /**
     * Calls requestLandingPage with pageNo and a fixed 10, and shares landingListListener with the
     * other two landing list loaders.
     */
    fun loadLandingPage(pageNo: Int) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), 10)
        }
        ApiRequestClient().requestLandingPage(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val beans = json?.let {
                    val beanStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<LandingBean>>(beanStr, GsonUtils.getListType(LandingBean::class.java))
                }
                landingListListener?.showLanding(beans ?: arrayListOf())
            }

            override fun onFailure(json: JSONObject?) {
                landingListListener?.onLoadFailed()
            }
        })
    }

    /**
     * Sends pageType, size (26 by default), type and pageNo in that order, and parses a single
     * TopicWallPaperBean for topicListener.
     */
    fun loadTopicPage(pageType: Int, type: Int, size: Int = 26, pageNo: Int = 0) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), pageType)
            put(StringDecoder.decode(""), size)
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), pageNo)
        }
        ApiRequestClient().requestTopicPage(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val topic = json?.let {
                    GsonUtils.fromJson<TopicWallPaperBean>(
                        it.optString(StringDecoder.decode(""))
                        , TopicWallPaperBean::class.java)
                }
                topicListener?.showTopic(topic!!)
            }

            override fun onFailure(json: JSONObject?) {
                topicListener?.onLoadFailed()
            }
        })
    }

    fun postRecommendInfo4HomeHeader() {
        ApiRequestClient().requestRecommendInfo(object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val info = json?.let {
                    GsonUtils.fromJson<HomeDayRecommendInfo>(
                        it.optString(StringDecoder.decode(""))
                        , HomeDayRecommendInfo::class.java)
                }
                // Only a HomeWallPaperView receives the info.
                if (view is HomeWallPaperView) {
                    // The success call to the view goes through postToMain, while onFailure below
                    // calls view.onLoadFailed directly without it.
                    postToMain {
                        (view as HomeWallPaperView).onDayRecommendLoaded(info!!)
                    }
                }
            }

            override fun onFailure(json: JSONObject?) {
                view?.onLoadFailed()
            }
        })
    }

    /**
     * Sends type, the fixed 22 also used by the hot and new loaders, name and pageNo, and reports
     * to listListener.
     */
    fun loadTagWallpapers(type: Int, name: String, pageNo: Int) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), 22)
            put(StringDecoder.decode(""), name)
            put(StringDecoder.decode(""), pageNo)
        }
        ApiRequestClient().requestTagWallpapers(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val wallpapers = json?.let {
                    val wallpaperStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(wallpaperStr, GsonUtils.getListType(WallPaperBean::class.java))
                }
                listListener?.onWallPapersLoaded(wallpapers!!)
            }

            override fun onFailure(json: JSONObject?) {
                listListener?.onLoadFailed()
            }
        })
    }

    /**
     * JSONObject.put is declared to throw JSONException, and this annotation passes that on to
     * Java callers.
     */
    @Throws(JSONException::class)
    fun loadTagGroups(type: Int = 0) {
        val params = JSONObject().apply { put(StringDecoder.decode(""), type) }
        ApiRequestClient().requestTagGroups(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val groups = json?.let {
                    val groupStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(groupStr, GsonUtils.getListType(TagGroupBean::class.java))
                }
                // Uses appendTagGroups rather than showTagGroups, so the view receives these
                // groups as an addition.
                tagGroupListener?.appendTagGroups(groups ?: arrayListOf())
            }

            override fun onFailure(json: JSONObject?) {
                tagGroupListener?.onLoadFailed()
            }
        })
    }

    /**
     * Returns the beans of several BaseBean subclasses in array order. It is public, so it can be
     * called outside the topic loader.
     */
    @Throws(Exception::class)
    fun parseBeanList(json: JSONObject?): ArrayList<BaseBean> {
        val beans: ArrayList<BaseBean> = arrayListOf()
        // A null reply gives an empty list without looking for the array.
        if (json == null) {
            return beans
        }
        try {
            val array = json.optJSONArray(StringDecoder.decode(""))
            Tag.defaultPrintTag(StringDecoder.decode("") + array)

            // A missing array, or an element that is not a JSONObject, throws inside the try.
            // Elements that parse to null are skipped: an array with types 0, 5 and 7 yields two
            // beans, a WallPaperBean and an AvatarBean.
            for (index in 0 until array!!.length()) {
                parseBean(array.get(index) as JSONObject)?.let { beans.add(it) }
            }
        } catch (e: Exception) {
            // Any such failure is replaced by a new Exception with a fixed decoded message. The
            // caller sees one error type and gets none of the beans parsed so far.
            throw Exception(StringDecoder.decode(""))
        }


        return beans
    }

    /**
     * Sends word, size and the fixed values 16 and 0. The results are MagicBean lists delivered
     * through magicListener, the same callback loadMagicList uses.
     */
    fun loadSearchWallpapers(size: Int, word: String? = "") {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), word)
            put(StringDecoder.decode(""), size)
            put(StringDecoder.decode(""), 16)
            put(StringDecoder.decode(""), 0)
        }
        ApiRequestClient().requestSearchWallpapers(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val wallpapers = json?.let {
                    val wallpaperStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<MagicBean>>(wallpaperStr, GsonUtils.getListType(MagicBean::class.java))
                }
                magicListener?.onMagicListLoaded(wallpapers ?: arrayListOf())
            }

            override fun onFailure(json: JSONObject?) {
                magicListener?.onLoadFailed()
            }
        })

    }

    /**
     * Sends no fields and expects a single LandingBean, which goes to landingListener.
     */
    fun loadLanding() {
        ApiRequestClient().requestLandingInfo(object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val bean = json?.let {
                    GsonUtils.fromJson<LandingBean>(
                        it.optString(StringDecoder.decode(""))
                        , LandingBean::class.java)
                }
                landingListener?.showLanding(bean!!)
            }

            override fun onFailure(json: JSONObject?) {
                landingListener?.onLoadFailed()
            }
        })

    }

    /**
     * Sends pageNo and a fixed 16. An empty list takes the place of a null reply.
     */
    fun loadMagicList(pageNo: Int) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), 16)
        }
        ApiRequestClient().requestMagicList(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val magicList = json?.let {
                    val magicStr = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson<ArrayList<MagicBean>>(
                        magicStr, GsonUtils.getListType(MagicBean::class.java)
                    )
                }
                magicListener?.onMagicListLoaded(magicList ?: arrayListOf())
            }

            override fun onFailure(json: JSONObject?) {
                magicListener?.onLoadFailed()
            }
        })

    }

    fun loadMagicBean() {
        ApiRequestClient().requestMagicBean(object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                val bean = json?.let {
                    GsonUtils.fromJson<MagicBean>(
                        it.optString(StringDecoder.decode(""))
                        , MagicBean::class.java)
                }
                // showMagicBean receives the bean as parsed, which is null when the reply is null.
                magicBeanListener?.showMagicBean(bean)
            }

            override fun onFailure(json: JSONObject?) {
                magicBeanListener?.onLoadFailed()
            }
        })

    }

    @Throws(JSONException::class)
    fun postFeedback(id: Int, type: Int) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), id)
            put(StringDecoder.decode(""), type)
        }
        ApiRequestClient().requestFeedback(params, object : JsonCallback.ResponseCallback {
            // Success is delivered by casting view to SuggestView directly and without postToMain,
            // unlike postSuggest.
            override fun onSuccess(json: JSONObject?) {
                (view as SuggestView).onSubmitSuccess()
            }

            override fun onFailure(json: JSONObject?) {
                view?.onLoadFailed()
            }
        })

    }

    fun postSuggest(title: String, type: Int = 0) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), title)
            put(StringDecoder.decode(""), type)
        }

        ApiRequestClient().requestSuggest(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                // Only a SuggestView gets the success call, and it runs through postToMain;
                // failure goes to view directly.
                if (view is SuggestView) {
                    postToMain {
                        (view as SuggestView).onSubmitSuccess()
                    }
                }
            }

            override fun onFailure(json: JSONObject?) {
                view?.onLoadFailed()
            }
        })

    }

    /** 文字锁屏壁纸列表，每页 20 条 */
    fun requestWallPaperList(pageNo: Int) {
        // Keys here are plain literals rather than StringDecoder values. It uses the same endpoint
        // as loadWallpaperList, but parses WallPaperBean and reports to view as a TextLockView.
        val params = JSONObject().put("pageNo", pageNo).put("pageSize", 20)
        ApiRequestClient().requestWallpaperList(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) {
                // optString returns an empty string when list is missing. takeIf turns that into
                // null, so Gson is skipped and the view gets an empty list.
                val wallpapers = json?.optString("list")?.takeIf { it.isNotEmpty() }
                    ?.let { GsonUtils.fromJson<ArrayList<WallPaperBean>>(it, GsonUtils.getListType(WallPaperBean::class.java)) }
                (view as TextLockView).onDataLoaded(wallpapers ?: arrayListOf())
            }

            override fun onFailure(json: JSONObject?) {
                view?.onLoadFailed()
            }
        })
    }
}
