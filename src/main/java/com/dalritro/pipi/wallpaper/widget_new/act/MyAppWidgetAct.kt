/*
 * Hosts a five-page ViewPager2 of widget fragments under a TabLayout with custom tab views, plus a
 * close button and a guide link that each log an analytics event first. initPresenter builds the
 * adapter and the TabLayoutMediator that setupViews, refreshFragments and the tab setup all rely
 * on, so it must run before them or the lateinit fields throw. refreshFragments detaches the
 * mediator, fills the shared fragments list, hands it to the adapter and reattaches, which
 * rebuilds the tabs through setupTabView, then returns the pager to page 0. The tab listener
 * toggles each tab's look, and selectedTabIndex records the latest choice.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import unnamed.AnalyticsHelper
import unnamed.AppConfig
import unnamed.AppConfigManager
import unnamed.CourseDialogHelper
import unnamed.StringDecoder

class MyAppWidgetAct : BaseActivity() {

    // 当前选中的Tab索引
    private var selectedTabIndex = 0

    // Tab标题数组
    private val tabTitles = arrayOf(
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
        StringDecoder.decrypt(""),
    )

    // 标签布局调停者
    private lateinit var tabLayoutMediator: TabLayoutMediator

    // Fragment适配器
    private lateinit var adapter: ViewPagerFragmentAdapter

    // Fragment列表
    private val fragments = mutableListOf<Fragment>()

    override fun setupViews() {
        // The guide link is hidden only when both the channel matches and the user is logged in;
        // otherwise it stays as laid out.
        if (StringDecoder.decrypt("") == AppConfig.getChannel() && AppConfigManager.isLoggedIn()) {
            findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
        }

        // A limit of five pages on each side spans all five pages, so each page stays alive once
        // built while the user switches tabs.
        findViewById<ViewPager2>(R.id.myWidgetPager).adapter = adapter
        // 设置Viewpager预加载5页
        findViewById<ViewPager2>(R.id.myWidgetPager).offscreenPageLimit = 5
    }

    override fun bindClickListeners() {
        // close is looked up with a safe call, so a layout without that view simply gets no
        // listener.
        findViewById<ImageView>(R.id.close)?.setOnClickListener { onCloseClicked(this, it) }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener { onGuideClicked(this, it) }

        findViewById<MinAbleTabLayout>(R.id.myWidgetTab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Gives the tab the selected look (black text, visible indicator image), stores its
            // position and logs its title; tab.position indexes tabTitles, so it must stay below
            // five.
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 设置选中状态
                tab.customView?.let { customView ->
                    customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            this@MyAppWidgetAct, R.color.black
                        )
                    )
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }

                selectedTabIndex = tab.position

                // 统计埋点
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        tabName = tabTitles[tab.position]
                    )
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            // Returns at once for tabs without a custom view; otherwise it undoes onTabSelected by
            // restoring the default text colour and hiding the indicator. Color.parseColor throws
            // if the decoded string is not a valid colour.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                // 设置默认状态
                tab.customView?.let { customView ->
                    customView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

        })
    }

    override fun refreshFragments() {
        // attach throws if the mediator is already attached, so it is detached before the pages
        // change and reattached afterwards, which makes it rebuild every tab from the adapter's
        // new item count.
        tabLayoutMediator.detach()

        // Four widget pages, each with its own widgetCode, then one category page in super-widget
        // preview mode; the order set here is the tab order and must match tabTitles.
        fragments.add(MyWidgetFragment().apply {
            widgetCode = StringDecoder.decrypt("")
        })

        fragments.add(MyWidgetFragment().apply {
            widgetCode = StringDecoder.decrypt("")
        })

        fragments.add(MyWidgetFragment().apply {
            widgetCode = StringDecoder.decrypt("")
        })

        fragments.add(MyWidgetFragment().apply {
            widgetCode = StringDecoder.decrypt("")
        })

        fragments.add(WidgetCategoryFragment().apply {
            categoryCode = StringDecoder.decrypt("")
            superWidgetPreview = true
        })
        // The changed range starts at 0 and spans the whole list, e.g. positions 0 to 4 for the
        // five pages added here.
        adapter.replaceFragments(fragments).notifyItemRangeChanged(0, fragments.size)

        tabLayoutMediator.attach()

        // Posted so the reset runs after the pager has taken in the new adapter data;
        // setCurrentItem(0, false) jumps to the first page without animation.
        findViewById<ViewPager2>(R.id.myWidgetPager)?.post { resetPagerPosition(this) }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_app_widget_new

    override fun initPresenter() {
        adapter = ViewPagerFragmentAdapter(this).replaceFragments(fragments)

        // The callback runs once for each adapter position every time attach is called; the
        // mediator is only attached later, in refreshFragments.
        tabLayoutMediator = TabLayoutMediator(
            findViewById<MinAbleTabLayout>(R.id.myWidgetTab),
            findViewById<ViewPager2>(R.id.myWidgetPager)
        ) { tab, position ->
            setupTabView(this, tab, position)
        }

    }

    companion object {

        /**
         * 启动MyAppWidgetAct
         * @param context 上下文
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MyAppWidgetAct::class.java))
        }

        /**
         * 设置Tab视图
         * @param tab Tab对象
         * @param position 位置
         */
        private fun MyAppWidgetAct.setupTabView(
            context: MyAppWidgetAct, tab: TabLayout.Tab, position: Int
        ) {
            // Guards tabTitles against an adapter holding more pages than there are titles; such a
            // tab gets no custom view.
            if (position >= tabTitles.size) return

            // Inflated without a parent; the view is placed into the tab when it becomes the tab's
            // customView.
            val tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
            tabView?.apply {
                findViewById<TextView>(R.id.tvTabItem)?.text = tabTitles[position]
                tag = position
                // Only the first tab starts in the selected look, matching the pager being reset
                // to page 0 after each refresh.
                if (position == 0) {
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            context, R.color.black
                        )
                    )
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }
            tab.customView = tabView
        }


        /**
         * 关闭点击事件处理
         */
        private fun onCloseClicked(act: MyAppWidgetAct, v: View) {
            // 统计埋点
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            )

            act.finish()
        }

        /**
         * 开通教程点击事件处理
         */
        private fun onGuideClicked(act: MyAppWidgetAct, v: View) {
            // 统计埋点
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            )
            CourseDialogHelper.showAccessible(act)
        }

        /**
         * 重置ViewPager到第一个位置
         */
        private fun MyAppWidgetAct.resetPagerPosition(act: MyAppWidgetAct) {
            // Uses act rather than the extension receiver; at its one call site both are the same
            // activity.
            act.findViewById<ViewPager2>(R.id.myWidgetPager)?.setCurrentItem(0, false)
        }
    }
}
