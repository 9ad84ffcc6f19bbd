/*
 * Shows a title and one fragment chosen from the launching intent, lets the user close the screen
 * or navigate elsewhere, and finishes once a matching WidgetSelectEvent arrives. handleIntent runs
 * from initIntentData and again from onNewIntent. Each time it swaps out the previous fragment for
 * a new one inside a single transaction. initData registers the activity on the default EventBus
 * and onDestroy unregisters it. onMessageEvent ignores events for any other position, and
 * otherwise starts an activity built from a fixed action and category, then finishes.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityNavigator
import unnamed.EventTracker2
import unnamed.SizeUtils2
import unnamed.StringDecoder
import unnamed.WidgetSelectEvent

class AppWidgetSelectAct : BaseActivity() {

    /**
     * Stays -1 until an intent is handled. After that it holds the intent's int extra, or 0 when
     * the extra is absent. It serves both as the fragment's position or selected index and as the
     * filter for incoming events.
     */
    private var widgetId = -1
    /**
     * Kept so that a later intent can remove the fragment added for the earlier one.
     */
    private var currentFragment: BaseFragment? = null

    companion object LaunchIntentFactory {
        @JvmField
        val EXTRA_TITLE = StringDecoder.decode("")
        /**
         * Puts the position and name extras on the intent. FLAG_ACTIVITY_NEW_TASK is needed for
         * callers that start it from a non-Activity context.
         */
        fun createIntent(context: Context, position: Int, name: String): Intent {
            val intent = Intent(context, AppWidgetSelectAct::class.java)
            intent.putExtra(StringDecoder.decode(""), position)
            intent.putExtra(StringDecoder.decode(""), name)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    override fun initIntentData() {
        super.initIntentData()
        // With no intent, setup is skipped entirely, leaving the title unset and the container
        // empty.
        val intent = intent ?: return
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        //埋点上报
        EventTracker2.trackEvent(
            StringDecoder.decode(""),
            EventTracker2.buildEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        widgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
        // When the title extra is missing, a fixed default string is used in its place.
        val name = intent.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")
        findViewById<TextView>(R.id.tvTitle).text = SizeUtils2.toRatioName(name)
        val transaction = supportFragmentManager.beginTransaction()
        // Removing the old fragment and adding the new one in the same transaction means both are
        // never attached at once.
        if (currentFragment != null) {
            transaction.remove(currentFragment!!)
        }
        // A name equal to a fixed string selects the category fragment in edit mode. Any other
        // name shows the user's widgets stored under that name as the key.
        currentFragment = if (name == StringDecoder.decode("")) {
            WidgetCategoryFragment().apply {
                category = StringDecoder.decode("")
                isEditMode = true
                position = widgetId
            }
        } else {
            MyWidgetFragment().apply {
                widgetKey = name
                selectedIndex = widgetId
                showMyWidgets()
            }
        }
        if (currentFragment != null) {
            transaction.add(R.id.flContainer, currentFragment!!)
        }
        transaction.commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData. Without it the bus would keep a reference to
        // this finished activity.
        EventBus.getDefault().unregister(this)
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.close).setOnClickListener {
            EventTracker2.trackEvent(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            finish()
        }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker2.trackEvent(
                StringDecoder.decode(""),
                EventTracker2.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            ActivityNavigator.navigate(this)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        handleIntent(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetSelectEvent) {
        // Events for a different position are dropped. For example, if this screen was opened with
        // position 3, an event carrying 5 leaves it open.
        if (event.position != widgetId) {
            return
        }
        // The action and category are fixed strings. The new task flag is set before
        // startActivity, and this screen finishes right after.
        val intent = Intent(StringDecoder.decode(""))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(StringDecoder.decode(""))
        startActivity(intent)
        finish()
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_widget_select
    }

}
