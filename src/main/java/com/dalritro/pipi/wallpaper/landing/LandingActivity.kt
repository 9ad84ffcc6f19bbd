/*
 * Landing screen that sets its title from a decoded string and places a LandingWallpaperFragment
 * into landingContainer inside activity_landing.
 */
package com.dalritro.pipi.wallpaper.landing

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_landing.*
import unnamed.StringDecoder

class LandingActivity : BaseActivity() {
    override fun initViews() {
        tvTitle.text = StringDecoder.decode("")
        supportFragmentManager.beginTransaction().add(R.id.landingContainer, LandingWallpaperFragment())
            .commit()
    }

    override fun getLayoutId(): Int = R.layout.activity_landing
}
