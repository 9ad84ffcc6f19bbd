/*
 * Acts as an invisible hop with a blank layout. Each incoming intent, whether it arrives at
 * creation or as a new intent, is handled in a task posted to the window's decor view. When
 * MainActivity.mainShown is true, it reads two int extras, closes any open WidgetDetailAct and
 * opens a fresh one in a new task. Otherwise it restarts MyLauncherActivity in a cleared task.
 * Both paths turn off the transition animation and finish this activity.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.ExecConfig
import unnamed.StringDecoder

class WidgetTransitAct : Activity() {



    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        window.decorView.post {
            if (MainActivity.mainShown) {
                // A missing extra falls back to -1, and that value is passed on to WidgetDetailAct
                // unchanged.
                var id = intent.getIntExtra(StringDecoder.decode(""), -1)
                var category = intent.getIntExtra(StringDecoder.decode(""), -1)
                val detailIntent = Intent(this, WidgetDetailAct::class.java).apply {
                    putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                    putExtra(StringDecoder.decode(""), id)
                    putExtra(StringDecoder.decode(""), category)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Any existing WidgetDetailAct is closed first, with false meaning no exit
                // animation, so only the newly started one remains.
                ActivityUtils.finishActivity(WidgetDetailAct::class.java, false)
                startActivity(detailIntent)
                overridePendingTransition(0, 0)
                finish()
            } else {
                startActivity(Intent(this, MyLauncherActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
                overridePendingTransition(0, 0)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a caller start this intent from a context that is not an
         * Activity. config.id and i travel as the intent's extras.
         */
        fun createIntent(context: Context, i: Int, config: ExecConfig): Intent {
            return Intent(context, WidgetTransitAct::class.java).apply {
                putExtra(StringDecoder.decode(""), config.id)
                putExtra(StringDecoder.decode(""), i)

                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

}
