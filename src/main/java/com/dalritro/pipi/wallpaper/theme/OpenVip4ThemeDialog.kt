/*
 * Bottom popup that asks the user to get VIP for a theme and shows the theme author's avatar and
 * name when they are present. The close button only dismisses it. The grant button opens the VIP
 * page and then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.ImageLoader3
import unnamed.VipNavigator

class OpenVip4ThemeDialog(var mContext: Context, var themeBean: ThemeBean) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId() = R.layout.dialog_open_vip_for_theme

    /**
     * A null author, avatar url or name leaves the matching view as it is in the layout; the
     * avatar is loaded asynchronously through the image loader.
     */
    override fun onCreate() {
        super.onCreate()
        val authorBean = themeBean.author
        if (authorBean != null) {
            authorBean.headUrl?.let {
                ImageLoader3.with(mContext).load(it).into(findViewById<CircleImageView>(R.id.imgAuthorPhoto))
            }
            authorBean.name?.let {
                findViewById<TextView>(R.id.tvAuthorName).setText(it)
            }
        }
        // Keeps a reference to the popup so the click lambdas can call dismiss and reach mContext.
        val dialog = this
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // 关闭
            dialog.dismiss()
        }
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            VipNavigator.openVipPage(dialog.mContext, EventHelper())
            dialog.dismiss()
        }
    }
}
