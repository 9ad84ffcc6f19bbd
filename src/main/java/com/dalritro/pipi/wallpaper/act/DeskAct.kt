/*
 * Activity that shows a web view and routes its VIP-click and close events to the VIP page and to
 * back navigation.
 */
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import kotlinx.android.synthetic.main.activity_desk.*
import unnamed.NavigationHelper
import unnamed.VipNavigator
import unnamed.WebEventListener

class DeskAct : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_desk
    }

    override fun setupViews() {
        super.setupViews()
        // Attaching the listener through post defers it until the web view's already queued UI
        // work has run after setupViews.
        mWebView.post {
            mWebView
                .setListener(object : WebEventListener {
                    override fun onVipClick() {
                        VipNavigator.openVipPage(this@DeskAct, EventHelper())
                    }

                    override fun onClose() {
                        NavigationHelper.goBack(this@DeskAct)
                    }
                })
        }
    }

    companion object {
        /**
         * Starts the activity with a plain explicit intent, so callers need only a Context.
         */
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, DeskAct::class.java))
        }
    }
}
