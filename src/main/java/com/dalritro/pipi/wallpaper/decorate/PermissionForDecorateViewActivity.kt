/*
 * Guides the user through granting the overlay (draw-over-other-apps) permission and enabling the
 * app's accessibility service, both needed for the decorate feature. Every onStart re-reads both
 * grants, restyles one card per permission, and closes the screen once both hold. Tapping a card's
 * button sends the user to the system settings for that grant, and the result is picked up on the
 * next onStart. On some ROMs, leaving early opens a retain dialog instead. When the activity is
 * destroyed, AppWallpaperController is told whether both grants ended up held.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.AdActivityTracker
import unnamed.ActivityNavigator
import unnamed.AppWallpaperController
import unnamed.Callback2
import unnamed.DialogBuilder
import unnamed.EventTracker2
import unnamed.QqGroupHelper
import unnamed.StringDecoder

class PermissionForDecorateViewActivity : BaseActivity() {
    private fun jumpToTutorial() {
        ActivityNavigator.openDecorateCourse(this)
    }
    /**
     * Logs the ROM name, then returns true if RomUtils matches one of four vendor checks or the
     * ROM name equals a decoded constant. Only these ROMs get the retain dialog on back.
     */
    fun isSpecialRom(): Boolean {
        Tag.defaultPrintTag(StringDecoder.decode("") + RomUtils.getRomInfo().name)
        return RomUtils.isHuawei() || StringDecoder.decode("") == RomUtils.getRomInfo().name
                || RomUtils.isOppo() || RomUtils.isVivo()
                || RomUtils.isXiaomi()
    }
    /**
     * Below API 23 (M), overlay permission is granted at install time and has no runtime check, so
     * it counts as held.
     */
    private fun hasFloatPermission(): Boolean {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }
    /**
     * Both grants are required. The finish in onStart and the success notification in onDestroy
     * both depend on this.
     */
    fun isFullyGranted(): Boolean {
        return hasFloatPermission() && AppWallpaperController.isAccessibilityEnabled(this)
    }
    /**
     * Shared by the system back key and the title-bar back button. It must call
     * super.onBackPressed rather than onBackPressed, because this class overrides onBackPressed to
     * call this method, and doing so would recurse.
     */
    fun handleBackPress() {
        if (isSpecialRom() && !isFullyGranted()) {
            showRetainDialog()
        } else {
            super.onBackPressed()
        }
    }
    /**
     * COURSE opens the tutorial and keeps this screen alive. BACK finishes it, which reaches
     * onDestroy and reports failure, since the grants are still incomplete. Any other event type
     * is ignored here.
     */
    private fun showRetainDialog() {
        DialogBuilder.Builder(this)
                .asCustom(RetainUser4DecoratePermissionDialog(this,
                        object : Callback2<RetainUser4DecoratePermissionDialog.EventType> {
                    override fun call(type: RetainUser4DecoratePermissionDialog.EventType) {
                        when (type) {
                            RetainUser4DecoratePermissionDialog.EventType.COURSE -> jumpToTutorial()
                            RetainUser4DecoratePermissionDialog.EventType.BACK -> finish()
                            else -> {
                            }
                        }
                    }
                }))
                .show()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_permission_for_decorate_view
    }
    override fun onBackPressed() {
        handleBackPress()
    }
    /**
     * Runs on every exit path: the finish in onStart, a back press, or BACK in the retain dialog.
     * The permission state at that moment decides which controller notification is sent.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isFullyGranted()) {
            AppWallpaperController.notifyPermissionGranted()
        } else {
            AppWallpaperController.notifyPermissionFailed()
        }
    }
    /**
     * onStart runs again when the user returns from a settings screen, so this is where a new
     * grant is detected. Both update calls are stored in vals before the check, so each card is
     * restyled even when the first grant is missing; writing them directly in the && would skip
     * updateFloatView on a false first result.
     */
    override fun onStart() {
        super.onStart()
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode("")))
        val accessGranted = updateAccessibilityView()
        val floatGranted = updateFloatView()
        if (accessGranted && floatGranted) {
            finish()
        }
    }
    override fun bindClickListeners() {
        val backBtn = findViewById<LinearLayout>(R.id.llBackTitle)
        // The back button is null-checked and so may be absent from the layout. The other four
        // views are dereferenced directly and must exist.
        if (backBtn != null) {
            backBtn.setOnClickListener { view -> onBackClick(view) }
        }
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { view -> onFloatClick(view) }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { view -> onAccessibilityClick(view) }
        findViewById<TextView>(R.id.tvQQGroup).setOnClickListener { view -> onQqGroupClick(view) }
        findViewById<TextView>(R.id.tvCourse).setOnClickListener { view -> onCourseClick(view) }
    }
    private fun onBackClick(view: View) {
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        handleBackPress()
    }
    private fun onFloatClick(view: View) {
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        // Only acts when the grant is missing. An already-granted button is also made unclickable
        // in updateFloatView.
        if (!hasFloatPermission()) {
            // Flagged before the app leaves for the system overlay settings page.
            AdActivityTracker.markAdReady()
            VoiceHintHelper.playVoiceHint(this, VoiceHintHelper.SceneType.FLOAT)
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                // Left empty because onStart re-checks the grant and refreshes the card when the
                // user comes back.
                override fun onGranted() {
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }
    }
    /**
     * Opens Course4DecorateAct directly, while the retain dialog's COURSE event goes through
     * ActivityNavigator.openDecorateCourse.
     */
    private fun onCourseClick(view: View) {
        startActivity(Intent(this, Course4DecorateAct::class.java))
    }
    private fun onQqGroupClick(view: View) {
        QqGroupHelper.openLink(this, LinkType.QQ_GROUP)
    }
    /**
     * Styles the accessibility card from the current state and returns that state to onStart. Both
     * branches set the same views, so the card stays consistent when the state flips either way
     * between visits.
     */
    private fun updateAccessibilityView(): Boolean {
        val granted = AppWallpaperController.isAccessibilityEnabled(this)
        if (granted) {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).setText(StringDecoder.decode(""))
            // The granted state swaps the button to a grant image with no text and disables
            // clicks, so the user cannot reopen settings for a permission they already hold.
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).setText("")
            findViewById<TextView>(R.id.tvAccessible).setClickable(false)
            // Tracked on every onStart that finds the service enabled, not only the first time.
            EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        } else {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            // Builds the hint text with the app name in its own foreground colour. The builder is
            // created on tv2, but the result is assigned to tv22.
            val spannableStringBuilder: SpannableStringBuilder = SpanUtils.with(findViewById<TextView>(R.id.tv2))
                    .append(StringDecoder.decode(""))
                    .append("" + resources.getString(R.string.app_name) + "")
                    .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                    .append(StringDecoder.decode(""))
                    .create()
            findViewById<TextView>(R.id.tv22).setText(spannableStringBuilder)
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).setText(StringDecoder.decode(""))
            // Clicks are re-enabled here because an earlier granted pass may have disabled them.
            findViewById<TextView>(R.id.tvAccessible).setClickable(true)
        }
        return granted
    }
    /**
     * Mirrors updateAccessibilityView for the overlay card (clFloat, img31, tv31, tv32, tvFloat)
     * and returns hasFloatPermission for the finish check in onStart.
     */
    private fun updateFloatView(): Boolean {
        val hasFloat = hasFloatPermission()
        if (hasFloat) {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setText(StringDecoder.decode(""))
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).setText("")
            findViewById<TextView>(R.id.tvFloat).setClickable(false)
            EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))
            // Unlike the accessibility version, the app name is appended without concatenating
            // extra strings around it. The highlight colour covers the app name span either way.
            val spannableStringBuilder: SpannableStringBuilder = SpanUtils.with(findViewById<TextView>(R.id.tv2))
                    .append(StringDecoder.decode(""))
                    .append(resources.getString(R.string.app_name))
                    .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                    .append(StringDecoder.decode(""))
                    .create()
            findViewById<TextView>(R.id.tv32).setText(spannableStringBuilder)
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).setText(StringDecoder.decode(""))
            findViewById<TextView>(R.id.tvFloat).setClickable(true)
        }
        return hasFloat
    }
    private fun onAccessibilityClick(view: View) {
        EventTracker2.track(StringDecoder.decode(""), EventTracker2.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        // Opens the accessibility settings only when the service is off, after flagging the ad
        // tracker and playing the accessibility voice hint. The new state is read back in onStart.
        if (!AppWallpaperController.isAccessibilityEnabled(this)) {
            AdActivityTracker.markAdReady()
            VoiceHintHelper.playVoiceHint(this, VoiceHintHelper.SceneType.ACCESSIBILITY)
            AppWallpaperController.launchSettings(this)
        }
    }
    /**
     * Sets tv22 and tv32 as plain concatenated strings with the app name. This replaces any
     * highlighted span last set by the update methods until they run again.
     */
    override fun refreshTexts() {
        super.refreshTexts()
        findViewById<TextView>(R.id.tv22).setText(StringDecoder.decode("") + StringUtils.getString(R.string.app_name) + StringDecoder.decode(""))
        findViewById<TextView>(R.id.tv32).setText(StringDecoder.decode("") + StringUtils.getString(R.string.app_name) + StringDecoder.decode(""))
        findViewById<TextView>(R.id.tvTitle).setText(StringDecoder.decode(""))
    }
}
