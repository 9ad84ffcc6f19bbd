/*
 * Builds the bottom-navigation tab list, where each TabBean pairs a title, a Fragment and normal
 * and selected icons, and remembers which page was last shown so the caller can reselect it.
 * getTabs picks one of several tab sets from AppConfig2.isXfReady() and AppConfig.getMode(): a
 * three-tab set, a set from a helper in ServiceLocator2, a three-tab set whose middle tab depends
 * on the mode, or five directly constructed fragments. Many fragments come from ARouter
 * navigation, with a fallback when the route yields no Fragment. setLastFragmentName must be
 * called before indexOfLastFragment for the name to count, because reading it clears it.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.vellalia.dddtbz.R
import com.fingertip.zjbz.nature.page.FingerTipFTFragment
import com.fingertip.zjbz.nature.page.FingerTipWallpaperFragment
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureAvatarFragment
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

object NatureTabProvider {

    // 上次选中页面的 Fragment 类名，读取一次后清空
    private var lastFragmentName = ""
    /**
     * Builds a new list on every call, so each call also creates new fragment instances. The first
     * two branches return lists built by other methods instead of filling tabBeanList.
     */
    fun getTabs(): ArrayList<TabBean> {
        val tabBeanList = ArrayList<TabBean>()
        if (AppConfig2.isXfReady() && StringDecoder.decode("") == AppConfig.getMode()) {
            return buildNatureTabs()
        } else if (AppConfig2.isXfReady() && StringDecoder.decode("") == AppConfig.getMode()) {
            return getHelperTabs()
        } else if (AppConfig2.isXfReady()) {
            TabBean().apply {
                title = StringDecoder.decode("")
                fragment = createHomeFragment()
                normalIcon = R.mipmap.mqyslc
                selectedIcon = R.mipmap.mqys74
                tabBeanList.add(this)
            }

            // 中间页签随当前模式而定
            when (AppConfig.getMode()) {

                // When the mode matches neither case, this when adds nothing, so the list holds
                // only the home and mine tabs.
                StringDecoder.decode(""), StringDecoder.decode("") -> {
                    TabBean().apply {
                        title = StringDecoder.decode("")
                        fragment = createAvatarFragment()
                        normalIcon = R.mipmap.mqysp4
                        selectedIcon = R.mipmap.mqysmt
                        tabBeanList.add(this)
                    }
                }
                StringDecoder.decode("") -> {
                    TabBean().apply {
                        title = StringDecoder.decode("")
                        fragment = createRouteFragment()
                        normalIcon = R.mipmap.mqysp4
                        selectedIcon = R.mipmap.mqysmt
                        tabBeanList.add(this)
                    }
                }
            }

            TabBean().apply {
                title = StringDecoder.decode("")
                fragment = createMineFragment()
                normalIcon = R.mipmap.mqysys
                selectedIcon = R.mipmap.mqysgc
                tabBeanList.add(this)
            }
        } else {
            // When AppConfig2.isXfReady() is false, the mode is ignored and five fixed fragments
            // are constructed directly.
            TabBean().apply {
                title = StringDecoder.decode("")
                fragment = MainFragment()
                normalIcon = R.mipmap.ww5c
                selectedIcon = R.mipmap.wwkk
                tabBeanList.add(this)
            }

            TabBean().apply {
                title = StringDecoder.decode("")
                fragment = InteractFragment()
                normalIcon = R.mipmap.wwzd
                selectedIcon = R.mipmap.ww0f
                tabBeanList.add(this)
            }

            TabBean().apply {
                title = StringDecoder.decode("")
                fragment = WidgetFragment()
                normalIcon = R.mipmap.wwce
                selectedIcon = R.mipmap.ww6a
                tabBeanList.add(this)
            }

            TabBean().apply {
                title = StringDecoder.decode("")
                fragment = ThemeFragment()
                normalIcon = R.mipmap.wwgc
                selectedIcon = R.mipmap.wwp4
                tabBeanList.add(this)
            }

            TabBean().apply {
                title = StringDecoder.decode("")
                fragment = MineFragment()
                normalIcon = R.mipmap.wwib
                selectedIcon = R.mipmap.wwdj
                tabBeanList.add(this)
            }
        }
        return tabBeanList
    }

    /**
     * For one mode this returns the local NatureAvatarFragment. Otherwise it resolves a routed
     * fragment, and a null or non-Fragment navigation result falls back to a blank Fragment so the
     * tab still has content.
     */
    private fun createAvatarFragment(): Fragment {
        return if (AppConfig.getMode() == StringDecoder.decode("")) {
            NatureAvatarFragment()
        } else {
            ARouter.getInstance()
                .build(StringDecoder.decode(""))
                .navigation() as? Fragment ?: Fragment()
        }

    }

    private fun createRouteFragment(): Fragment {
        return ARouter.getInstance()
            .build(StringDecoder.decode(""))
            .navigation() as? Fragment ?: Fragment()
    }

    /**
     * withWallpaperType(0) configures the local home fragment. Other modes get the routed
     * fragment, or a blank Fragment when routing yields none.
     */
    private fun createHomeFragment(): Fragment {
        return if (AppConfig.getMode() == StringDecoder.decode("")) {
            NatureHomeFragment().withWallpaperType(0)
        } else {
            ARouter.getInstance()
                .build(StringDecoder.decode(""))
                .navigation() as? Fragment ?: Fragment()
        }
    }

    /**
     * Each tab tries a routed fragment first. A null result falls back to the FingerTip fragments,
     * or to a blank Fragment for the last tab. Because the cast is as Fragment? rather than as?, a
     * non-null result that is not a Fragment throws ClassCastException instead of falling back.
     */
    private fun buildNatureTabs(): ArrayList<TabBean> {
        val result = ArrayList<TabBean>()
        TabBean().apply {
            title = StringDecoder.decode("")
            fragment = ARouter.getInstance()
                .build(StringDecoder.decode(""))
                .navigation() as Fragment? ?: FingerTipWallpaperFragment()
            normalIcon = R.mipmap.mqyslc
            selectedIcon = R.mipmap.mqys74
            result.add(this)
        }
        TabBean().apply {
            title = StringDecoder.decode("")
            fragment = ARouter.getInstance()
                .build(StringDecoder.decode(""))
                .navigation() as Fragment? ?: FingerTipFTFragment()
            normalIcon = R.mipmap.mqysp4
            selectedIcon = R.mipmap.mqysmt
            result.add(this)
        }
        TabBean().apply {
            title = StringDecoder.decode("")
            fragment = ARouter.getInstance()
                .build(StringDecoder.decode(""))
                .navigation() as Fragment? ?: Fragment()
            normalIcon = R.mipmap.mqysys
            selectedIcon = R.mipmap.mqysgc
            result.add(this)
        }
        return result
    }

    private fun createMineFragment(): Fragment {
        return if (AppConfig.getMode() == StringDecoder.decode("")) {
            NatureMineFragment()
        } else {
            ARouter.getInstance()
                .build(StringDecoder.decode(""))
                .navigation() as? Fragment ?: Fragment()
        }
    }

    /**
     * Returns an empty list when ServiceLocator2 provides no helper, so getTabs can yield zero
     * tabs.
     */
    private fun getHelperTabs(): ArrayList<TabBean> =
        ServiceLocator2.getNatureTabHelper()?.getTabs() ?: ArrayList()

    fun setLastFragmentName(name: String) {
        lastFragmentName = name
    }

    /**
     * Compares the remembered name with each tab fragment's runtime class name and returns the
     * first matching index, or 0 when nothing matches or the list is empty. The name is cleared
     * before the scan, so a second call returns 0 until setLastFragmentName is called again.
     * Example: with tabs MainFragment, InteractFragment and WidgetFragment, and InteractFragment's
     * class name stored, the result is 1.
     */
    fun indexOfLastFragment(list: List<TabBean>): Int {
        var result = -1
        val fragmentName = lastFragmentName
        lastFragmentName = ""
        list.forEachIndexed { index, tabBean ->
            if (result < 0 && fragmentName == tabBean.fragment?.javaClass?.name) {
                result = index
            }
        }
        return if (result >= 0) result else 0
    }
}
