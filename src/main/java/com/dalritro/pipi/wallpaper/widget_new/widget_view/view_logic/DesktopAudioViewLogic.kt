/*
 * Applies a DesktopAudioConfig to an already inflated desktop audio widget view. Each method finds
 * its child views by id and sets one aspect: background alpha, avatar and caption, the color of
 * the text views, or the background color. The class keeps no state of its own. The actual drawing
 * is left to helper objects, some of which receive a lambda that sets a color or resource
 * directly.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vellalia.dddtbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import unnamed.BackgroundColorUpdater
import unnamed.BgAlphaUpdater
import unnamed.DesktopAudioAvatarHelper
import unnamed.TextColorUpdater
import unnamed.WidgetHelper

class DesktopAudioViewLogic {

    fun updateBackgroundAlpha(
        remoteViews: View,
        context: Context,
        desktopAudioConfig: DesktopAudioConfig
    ) {
        val ivBg = remoteViews.findViewById<ImageView>(R.id.ivBg)
        BgAlphaUpdater.update(ivBg, desktopAudioConfig.alpha)

    }

    fun updateAvatar(
        remoteViews: View,
        desktopAudioConfig: DesktopAudioConfig
    ) {
        val flAvatar = remoteViews.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAvatar)
        val ivAvatar = remoteViews.findViewById<ImageView>(R.id.ivAvatar)
        val tvComponentText = remoteViews.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvComponentText)

        // The frame is made visible first, so a frame hidden by an earlier itemType of -1 shows
        // again when the config changes.
        flAvatar.visibility = View.VISIBLE
        val avatarBean = desktopAudioConfig.desktopAudio.avatar
        // itemType picks the avatar source: -1 hides the frame, 0 loads filePath, 1 tries filePath
        // then resName, and 2 uses resName only. Any other value leaves the image as it was while
        // the frame stays visible.
        when (avatarBean.itemType) {
            -1 -> {
                flAvatar.visibility = View.GONE
            }

            0 -> {
                WidgetHelper.setImageFromPath(avatarBean.filePath, ivAvatar)
            }

            1 -> {
                // A local file takes precedence over a bundled resource
                if (avatarBean.filePath.length > 0) {
                    WidgetHelper.setImageFromPath(avatarBean.filePath, ivAvatar)
                } else if (avatarBean.resName.length > 0) {
                    // If no entry matches resName, the previous image stays in place.
                    DesktopAudioAvatarHelper.findByResName(avatarBean.resName)?.let {
                        ivAvatar.setImageResource(it.resId)
                    }
                } else {
                    // With neither a path nor a resource name, the image is cleared so that an
                    // avatar from an earlier config does not linger.
                    ivAvatar.setImageDrawable(null)
                }
            }

            2 -> {
                DesktopAudioAvatarHelper.findByResName(avatarBean.resName)?.let {
                    ivAvatar.setImageResource(it.resId)
                }
            }
        }

        // The caption is set for every itemType, even when the avatar frame is hidden.
        tvComponentText.text = desktopAudioConfig.desktopAudio.componentText
    }


    fun updateTextColor(remoteViews: View, context: Context, config: DesktopAudioConfig) {
        val textViews = mutableListOf<TextView>()
        // The list is filled with the TextViews found under remoteViews, and each one is passed to
        // TextColorUpdater with config.textColor. The lambda sets that config's plain color value.
        WidgetHelper.collectTextViews(remoteViews, textViews)
        textViews.forEach {
            TextColorUpdater.update(it, config.textColor) {
                it.setTextColor(config.textColor.color)
            }
        }

    }


    fun updateBackground(
        remoteViews: View,
        context: Context,
        oldDesktopAudioConfig: DesktopAudioConfig,
        defaultConfig: DesktopAudioConfig
    ) {
        val ivBg = remoteViews.findViewById<ImageView>(R.id.ivBg)
        // The color comes from oldDesktopAudioConfig. The lambda sets defaultConfig's background
        // resource on the same ivBg.
        BackgroundColorUpdater.update(context, ivBg, oldDesktopAudioConfig.backgroundColor) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }
}
