/*
 * Builds the list of FragmentState entries that make up the main tabs and remembers which tab
 * should open first. getTabs picks one tab set from the NatureMode switch, the TabHelperSwitch and
 * the app mode returned by AppConfig. Some fragments are built locally, some come from the helper
 * held by NatureServiceHolder, and others are looked up through ARouter routes. Routed lookups
 * fall back to a local fragment or a blank Fragment. setPendingTabClass stores a class name in
 * shared object state, and the next findTabIndex call reads it once and clears it, so the setter
 * has to run before the lookup it is meant for.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.fingertip.zjbz.nature.page.FingerTipFTFragment
import com.fingertip.zjbz.nature.page.FingerTipWallpaperFragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureAvatarFragment
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

object MainTabs {

    /**
     * Holds a fully qualified class name for the next findTabIndex call only, since that call
     * resets it each time it runs.
     */
    private var pendingTabClass: String = ""

    /**
     * In the app mode checked here the local NatureMineFragment is built directly. In any other
     * mode the fragment comes from the ARouter route, and a blank Fragment replaces a null or
     * non-Fragment result, so the tab always gets a non-null fragment.
     */
    private fun createMineFragment(): Fragment {
        if (AppConfig.getAppMode() == StringDecoder.decode("")) {
            return NatureMineFragment()
        }
        val frg = ARouter.getInstance().build(StringDecoder.decode("")).navigation()
        return if (frg != null && frg is Fragment) frg else Fragment()
    }

    private fun createHomeFragment(): Fragment {
        //区分app类型
        if (AppConfig.getAppMode() == StringDecoder.decode("")) {
            // The home page is opened at its first page, index 0.
            return NatureHomeFragment().withStartPage(0)
        }
        val frg = ARouter.getInstance().build(StringDecoder.decode("")).navigation()
        return if (frg != null && frg is Fragment) frg else Fragment()
    }

    /**
     * 指尖模式的3个Tab，路由未注册时使用默认 Fragment
     */
    private fun buildFingerTipTabs(): ArrayList<FragmentState> {
        // Each tab falls back to its own fragment when the route yields null:
        // FingerTipWallpaperFragment for the first tab, FingerTipFTFragment for the second and a
        // blank Fragment for the third. The _1 icon goes to pageCount and the _0 icon to
        // pageIndex, the same pairing getTabs uses.
        val tabs = ArrayList<FragmentState>()
        var item = FragmentState()
        item.title = StringDecoder.decode("")
        item.fragment = ARouter.getInstance()
                .build(StringDecoder.decode("")).navigation() as Fragment? ?: FingerTipWallpaperFragment()
        item.pageCount = R.mipmap.nature_icon_main_tab_0_1
        item.pageIndex = R.mipmap.nature_icon_main_tab_0_0
        tabs.add(item)

        item = FragmentState()
        item.title = StringDecoder.decode("")
        item.fragment = ARouter.getInstance()
                .build(StringDecoder.decode("")).navigation() as Fragment? ?: FingerTipFTFragment()
        item.pageCount = R.mipmap.nature_icon_main_tab_1_1
        item.pageIndex = R.mipmap.nature_icon_main_tab_1_0
        tabs.add(item)

        item = FragmentState()
        item.title = StringDecoder.decode("")
        item.fragment = ARouter.getInstance()
                .build(StringDecoder.decode("")).navigation() as Fragment? ?: Fragment()
        item.pageCount = R.mipmap.nature_icon_main_tab_2_1
        item.pageIndex = R.mipmap.nature_icon_main_tab_2_0
        tabs.add(item)

        return tabs
    }

    private fun createAvatarFragment(): Fragment {
        if (AppConfig.getAppMode() == StringDecoder.decode("")) {
            return NatureAvatarFragment()
        }
        val frg = ARouter.getInstance().build(StringDecoder.decode("")).navigation()
        return if (frg != null && frg is Fragment) frg else Fragment()
    }

    private fun getHelperTabs(): ArrayList<FragmentState> {
        // With no helper registered this returns an empty list, so getTabs can hand back zero tabs
        // on that branch.
        val helper = NatureServiceHolder.getHelper() ?: return arrayListOf()
        return helper.getTabs()
    }

    private fun createRouteFragment(): Fragment {
        // No app-mode check happens here; the result is always the routed fragment or a blank
        // Fragment.
        val frg = ARouter.getInstance().build(StringDecoder.decode("")).navigation()
        return if (frg != null && frg is Fragment) frg else Fragment()
    }

    fun getTabs(): ArrayList<FragmentState> {
        val tabs = ArrayList<FragmentState>()
        // The order of the checks matters. Both early returns need NatureMode, and the app-mode
        // test runs first. So with NatureMode on, a matching mode and TabHelperSwitch also on, the
        // finger-tip tabs are returned and the helper is never asked.
        if (NatureMode.isEnabled() && StringDecoder.decode("") == AppConfig.getAppMode()) {
            return buildFingerTipTabs()
        }

        if (NatureMode.isEnabled() && TabHelperSwitch.isEnabled()) {
            return getHelperTabs()
        }

        if (NatureMode.isEnabled()) {
            var item = FragmentState()
            item.title = StringDecoder.decode("")
            item.fragment = createHomeFragment()
            item.pageCount = R.mipmap.nature_icon_main_tab_0_1
            item.pageIndex = R.mipmap.nature_icon_main_tab_0_0
            tabs.add(item)

            //第2个Tab由app类型决定，其它类型没有
            when (AppConfig.getAppMode()) {
                // The first branch value that equals the mode wins. A mode matching no branch adds
                // nothing, which leaves only home and mine, so the mine tab moves from index 2 to
                // index 1.
                StringDecoder.decode("") -> {
                    item = FragmentState()
                    item.title = StringDecoder.decode("")
                    item.fragment = createRouteFragment()
                    item.pageCount = R.mipmap.nature_icon_main_tab_1_1
                    item.pageIndex = R.mipmap.nature_icon_main_tab_1_0
                    tabs.add(item)
                }
                StringDecoder.decode(""),
                StringDecoder.decode("") -> {
                    item = FragmentState()
                    item.title = StringDecoder.decode("")
                    item.fragment = createAvatarFragment()
                    item.pageCount = R.mipmap.nature_icon_main_tab_1_1
                    item.pageIndex = R.mipmap.nature_icon_main_tab_1_0
                    tabs.add(item)
                }
            }

            item = FragmentState()
            item.title = StringDecoder.decode("")
            item.fragment = createMineFragment()
            item.pageCount = R.mipmap.nature_icon_main_tab_2_1
            item.pageIndex = R.mipmap.nature_icon_main_tab_2_0
            tabs.add(item)
        } else {
            // Without NatureMode the five tabs are built locally in a fixed order, at indices 0 to
            // 4.
            var item = FragmentState()
            item.title = StringDecoder.decode("")
            item.fragment = MainFragment()
            item.pageCount = R.mipmap.ic_main_main_sel
            item.pageIndex = R.mipmap.ic_main_main_normal
            tabs.add(item)

            item = FragmentState()
            item.title = StringDecoder.decode("")
            item.fragment = InteractFragment()
            item.pageCount = R.mipmap.ic_main_interact_sel
            item.pageIndex = R.mipmap.ic_main_interact_normal
            tabs.add(item)

            //小组件
            item = FragmentState()
            item.title = StringDecoder.decode("")
            item.fragment = WidgetFragment()
            item.pageCount = R.mipmap.ic_main_widget_sel
            item.pageIndex = R.mipmap.ic_main_widget_normal
            tabs.add(item)

            //主题
            item = FragmentState()
            item.title = StringDecoder.decode("")
            item.fragment = ThemeFragment()
            item.pageCount = R.mipmap.ic_main_theme_sel
            item.pageIndex = R.mipmap.ic_main_theme_normal
            tabs.add(item)

            //我的
            item = FragmentState()
            item.title = StringDecoder.decode("")
            item.fragment = MineFragment()
            item.pageCount = R.mipmap.ic_main_me_sel
            item.pageIndex = R.mipmap.ic_main_me_normal
            tabs.add(item)
        }

        return tabs
    }

    /**
     * A second call before any lookup simply overwrites the first name.
     */
    fun setPendingTabClass(className: String) {
        pendingTabClass = className
    }

    /**
     * 返回与待选类名相同的 Fragment 所在下标，找不到时为0；待选类名用后清空
     */
    fun findTabIndex(tabs: List<FragmentState>): Int {
        // The name is cleared before the scan, so it is gone even when no tab matches. The
        // comparison uses runtime class names, so a blank fallback matches only
        // androidx.fragment.app.Fragment. A null fragment gives a null name, which never equals
        // the target. Example: if the target names InteractFragment and the tabs come from the
        // non-NatureMode branch, the loop returns 1. With duplicate classes the first one found
        // wins.
        val target = pendingTabClass
        pendingTabClass = ""
        for ((index, tab) in tabs.withIndex()) {
            if (tab.fragment?.javaClass?.name == target) return index
        }
        return 0
    }
}
