/*
 * Shows one of four states for a desktop audio item: a play icon, a stop icon, a download icon or
 * a download percentage. Taps on these icons are forwarded to callback. setSource stores a
 * DesktopAudioState and redraws the view. The click handlers read the bean from that stored source
 * when tapped, so taps before setSource do nothing. The view redraws only inside setSource, so a
 * caller must call it again after each state change.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import unnamed.DesktopAudioState

class DesktopAudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {
    private val playIcon: ImageView
    private val stopIcon: ImageView
    private val downloadIcon: ImageView
    private val progressText: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_desktop_audio_play,this)
        playIcon = view.findViewById(R.id.ivStatusPlay)
        stopIcon = view.findViewById(R.id.ivStatusPlayStop)
        downloadIcon = view.findViewById(R.id.ivStatusDownload)
        progressText = view.findViewById(R.id.tvStatusDownloadProgress)
        playIcon.setOnClickListener {
            // Play taps check only the voice path, while updateStatus shows the play icon only
            // when the icon path is also set.
            val bean = source?.audioBean() ?: return@setOnClickListener
            // Only play once the voice file is available locally
            if (bean.localVoicePath.isNotEmpty()) callback?.onPlay(bean)
        }
        stopIcon.setOnClickListener {
            val bean = source?.audioBean() ?: return@setOnClickListener
            callback?.onStop(bean)
        }
        downloadIcon.setOnClickListener {
            val bean = source?.audioBean() ?: return@setOnClickListener
            callback?.onDownload(bean)
        }
    }

    private var source: DesktopAudioState? = null

    fun setSource(source: DesktopAudioState) {
        this.source = source
        updateStatus()
    }


    /**
     * The checks run in order: playing, then downloading, then downloaded, which needs both local
     * paths non-empty. Anything else shows the download icon. For example, a bean that has a voice
     * path but an empty icon path, and is neither playing nor downloading, shows the download
     * icon.
     */
    private fun updateStatus() {
        val source = source ?: return
        val bean = source.audioBean()
        if (source.isPlaying()) {
            //播放中
            playIcon.isGone = true
            stopIcon.isVisible = true
            downloadIcon.isGone = true
            progressText.isGone = true
            // Every state except downloading clears the text, so an earlier percentage is not left
            // behind.
            progressText.text = ""
        } else if (source.isDownloading()) {
            //下载中
            playIcon.isGone = true
            stopIcon.isGone = true
            downloadIcon.isGone = true
            progressText.isVisible = true
            // A downloadProgress() of 42 displays as "42%".
            progressText.text = "${source.downloadProgress()}%"
        } else if (bean.localVoicePath.isNotEmpty() && bean.localIconPath.isNotEmpty()) {
            //已下载
            playIcon.isVisible = true
            stopIcon.isGone = true
            downloadIcon.isGone = true
            progressText.isGone = true
            progressText.text = ""
        } else {
            //未下载
            playIcon.isGone = true
            stopIcon.isGone = true
            downloadIcon.isVisible = true
            progressText.isGone = true
            progressText.text = ""
        }
    }

    /**
     * While this is null, taps on any icon are ignored.
     */
    var callback: Callback2? = null

    @JvmField
    var viewCache = mutableMapOf<Int, View?>()

    fun findCachedViewById(id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    interface Callback2 {
        fun onDownload(bean: DesktopAudioBean)

        fun onPlay(bean: DesktopAudioBean)

        fun onStop(bean: DesktopAudioBean)
    }
}
