/*
 * Runs the settings screen, where each row opens a page or a confirmation dialog. initData
 * resolves the cache directory first, because setCacheFileSize and the clean action both read
 * cachePath. File size lookups and deletion run in executeCached blocks and switch back with
 * runOnUiThread before they touch views. Logging out only hides the quit button and posts
 * LoginEvent(isLogin = false) on EventBus for other components to handle.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.AppConfig2
import unnamed.DialogBuilder
import unnamed.LoginEvent
import unnamed.NavigationHelper
import unnamed.StringDecoder

class SettingsActivity : BaseActivity() {

    override fun getLayoutId(): Int  = R.layout.layout_settings_activity

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode(
            "" )
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<RelativeLayout>(R.id.rlSettingAbout).setOnClickListener { onAboutClick(it) }
        findViewById<RelativeLayout>(R.id.rlSettingClean).setOnClickListener { onCleanClick(it) }
        findViewById<TextView>(R.id.tvSettingQuit).setOnClickListener { onQuitClick(it) }
        findViewById<RelativeLayout>(R.id.rlSettingPolicy).setOnClickListener { onPolicyClick(it) }
        findViewById<CheckBox>(R.id.cbSettingSpecial).setOnClickListener { onSpecialCheckClick(it) }
    }

    private fun onSpecialCheckClick(it: View) {
        // The click has already toggled the box, so a box that is now unchecked means the user
        // tried to turn the option off. The box is checked again and a dialog is shown, and it is
        // unchecked only if the user picks the left button.
        if (!findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked){
            findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked = true
            DialogBuilder.Builder(this)
                .setDialog(
                    GeneralDialog(this).setMode(GeneralDialog.Mode.LEFT.name)
                    .setTitle(StringDecoder.decode( ""))
                    .setMessage(StringDecoder.decode( ""))
                    .setCallback(object : GeneralDialog.Callback2 {
                        override fun rightClick() {
                            findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked = true
                        }

                        override fun onLeftClick() {
                            findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked = false
                        }
                    })
                ).show()
        }


    }

    private fun onPolicyClick(it: View) {
        NavigationHelper.openPolicyPage(this)
    }


    override fun initData() {
        super.initData()
        cachePath = WallPaperModuleHelper.getCacheDirPath(this)
        setCacheFileSize()
        // The quit button is shown only while AppConfig2 reports login info.
        if (AppConfig2.hasLoginInfo) {
            findViewById<TextView>(R.id.tvSettingQuit).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvSettingQuit).visibility = View.GONE
        }
    }

    /**
     * Empty until initData sets it, so setCacheFileSize must not run before then.
     */
    var cachePath = ""
    private fun setCacheFileSize() {
        executeCached {
            // The size is read on the executeCached block because it walks the directory, and the
            // label is updated on the UI thread.
            val size = FileUtils.getSize(cachePath)
            runOnUiThread {
                findViewById<TextView>(R.id.tvCleanAbleSize).text = size
            }
        }
    }

    private fun onQuitClick(it: View) {
        DialogBuilder.Builder(this).setDialog(
            GeneralDialog(this)
                .setTitle(StringDecoder.decode( ""))
                .setMessage(StringDecoder.decode( ""))
                .setCallback(object : GeneralDialog.Callback2 {
                    override fun rightClick() {
                        // The button is hidden here right away; any other logout work depends on
                        // subscribers to the posted LoginEvent.
                        findViewById<TextView>(R.id.tvSettingQuit).visibility = View.GONE
                        EventBus.getDefault().post(LoginEvent(isLogin = false))
                    }

                    override fun onLeftClick() {

                    }
                })
        ).show()
    }

    private fun onCleanClick(it: View) {
        DialogBuilder.Builder(this).setDialog(
            GeneralDialog(this)
                .setTitle(StringDecoder.decode( ""))
                .setMessage(StringDecoder.decode( ""))
                .setCallback(object : GeneralDialog.Callback2 {
                    override fun rightClick() {
                        //删除文件
                        executeCached {
                            // Removes everything inside the cache directory but not the directory
                            // itself, and clears the DownloadHelper tasks whether or not the
                            // deletion succeeded.
                            val clean = FileUtils.deleteAllInDir(cachePath)
                            DownloadHelper.clearTasks()
                            runOnUiThread {
                                if (clean) {
                                    ToastUtils.showShort(
                                        StringDecoder.decode( ""))
                                    // The size is read again only after a successful delete, so
                                    // the label shows the emptied directory. After a failure the
                                    // old size stays.
                                    setCacheFileSize()
                                } else {
                                    ToastUtils.showShort(
                                        StringDecoder.decode( ""))
                                }

                            }
                        }
                    }

                    override fun onLeftClick() {

                    }
                })
        ).show()
    }

    private fun onAboutClick(it: View){
        startActivity(Intent(this,AboutAct::class.java))
    }

}
