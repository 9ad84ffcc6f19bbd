/*
 * Shows an author's profile: name and circular avatar from the AuthorBean in the launching intent,
 * above a two-page ViewPager2 of video and picture fragments linked to a TabLayout. initFromIntent
 * must run before setupViews, because it reads the author, builds the fragments and creates
 * pagerAdapter, which setupViews attaches to the pager. Each tab uses a custom view: position 0 is
 * styled as selected when created, and the listener from bindListeners swaps the styling
 * afterwards. loadAuthorStats sends the author's name to the stats request and, on success, writes
 * the counts into both tab labels on the UI thread.
 */
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.json.JSONObject
import unnamed.ApiRequestClient
import unnamed.ImageLoader3
import unnamed.ImageOptions
import unnamed.JsonCallback
import unnamed.StringDecoder

class AuthorUserInfoActivity : BaseActivity() {
    companion object {
        @JvmField
        val EXTRA_AUTHOR: String = StringDecoder.decode("")

        /**
         * Puts the bean into the intent as a Serializable extra and starts the screen from the
         * given context.
         */
        fun start(context: Context, bean: AuthorBean) {
            val intent = Intent(context, AuthorUserInfoActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), bean)
            context.startActivity(intent)
        }
    }

    /**
     * Null until initFromIntent reads the extra, so later code reads it through safe calls.
     */
    private var author: AuthorBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_author_user_info
    }

    /**
     * Holds the video page at index 0 and the picture page at index 1, an order that tabTitles and
     * updateTabCounts depend on.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Indexed by page position in the mediator callback, so it needs one entry per fragment.
     */
    private val tabTitles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))
    lateinit var tabLayoutMediator: TabLayoutMediator
    override fun setupViews() {
        super.setupViews()
        val vpMine = findViewById<ViewPager2>(R.id.vpMine)
        vpMine.adapter = pagerAdapter
        // With only two pages, a limit of 2 keeps both pages alive while the other is shown.
        vpMine.offscreenPageLimit = 2
        findViewById<TextView>(R.id.authorName).text = author?.name
        // A missing author or avatar passes an empty URL to the image loader.
        val url = author?.headUrl ?: ""
        ImageLoader3.with(this)
            .load(url)
            .options(
                ImageOptions().circleOptions()
            )
            .into(findViewById(R.id.authorAvatar))

        // The callback runs once per page, inflating a fresh tab view and storing its position in
        // the view's tag.
        tabLayoutMediator = TabLayoutMediator(findViewById<TabLayout>(R.id.tbMine), vpMine) { tab, position ->
            val tabTitle = tabTitles[position]
            val tabView = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitle
            tabView.tag = position

            // Position 0 is the page shown first, so its marker, colour and bold text are set
            // here, at creation.
            if (position == 0) {
                tabView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val textSelected = Color.parseColor(StringDecoder.decode(""))
                tabView.findViewById<TextView>(R.id.tvTabItem).setTextColor(textSelected)
                tabView.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                val textSelected = Color.parseColor(StringDecoder.decode(""))
                tabView.findViewById<TextView>(R.id.tvTabItem).setTextColor(textSelected)
            }

            tab.customView = tabView
        }
        // attach builds the tabs from the adapter, so pagerAdapter must already be set.
        tabLayoutMediator.attach()
    }

    override fun bindListeners() {
        findViewById<ImageView>(R.id.authorClose).setOnClickListener { // 跳转上一级界面
            finish()
        }
        findViewById<TabLayout>(R.id.tbMine).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            // Applies the same selected styling that position 0 receives at creation, and skips
            // tabs without a custom view.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                val customView = tab.customView ?: return
                customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val textSelected = Color.parseColor(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(textSelected)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }

                val customView = tab.customView ?: return
                // INVISIBLE rather than GONE keeps the marker's space, so the tab's layout does
                // not shift.
                customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                val textSelected = Color.parseColor(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(textSelected)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun loadAuthorStats() {
        // Without an author name, no request is made.
        val name = author?.name ?: return
        val params = JSONObject()
        params.put(StringDecoder.decode(""), name)
        val client = ApiRequestClient()
        client.requestAuthorStats(params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(response: JSONObject?) {
                val result = response?.optString(StringDecoder.decode(""))
                // A null or unparsable result gives a null bean and stops here, and onFailure
                // ignores errors, so the tab labels keep their plain titles.
                val authorStats = GsonUtils.fromJson<AuthorWallpaperBean?>(result, AuthorWallpaperBean::class.java)
                if (authorStats == null) {
                    return
                }
                // The tab views are changed on the UI thread, whatever thread the callback runs
                // on.
                runOnUiThread {
                    updateTabCounts(authorStats)
                }
            }

            override fun onFailure(response: JSONObject?) {
            }

        })
    }

    override fun initFromIntent() {
        super.initFromIntent()
        author = intent.getSerializableExtra(EXTRA_AUTHOR) as AuthorBean
        val aut = author
        if (aut == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // Both pages are keyed by the author's name, or by an empty string if it is null.
        fragments.add(AuthorVideoFragment(author?.name ?: ""))
        fragments.add(AuthorPictureFragment(author?.name ?: ""))
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    /**
     * Overwrites both tab labels with a decoded prefix followed by a count; for example, a
     * dynamicCount of 12 appends "12" to tab 0. Missing tabs or custom views are skipped.
     */
    private fun updateTabCounts(authorStatsBean: AuthorWallpaperBean) {
        var countTabView = findViewById<TabLayout>(R.id.tbMine).getTabAt(0)?.customView
        countTabView?.findViewById<TextView>(R.id.tvTabItem)?.text = StringDecoder.decode("") + authorStatsBean.dynamicCount
        countTabView = findViewById<TabLayout>(R.id.tbMine).getTabAt(1)?.customView
        countTabView?.findViewById<TextView>(R.id.tvTabItem)?.text = StringDecoder.decode("") + authorStatsBean.staticCount

    }

}
