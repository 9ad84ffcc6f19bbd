/*
 * Shows six tiles, each leading to a different wallpaper-making screen, and sends the media the
 * user picks to the screen tied to that tile. Tapping a tile asks PermissionHelper for permission.
 * On a grant, PictureHelper opens a picker with a new SelectionCallback, which passes the chosen
 * type, target class and media list to onResultSelected. That method wraps each picked item in a
 * MakeWallpaperParameters and starts the target activity with it as an extra. Views are found
 * through findCachedView, which stores findViewById hits in viewCache9 until clearViewCache
 * empties the map.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.util.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import java.util.ArrayList
import unnamed.Callback2
import unnamed.EventTracker2
import com.luck.picture.lib.config.SelectMimeType as MediaTypeConstants
import unnamed.PermissionHelper
import unnamed.PictureHelper
import unnamed.StringDecoder

class MakeSelectorActivity : OnResultCallbackListener<Any>() {

    /**
     * Maps a view id to the view found for it. findCachedView fills it lazily and only
     * clearViewCache empties it, so an entry stays until that call.
     */
    val viewCache9 = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int {
        return R.layout.activity_make_selector
    }

    /**
     * Every tile holds children with the same ids, makeIcon and makeName, so those lookups run
     * inside the tile view rather than the whole activity. The !! throws NullPointerException if a
     * tile id is not in the layout.
     */
    override fun initViews() {
        // 初始化视频制作
        findCachedView(R.id.makeVideo)!!.background = applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
        findCachedView(R.id.makeVideo)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_video_logo)
        findCachedView(R.id.makeVideo)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")
        // 初始化落地页制作
        findCachedView(R.id.makeLanding)!!.background = applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)
        findCachedView(R.id.makeLanding)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_landing_logo)
        findCachedView(R.id.makeLanding)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")
        // 初始化魔法壁纸制作
        findCachedView(R.id.makeMagic)!!.background = applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
        findCachedView(R.id.makeMagic)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_magic_logo)
        findCachedView(R.id.makeMagic)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")
        // 初始化微信特色制作
        findCachedView(R.id.makeWeChat)!!.background = applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
        findCachedView(R.id.makeWeChat)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_wechat_logo)
        findCachedView(R.id.makeWeChat)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")
        // 初始化充电制作
        findCachedView(R.id.makeCharge)!!.background = applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
        findCachedView(R.id.makeCharge)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_charge_logo)
        findCachedView(R.id.makeCharge)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")
        // 初始化图片壁纸制作
        findCachedView(R.id.makePicture)!!.background = applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
        findCachedView(R.id.makePicture)!!.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_picture_logo)
        findCachedView(R.id.makePicture)!!.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, not only on creation, so coming back to this screen from a making
        // screen records the event again.
        EventTracker2.track(
            StringDecoder.decode(""), EventTracker2.createEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    /**
     * Video, charge and WeChat use selectPictures, while picture, magic and landing use
     * selectPicturesForResult. Every tile passes its own target class and a fresh
     * SelectionCallback. The class comes back in the result, so one handler, onResultSelected,
     * serves all six tiles.
     */
    override fun bindClickListeners() {
        findCachedView(R.id.makeVideo)!!.setOnClickListener {
            PermissionHelper.requestPermission(this@MakeSelectorActivity, object :
                PermissionUtils.SimpleCallback {
                // The picker is opened only from this grant callback, so no selection starts
                // before the permission check reports success.
                override fun onGranted() {
                    PictureHelper.selectPictures(StringDecoder.decode(""), this@MakeSelectorActivity,
                        MakeVideoActivity::class.java, SelectionCallback()
                    )
                }

                override fun onDenied() {

                }
            })
        }
        findCachedView(R.id.makePicture)!!.setOnClickListener {
            PermissionHelper.requestPermission(this@MakeSelectorActivity, object :
                PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PictureHelper.selectPicturesForResult(
                        StringDecoder.decode(""),
                        this@MakeSelectorActivity,
                        MakePictureActivity::class.java,
                        SelectionCallback()
                    )
                }

                override fun onDenied() {

                }
            })
        }
        findCachedView(R.id.makeCharge)!!.setOnClickListener {
            PermissionHelper.requestPermission(this@MakeSelectorActivity, object :
                PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PictureHelper.selectPictures(StringDecoder.decode(""), this@MakeSelectorActivity,
                        MakeChargeoActivity::class.java, SelectionCallback()
                    )
                }

                override fun onDenied() {

                }
            })
        }
        findCachedView(R.id.makeWeChat)!!.setOnClickListener {
            PermissionHelper.requestPermission(this@MakeSelectorActivity, object :
                PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PictureHelper.selectPictures(StringDecoder.decode(""), this@MakeSelectorActivity,
                        MakeWeChatActivity::class.java, SelectionCallback()
                    )
                }

                override fun onDenied() {

                }
            })
        }
        findCachedView(R.id.makeMagic)!!.setOnClickListener {
            PermissionHelper.requestPermission(this@MakeSelectorActivity, object :
                PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PictureHelper.selectPicturesForResult(
                        StringDecoder.decode(""),
                        this@MakeSelectorActivity,
                        MakeMagicActivity::class.java,
                        SelectionCallback()
                    )
                }

                override fun onDenied() {

                }
            })
        }
        findCachedView(R.id.makeLanding)!!.setOnClickListener {
            PermissionHelper.requestPermission(this@MakeSelectorActivity, object :
                PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PictureHelper.selectPicturesForResult(
                        StringDecoder.decode(""),
                        this@MakeSelectorActivity,
                        MakeLandingActivity::class.java,
                        SelectionCallback()
                    )
                }

                override fun onDenied() {

                }
            })
        }
        (findCachedView(R.id.makeClose) as ImageView).setOnClickListener {
            // Calling finish first does not stop the tracking call below, because finish only
            // schedules the activity's teardown and the rest of this listener still runs.
            finish()
            EventTracker2.track(
                StringDecoder.decode(""), EventTracker2.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
    }

    /**
     * Only the image and video types are handled, and any other type value ignores the result. cs
     * is started once per picked item, so three picked images give three startActivity calls, each
     * with its own parameters. An empty list starts nothing.
     */
    override fun onResultSelected(type: Int, cs: Class<*>, result: ArrayList<LocalMedia>) {
        // MediaTypeConstants is the picker library's SelectMimeType under a local alias. Its
        // ofImage and ofVideo values are compared with the type that the picker result carries.
        if (type == MediaTypeConstants.ofImage()) {
            for (localMedia in result) {
                val mwp = MakeWallpaperParameters()
                // The Long media id is stored as text here. buildFileName uses the same id, so the
                // id and the name stay tied to one media entry.
                mwp.setId(localMedia.id.toString())
                mwp.setPath(localMedia.getPath())
                // A fresh name is built per item, and it includes the current millisecond time, so
                // two items picked in one call still get different names because their ids differ.
                mwp.setName(buildFileName(localMedia.id, localMedia.mimeType))
                mwp.setSize(localMedia.size)
                mwp.setMimeType(localMedia.mimeType)
                val intent = Intent(this, cs)
                // The target activity must read the parameters back under this same decoded key,
                // or it receives nothing.
                intent.putExtra(StringDecoder.decode(""), mwp)
                startActivity(intent)
            }
        } else if (type == MediaTypeConstants.ofVideo()) {
            for (localMedia in result) {
                val mwp = MakeWallpaperParameters()
                mwp.setId(localMedia.id.toString())
                mwp.setPath(localMedia.getPath())
                mwp.setName(buildFileName(localMedia.id, localMedia.mimeType))
                mwp.setSize(localMedia.size)
                mwp.setMimeType(localMedia.mimeType)
                val intent = Intent(this, cs)
                intent.putExtra(StringDecoder.decode(""), mwp)
                startActivity(intent)
            }
        }
    }

    override fun onCancel() {

    }

    /**
     * Declared inner so it can reach this activity's onResultSelected. It passes the selection's
     * type, target class and media list through unchanged.
     */
    inner class SelectionCallback : Callback2<PictureHelper.SelectionResult> {
        override fun call(result: PictureHelper.SelectionResult) {
            onResultSelected(result.type, result.targetClass, result.mediaList)
        }
    }

    // 由媒体 id、设备信息、时间戳和扩展名拼出文件名
    private fun buildFileName(id: Long, mimeType: String): String {
        // MimeTypeMap returns null for a MIME type it does not know, and StringBuffer.append of a
        // null String writes the text "null" as the suffix. For id 42 and image/png, the name
        // starts with "42_", then the device id, a decoded separator, the current millis, another
        // decoded separator and finally "png".
        val suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return StringBuffer()
            .append(id.toString() + "_")
            .append(DeviceInformation.getDeviceId())
            .append(StringDecoder.decode(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode(""))
            .append(suffix)
            .toString()
    }

    /**
     * On the first call for an id, findViewById runs and a hit is stored in viewCache9. A miss
     * returns null and is not stored, so a later call looks the view up again.
     */
    override fun findCachedView(id: Int): View? {
        var targetView = viewCache9[id]
        if (targetView == null) {
            targetView = findViewById(id)
            if (targetView == null) {
                return null
            }
            viewCache9[id] = targetView
        }
        return targetView
    }

    /**
     * After this call, the next findCachedView for each id runs a fresh findViewById instead of
     * returning a stored view.
     */
    override fun clearViewCache() {
        viewCache9.clear()
    }
}
