/*
 * Shared base for wallpaper-making screens. Subclasses supply the wallpaper type, folders, page
 * names, size limit and content loading, and this class runs the common flow. Parameters arrive
 * through the launching intent, and page and button events go to EventTracker2. The set-wallpaper
 * button passes count and size checks before startDownload builds a save path and hands it, with
 * the parameters, to the presenter.
 */
package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView

import java.io.IOException

import unnamed.EventTracker2
import unnamed.ImageStorage
import unnamed.MakePresenter
import unnamed.MakeView
import unnamed.StringDecoder
import unnamed.WallpaperFileHelper

abstract class MakeBaseActivity : BaseActivity(), MakeView {
    private var viewCache = mutableMapOf<Int, View>()

    /**
     * Built while the base class is being constructed, so getWallpaperType and getFolderName run
     * before the subclass's own fields are initialised; overrides must not rely on those fields.
     */
    private val presenter = MakePresenter(getWallpaperType(), getFolderName(), this@MakeBaseActivity)
    var wallpaperParameters: MakeWallpaperParameters? = null
    /**
     * Both counts are read once when the activity object is created and are not refreshed while it
     * lives.
     */
    val shareCount =
        ImageStorage.sharedPreferences().getInt(StringDecoder.decode(""), 0)
    val downloadCount =
        ImageStorage.sharedPreferences().getInt(StringDecoder.decode(""), 0)

    abstract fun getWallpaperType(): Int

    /**
     * @return 获取生成壁纸图片的最大体积。
     */
    abstract fun getMaxSize(): Long

    override fun initParameters() {
        WallpaperFileHelper.init(applicationContext)
        // The safe cast leaves the field null when the extra is missing or has another type.
        wallpaperParameters =
            intent.getSerializableExtra(StringDecoder.decode("")) as? MakeWallpaperParameters
    }

    /**
     * @return 当前界面对应的页面名称
     */
    abstract fun getPageName(): String

    abstract fun getEventKey(): String

    abstract fun getPageTitle(): String

    @Throws(IOException::class)
    abstract fun loadContent()

    abstract fun getFolderName(): String

    abstract fun getSaveDirectory(): String

    override fun onStart() {
        super.onStart()
        // onStart runs every time the screen becomes visible again, so this event can fire several
        // times for one activity.
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.createEvent(
                StringDecoder.decode(""), getEventKey(), "",
                StringDecoder.decode(""), null, null, 0, null,
                getPageName(), null, null, 0L, null
            )
        )
    }

    override fun initViews() {
        // The non-null assertions and casts in this method throw if the layout lacks these views
        // or uses other view types.
        findCachedViewById(R.id.loadingView)!!.findViewById<TextView>(R.id.loadingName).text =
            StringDecoder.decode("")

        (findCachedViewById(R.id.tvSetWallpaper) as BoomTextView).setOnClickListener {

            // Types 1, 3 and 4 are stopped once shareCount reaches 50, and type 0 once
            // downloadCount reaches 50; either case shows a toast and returns without tracking.
            if (isLimitedType() && shareCount >= 50) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }

            if (getWallpaperType() == 0) {
                if (downloadCount >= 50) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    return@setOnClickListener
                }
            }

            // The click is tracked before the size check, so it is recorded even when the file
            // then proves too large.
            EventTracker2.track(
                StringDecoder.decode(""), EventTracker2.createEvent(
                    StringDecoder.decode(""),
                    getEventKey(),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    null,
                    null,
                    0,
                    null,
                    getPageName(),
                    null,
                    null,
                    0L,
                    null
                )
            )
            // Throws NullPointerException when no parameters came with the intent. For example, a
            // size of 6,000,000 against a getMaxSize of 5,000,000 shows the toast and does not
            // download.
            val size = wallpaperParameters?.size!!
            if (size > getMaxSize()) {
                Toast.makeText(this@MakeBaseActivity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            } else {
                startDownload()
            }
        }

        (findCachedViewById(R.id.ivClose) as ImageView).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""), EventTracker2.createEvent(
                    StringDecoder.decode(""),
                    getEventKey(),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            finish()
        }
    }

    @Throws(IOException::class)
    override fun loadData() {
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.createEvent(
                StringDecoder.decode(""),
                getEventKey(),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                null,
                0,
                null,
                getPageName(),
                null,
                null,
                0L,
                null
            )
        )

        // The loading view is hidden before loadContent runs; an IOException from loadContent
        // propagates to the caller.
        findCachedViewById(R.id.loadingView)!!.visibility = View.GONE

        loadContent()

    }

    /**
     * Types 1, 3 and 4 share the share-count limit checked in the click handler.
     */
    private fun isLimitedType() =
        getWallpaperType() == 1 || getWallpaperType() == 3 || getWallpaperType() == 4

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedViewById(id: Int): View? {
        // Same memo as in other views: misses are not cached, and clearViewCache must be called if
        // the views are replaced.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun showLoadError() {
        // runOnUiThread lets this be called from any thread, because views may only be changed on
        // the UI thread.
        runOnUiThread {
            findCachedViewById(R.id.loadingView)!!.visibility = View.GONE
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 启动 Presenter 开始下载。
     */
    open fun startDownload() {
        findCachedViewById(R.id.loadingView)!!.visibility = View.VISIBLE
        // String templates turn a null parameters object or name into the text null, so a
        // directory "a/" would give "a/null".
        val fileName = "${getSaveDirectory()}${wallpaperParameters?.name}"
        val fullPath = WallpaperFileHelper.buildPath(getFolderName(), this, fileName)
        presenter.download(fullPath, wallpaperParameters)
    }

}
