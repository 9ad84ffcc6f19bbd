/*
 * Shows a bottom popup with a three-column grid of wallpaper-making options and routes a tap to a
 * media picker and then to a matching make screen. A tap first asks PermissionHelper for
 * permission. On grant, openMakeActivity matches the item's name and starts selection through
 * PictureHelper with a fresh MediaSelectCallback. That callback passes the result to
 * startMakeActivity, which wraps each chosen item in MakeWallpaperParameters, starts the target
 * activity and dismisses the dialog. The held activity is used for permissions, picking and
 * launching.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity

import kotlinx.android.synthetic.main.dialog_make_wallpaper.view.*

import unnamed.Callback2
import com.luck.picture.lib.config.SelectMimeType as MediaTypeConstants
import unnamed.PermissionHelper
import unnamed.PictureHelper
import unnamed.StringDecoder

/**
 * The only constructor takes an Activity, so the view cannot be inflated from XML with the
 * standard view constructors that this lint check expects.
 */
@SuppressLint("ViewConstructor")
class MakeWallpaperDialog(var activity: Activity) : BaseBottomPopupView(activity) {

    /**
     * Each entry pairs a label with a mipmap icon. The label is both the grid text and the key
     * matched in openMakeActivity, so any change here must be mirrored there.
     */
    var dataList: List<Adapter.MakeItem> = mutableListOf(
        Adapter.MakeItem(StringDecoder.decode(""), com.dalritro.pipi.wallpaper.R.mipmap.ic_make_dongtai),
        Adapter.MakeItem(StringDecoder.decode(""), com.dalritro.pipi.wallpaper.R.mipmap.ic_make_qq),
        Adapter.MakeItem(StringDecoder.decode(""), com.dalritro.pipi.wallpaper.R.mipmap.ic_make_jingtai),
        Adapter.MakeItem(StringDecoder.decode(""), com.dalritro.pipi.wallpaper.R.mipmap.ic_make_gravity),
        Adapter.MakeItem(StringDecoder.decode(""), com.dalritro.pipi.wallpaper.R.mipmap.ic_make_finger),
        Adapter.MakeItem(StringDecoder.decode(""), com.dalritro.pipi.wallpaper.R.mipmap.ic_make_battery),
    )

    /**
     * Filled from dataList on first access, which happens in bindViews; reassigning dataList after
     * that does not change what the grid shows.
     */
    val adapter by lazy {
        Adapter().apply {
            setList(dataList)
        }
    }

    override fun getImplLayoutId(): Int = com.dalritro.pipi.wallpaper.R.layout.dialog_make_wallpaper

    override fun bindViews() {
        super.bindViews()
        imgClose.setOnClickListener { dismiss() }
        rcvList.apply {
            // With three columns, the six entries fill two rows.
            layoutManager = GridLayoutManager(context, 3)
            // The qualifier is needed because inside apply a bare adapter would resolve to the
            // RecyclerView's own property.
            adapter = this@MakeWallpaperDialog.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            try {
                val item = adapter.data[position]
                // openMakeActivity runs only from onGranted; on denial nothing happens and the
                // dialog stays open.
                PermissionHelper.requestPermission(activity, object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        openMakeActivity(item)
                    }

                    override fun onDenied() {
                    }
                })

            } catch (e: Exception) {
            }
        }
    }

    /**
     * A name that matches no branch does nothing. Three branches call selectPictures and three
     * call selectPicturesForResult; each hands over its target screen class and a new callback
     * that later reaches startMakeActivity.
     */
    private fun openMakeActivity(item: Adapter.MakeItem) {
        when (item.name) {
            StringDecoder.decode("") -> {
                PictureHelper.selectPictures(StringDecoder.decode(""), activity, MakeChargeoActivity::class.java, MediaSelectCallback())
            }
            StringDecoder.decode("") -> {
                PictureHelper.selectPictures(StringDecoder.decode(""), activity, MakeVideoActivity::class.java, MediaSelectCallback())
            }
            StringDecoder.decode("") -> {
                PictureHelper.selectPicturesForResult(StringDecoder.decode(""), activity, MakeMagicActivity::class.java, MediaSelectCallback())
            }
            StringDecoder.decode("") -> {
                PictureHelper.selectPicturesForResult(StringDecoder.decode(""), activity, MakeLandingActivity::class.java, MediaSelectCallback())
            }
            StringDecoder.decode("") -> {
                PictureHelper.selectPicturesForResult(StringDecoder.decode(""), activity, MakePictureActivity::class.java, MediaSelectCallback())
            }
            StringDecoder.decode("") -> {
                PictureHelper.selectPictures(StringDecoder.decode(""), activity, MakeWeChatActivity::class.java, MediaSelectCallback())
            }
        }
    }

    // Opens the target make screen once per selected media item, then closes the dialog
    private fun startMakeActivity(type: Int, c: Class<*>, list: ArrayList<LocalMedia>) {
        // Only the image and video type constants start screens; any other type skips both loops
        // but still dismisses.
        if (type == MediaTypeConstants.ofImage()) {
            list.forEach {
                // The numeric media id is stored as a string, and the name comes from
                // buildFileName.
                val parameters = MakeWallpaperParameters().apply {
                    id = it.id.toString()
                    path = it.path
                    name = buildFileName(it.id, it.mimeType)
                    size = it.size
                    mimeType = it.mimeType
                }
                // Each media item gets its own Intent, so picking several items starts several
                // screens in sequence.
                val intent = Intent(activity, c)
                intent.putExtra(StringDecoder.decode(""), parameters)
                activity.startActivity(intent)
            }
        } else if (type == MediaTypeConstants.ofVideo()) {
            list.forEach {
                val parameters = MakeWallpaperParameters().apply {
                    id = it.id.toString()
                    path = it.path
                    name = buildFileName(it.id, it.mimeType)
                    size = it.size
                    mimeType = it.mimeType
                }
                val intent = Intent(activity, c)
                intent.putExtra(StringDecoder.decode(""), parameters)
                activity.startActivity(intent)
            }
        }
        // Runs after the loops whatever the list size, including an empty list.
        dismiss()
    }

    private fun buildFileName(id: Long, mimeType: String): String {
        // Returns null for an unknown MIME type, and StringBuffer then appends the text "null" as
        // the extension.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        // The name joins the id, an underscore, the device id, a separator, the current
        // millisecond time, a separator and the extension. For example, id 42 with "image/jpeg"
        // starts with "42_" and ends with "jpg".
        return StringBuffer().append("").append(id).append("_")
            .append(DeviceInformation.getDeviceId()).append(StringDecoder.decode(""))
            .append(System.currentTimeMillis()).append(StringDecoder.decode(""))
            .append(extension)
            .toString()
    }

    class Adapter : BaseQuickAdapter<Adapter.MakeItem, BaseViewHolder> (com.dalritro.pipi.wallpaper.R.layout.item_make_wallpaper_dialog_list) {
        /**
         * Binds the icon resource and the label into the row layout named in the constructor.
         */
        override fun convert(holder: BaseViewHolder, item: MakeItem) {
            holder.itemView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.imgIcon).setImageResource(item.iconResId)
            holder.itemView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDes).text = item.name
        }

        data class MakeItem(
            var name: String,
            var iconResId: Int,
        )
    }

    /**
     * Declared inner so it can call startMakeActivity on this dialog, which uses the dialog's
     * activity and dismiss.
     */
    inner class MediaSelectCallback : Callback2<PictureHelper.SelectionResult> {
        override fun call(result: PictureHelper.SelectionResult) {
            // The result's type picks the image or video branch, and its targetClass becomes the
            // component of each launched Intent.
            startMakeActivity(result.type, result.targetClass, result.mediaList)
        }
    }
}
