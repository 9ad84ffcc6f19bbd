/*
 * Lists one kind of the user's wallpapers in a three-column grid. The post type from the intent,
 * COL when absent, goes into a JSON request, and the reply callback is handed a function that
 * refills the grid. Tapping a cell opens MultiWallpaperDetailAct with that wallpaper as JSON and
 * the same post type under the same postTypeKey extra.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.ApiRequestClient
import unnamed.StringDecoder

/** The user's collected, downloaded or seen wallpapers, to preview and add to the multi-wallpaper set. */
class MulticlassWallpaperListAct : BaseActivity() {
    private val adapter = RecommendWallpaperDialog.Adapter()

    /**
     * code is the number sent in the request and passed between pages; getPostTypeName maps it
     * back to a name.
     */
    enum class PostType(val code: Int) { COL(1), DOWNLOAD(2), HISTORY(3) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multiclass_wallpaper_list)
        val postType = intent.getIntExtra(postTypeKey, PostType.COL.code)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rcvList).also {
            it.layoutManager = GridLayoutManager(this, 3)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, MultiWallpaperDetailAct::class.java)
                .putExtra(MultiWallpaperDetailAct.extraKey, GsonUtils.toJson(adapter.data[position]))
                .putExtra(postTypeKey, postType))
        }
        val params = JSONObject().put(StringDecoder.decode(""), postType)
        val show: (ArrayList<WallPaperBean>) -> Unit = { adapter.setNewInstance(it) }
        // HISTORY replies go through WallPaperListCallback2 and every other type through
        // WallPaperListCallback1; both hand the list to show, which replaces the grid's data with
        // setNewInstance.
        ApiRequestClient().post(params, StringDecoder.decode(""),
            if (postType == PostType.HISTORY.code) WallPaperListCallback2(show) else WallPaperListCallback1(show))
    }

    companion object {
        val postTypeKey: String = StringDecoder.decode("")

        /**
         * Maps a code to its enum name, so 2 gives DOWNLOAD; a code with no match, such as 7,
         * gives an empty string.
         */
        fun getPostTypeName(code: Int): String = PostType.values().firstOrNull { it.code == code }?.name ?: ""
    }
}
