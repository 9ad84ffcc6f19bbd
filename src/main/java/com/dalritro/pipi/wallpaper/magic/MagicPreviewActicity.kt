/*
 * Opens with a MagicBean from the intent and shows its preview image. The set button hands the
 * bean and the flAd container to MagicWallpaperHelper.showMagic. The category travels through the
 * static currentCategory that start sets, while the page tag is written into the intent.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.ActivityInfoProvider
import unnamed.ImageLoader3
import unnamed.MagicWallpaperHelper
import unnamed.StringDecoder

/** Preview of one magic (touch-effect) wallpaper, with its set button. */
class MagicPreviewActicity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_preview)
        // The extra key comes from the same StringDecoder.decode call used in start, so the two
        // must stay identical. Without a MagicBean the page finishes before any view is bound.
        val bean = intent.getSerializableExtra(StringDecoder.decode("")) as? MagicBean ?: return finish()
        ImageLoader3.with(this).load(bean.previewImage).into(findViewById<ImageView>(R.id.imgPreview))
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            MagicWallpaperHelper.showMagic(this, bean, findViewById<FrameLayout>(R.id.flAd))
        }
    }

    companion object Launcher {
        var currentCategory: CategoryBean? = null

        fun start(context: Context, bean: MagicBean, category: CategoryBean? = null, type: PageTag = PageTag.UNKNOWN) {
            currentCategory = category
            val intent = Intent(context, MagicPreviewActicity::class.java).putExtra(StringDecoder.decode(""), bean)
            ActivityInfoProvider.putPageTag(intent, type)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK;
            // without it startActivity throws.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
