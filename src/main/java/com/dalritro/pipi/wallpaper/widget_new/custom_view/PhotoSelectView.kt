/*
 * Turns its whole inflated layout into a button that opens WidgetHelper's image picker with the
 * current aspectRatio, and hands the first returned path to the listener. aspectRatio starts at
 * 1:1 and can be replaced directly or through updateAspectRatio. It is read at click time, so a
 * change affects the next pick.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.WidgetHelper

class PhotoSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {
    // Views already looked up by id.
    private val viewCache = mutableMapOf<Int, View>()

    var aspectRatio = Size(1, 1)
    var listener: PhotoSelectListener? = null

    interface PhotoSelectListener {
        fun onPhotoSelected(path: String)
    }

    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_quick_start_photo_select,
            this,
        )
        setOnClickListener {
            launchPhotoPicker(context, this, it)
        }
    }

    /**
     * A Size(16, 9) is passed here as 16f and 9f. An empty result list or a null listener means
     * nothing is reported.
     */
    private fun launchPhotoPicker(context: Context, selectView: PhotoSelectView, clickedView: View) {
        WidgetHelper.pickImages(
            context,
            1,
            selectView.aspectRatio.width.toFloat(),
            selectView.aspectRatio.height.toFloat(),
            object : WidgetHelper.ResultCallback {
                override fun onResult(mediaList: List<String>) {
                    if (mediaList.isNotEmpty()) {
                        val imagePath = mediaList[0]
                        selectView.listener?.onPhotoSelected(imagePath)
                    }
                }
            },
        )
    }

    /**
     * A null size is ignored and the previous ratio is kept.
     */
    fun updateAspectRatio(size: Size?) {
        size ?: return
        aspectRatio = size
    }

    private fun <T : View> findCachedViewById(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        } as T
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
