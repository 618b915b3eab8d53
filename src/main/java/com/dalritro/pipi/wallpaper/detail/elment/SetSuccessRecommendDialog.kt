/*
 * Shows a full-screen popup after a wallpaper or theme is set, offering recommendation tabs and,
 * for some scenes, a voice on/off switch. onCreate runs three steps in order. initVoiceSwitch
 * shows or hides the switch and wires the pager adapter and tab mediator. setupListeners binds the
 * clicks. loadTabs fetches tabs asynchronously. Its callback, addTabs, fills tabTitles and
 * tabFragments in step, hands the fragments to the adapter and only then attaches the mediator. A
 * click in any tab fragment dismisses the popup and forwards the item to
 * setSuccessRecommendClickCallback. Show and dismiss post EventBus events while DetailActivity
 * reports it is showing.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.AdDismissedEvent
import unnamed.AnalyticsHelper
import unnamed.PopupShowEvent
import unnamed.SetSuccessRecommendClickCallback
import unnamed.StringDecoder
import unnamed.WallpaperApi2

/**
 * The scene decides which tabs are requested, whether the voice switch appears and which store the
 * switch writes to; bean is passed on to every tab fragment.
 */
class SetSuccessRecommendDialog(
    var activity: FragmentActivity,
    var setSuccessScene: SetSuccessScene,
    var bean: BaseBean
) :
    BaseFullScreenPopupView(activity) {

    /**
     * Built in initVoiceSwitch but attached only in addTabs, once the tab data has arrived; it
     * stays unattached if the fetch yields null.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Filled in step with tabFragments, so index i in both lists is the same tab; the mediator and
     * reportTabClick read titles by tab position.
     */
    private val tabTitles: MutableList<String> = ArrayList()
    private val tabFragments: MutableList<Fragment> = ArrayList()
    private val tabRepository = WallpaperApi2()

    /**
     * Maps the scene to the option type sent with the tab request; every scene not listed shares
     * the else branch.
     */
    private fun getOptionType(): String {
        return when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
            SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    /**
     * Lazy, so it is first created when initVoiceSwitch assigns it to the ViewPager2.
     */
    private val vpAdapter by lazy { ViewPagerFragmentAdapter(activity) }

    /**
     * Set by the caller; it receives the clicked item only after the popup has been dismissed.
     */
    var setSuccessRecommendClickCallback: SetSuccessRecommendClickCallback? = null

    private fun setupListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view: View ->
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        // Tab styling is applied by hand on the custom tab view the mediator inflates: selected
        // tabs get the highlight color and a visible indicator image, unselected tabs lose both.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // reportTabClick returns Unit, so the elvis return fires only when tab is null; a tab
            // without a custom view is still reported but not restyled.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    reportTabClick(it)
                } ?: return
                val tabView = tab.customView ?: return
                val textView = tabView.findViewById<TextView>(R.id.tvTabItem)
                textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tabView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    val tabView = it.customView ?: return
                    val textView = tabView.findViewById<TextView>(R.id.tvTabItem)
                    textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tabView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // 开启语音功能按钮
        findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener { view: View ->
            updateVoiceSwitch(true)
            // The UI is updated first, then the choice is saved. Opening voice clears mute for
            // dynamic wallpapers and unmutes ChargeManager for text lock. Other scenes change only
            // the UI, and the switch is hidden for them anyway.
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    // 开启语音功能，等同离开静音模式
                    WallPaperModuleHelper.setMute(false)
                }

                SetSuccessScene.TEXT_LOCK -> {
                    ChargeManager.unmuteVoice()
                }

                else -> {}
            }
        }
        // 静音模式按钮
        findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener { view: View ->
            updateVoiceSwitch(false)
            // Mirror of the open branch: muting sets the wallpaper mute flag or calls
            // ChargeManager.muteVoice.
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    WallPaperModuleHelper.setMute(true)
                }

                SetSuccessScene.TEXT_LOCK -> {
                    ChargeManager.muteVoice()
                }

                else -> {}
            }
        }
    }

    private fun loadTabs() {
        // The callback is skipped entirely when the result is null, leaving the pager empty and
        // the mediator unattached.
        tabRepository.fetchRecommendTabs(getOptionType()) { tabs ->
            tabs ?: return@fetchRecommendTabs
            addTabs(tabs)
        }
    }

    private fun reportTabClick(tab: TabLayout.Tab) {
        // The tab's title is sent as the scene parameter, looked up by position in tabTitles.
        val scene = tabTitles[tab.position]
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                function_id = StringDecoder.decode(""),
                scene = scene
            )
        )
    }

    /**
     * TAB列表数据分发
     */
    private fun addTabs(list: List<SetSuccessRecommendTabBean>) {
        for (tabBean in list) {
            // Beans missing a code or a name are dropped together with their fragment. For
            // example, three beans where the second has an empty name give two tabs, with
            // positions 0 and 1 mapping to the first and third beans.
            if (!TextUtils.isEmpty(tabBean.tabCode) && !TextUtils.isEmpty(tabBean.tabName)) {
                tabTitles.add(tabBean.tabName!!)
                // Each fragment gets its tab code, the shared bean and the scene. Its click
                // callback dismisses this popup before forwarding the click outward.
                val fragment = SetSuccessRecommendItemFragment().apply {
                    setTabCode(tabBean.tabCode!!)
                    bean = this@SetSuccessRecommendDialog.bean
                    setScene(this@SetSuccessRecommendDialog.setSuccessScene)
                    setClickCallback(object : SetSuccessRecommendClickCallback {
                        override fun onRecommendClick(baseBean: BaseBean, scene: String) {
                            this@SetSuccessRecommendDialog.dismiss()
                            this@SetSuccessRecommendDialog.setSuccessRecommendClickCallback?.onRecommendClick(baseBean, scene)
                        }
                    })
                }
                tabFragments.add(fragment)
            }
        }
        // The adapter must hold the fragments before attach, because attaching makes the mediator
        // build one tab per adapter item right away.
        vpAdapter.replaceFragments(tabFragments).notifyDataSetChanged()
        // TabLayoutMediator throws if attached while already attached, so this path expects a
        // single successful fetch per popup.
        tabLayoutMediator?.attach()
    }
    /**
     * 设置静音开关选中状态
     */
    private fun updateVoiceSwitch(isOpen: Boolean) {
        // The two buttons are exclusive. The chosen one gets black text, the selected icon and the
        // outlined background, and the other gets the unselected icon and the plain background.
        if (isOpen) {
            // 开启语音
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_un_sel)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102)

            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_sel)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)
        } else {
            // 静音模式
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_sel)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)

            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_un_sel)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102)
        }
    }

    /**
     * 设置静音开关可见性和选中状态
     */
    private fun initVoiceSwitch() {
        // The starting switch state comes from the stored setting: the inverse of isMute for
        // dynamic wallpapers, isVoiceEnabled for text lock.
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                WallPaperModuleHelper.run {
                    updateVoiceSwitch(!isMute())
                }
            }
            SetSuccessScene.TEXT_LOCK -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                ChargeManager.run {
                    updateVoiceSwitch(isVoiceEnabled())
                }
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.GONE
            }
        }

        findViewById<ViewPager2>(R.id.viewPager).adapter = vpAdapter
        // The configure lambda ignores positions beyond tabTitles and skips the tab when there is
        // no context. Position 0 is styled as selected when created, so the first tab matches the
        // pager's starting page without waiting for a selection event.
        tabLayoutMediator = TabLayoutMediator(
            findViewById(R.id.tabLayout),
            findViewById(R.id.viewPager),
        ) { tab, position ->
            if (position >= tabTitles.size) {
                return@TabLayoutMediator
            }
            val title = tabTitles[position]
            val context = this.context ?: return@TabLayoutMediator
            val tabView = LayoutInflater.from(this.context).inflate(R.layout.tab_item_set_success_recommend, null)
            tabView?.apply {
                findViewById<TextView>(R.id.tvTabItem)?.text = title
            }
            tab.customView = tabView
            if (position == 0) {
                tabView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tabView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Order matters: initVoiceSwitch sets the adapter and creates the mediator that addTabs later
     * attaches, so it must run before loadTabs.
     */
    override fun onCreate() {
        super.onCreate()
        initVoiceSwitch()
        setupListeners()
        loadTabs()
    }

    override fun onDismiss() {
        super.onDismiss()

        // Both lifecycle events are posted only while DetailActivity.isShowing() is true;
        // otherwise nothing is sent.
        if (DetailActivity.isShowing()) {
            EventBus.getDefault().post(AdDismissedEvent())
        }
    }

    override fun onShow() {
        super.onShow()

        if (DetailActivity.isShowing()) {
            EventBus.getDefault().post(PopupShowEvent())
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_success_recommend
    }
}
