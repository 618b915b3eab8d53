/*
 * Shows the signed-in user's name, avatar and VIP status on the mine page, and sends taps to
 * login, settings, VIP purchase, app switching and a customer-service link. On start it restores a
 * user cached as JSON in SharedPreferences, puts it in AppConfigManager.userAccount and the header
 * views, and then registers for EventBus events. A ToggleState event either shows and caches the
 * new user or clears the cache and resets the header. A UserVipState event rewrites the VIP texts.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import kotlinx.android.synthetic.main.layout_fragment_mine_nature.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.AppConfig
import unnamed.AppConfigManager
import unnamed.DialogBuilder
import unnamed.MediaLinkLauncher
import unnamed.Settings2
import unnamed.StringDecoder
import unnamed.TabSelectListener
import unnamed.ToggleState
import unnamed.UserVipState
import unnamed.VipRouter
import unnamed.WidgetDisplayState

/**
 * Lifecycle hooks come from BaseFragment, and views are reached through Kotlin synthetic
 * properties of the layout that getLayoutId names.
 */
class NatureMineFragment : BaseFragment(), TabSelectListener {

    var pagerAdapter: ViewPagerFragmentAdapter? = null

    override fun getLayoutId(): Int = R.layout.layout_fragment_mine_nature

    override fun onStartFragment() {
        super.onStartFragment()
        // The cached user is applied before registering, so any event delivered after registration
        // overwrites it rather than being overwritten.
        restoreUserInfo()
        EventBus.getDefault().register(this)
    }

    override fun onPageResume() {
        super.onPageResume()
        // Runs on every resume, not only the first start, so the user refresh repeats each time
        // the page comes back.
        AppConfigManager.refreshUserInfo()
    }

    override fun initView() {
        super.initView()
        // This is checked once, in initView, so a later change in the user's active state does not
        // toggle the VIP entry here.
        clMineVip.visibility = if (AppConfigManager.isUserActive()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The case label depends only on whether the build channel matches, and it is also set
        // once per view creation.
        tvCaseView.text = if (AppConfig.channel == StringDecoder.decode("")) {
            WidgetDisplayState.rowLabel
        } else {
            WidgetDisplayState.valueText
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        gpMineLogin.setGroupClickListener { view: View? ->
            if (!AppConfigManager.hasUserAccount()) {
                AnalyticsHelper.track2(
                    StringDecoder.decode(""),
                    AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                )
                DialogBuilder.Builder(requireContext()).setCustomDialog(LoginDialog(requireContext())).show()
            }
        }
        clSet.setOnClickListener { view: View? ->
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
        // The analytics event is tracked before navigation, so it is logged even if the VIP page
        // fails to open.
        clMineVip.setOnClickListener { view: View? ->
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // The EventHelper's fromPage tags the VIP page with the page it was opened from.
            VipRouter.openVipPage(requireContext(), EventHelper().apply { fromPage = StringDecoder.decode("") })
        }
        clSwitch.setOnClickListener { view: View? ->
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }
        clMineQQ.setOnClickListener { view: View? ->
            MediaLinkLauncher.open(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
        }
    }


    /**
     * A missing or empty preference leaves AppConfigManager.userAccount and the header untouched.
     * Otherwise the JSON is parsed as Settings2 and used for both.
     */
    private fun restoreUserInfo() {
        val json = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(json)) {
            val userInfo = GsonUtils.fromJson(json, Settings2::class.java)
            Tag.log(StringDecoder.decode("") + userInfo)
            AppConfigManager.userAccount = userInfo
            applyUserInfo(userInfo)
        }
    }

    private fun applyUserInfo(userInfo: Settings2?) {
        // profile.summary is loaded as the avatar and profile.code2 as the name. A null user or
        // profile gives an empty name and leaves the avatar as it was.
        val head = userInfo?.profile?.summary
        val name = userInfo?.profile?.code2
        tvMineName.text = name ?: ""
        head?.let {
            Glide.with(requireContext()).load(head).into(imgMineHead)
        }
    }

    private fun refreshUserHeader() {
        // Loading null with a placeholder replaces any earlier avatar request and shows the
        // default head picture.
        Glide.with(this).load(null as Any?).placeholder(R.mipmap.ic_mine_default_head_pic).into(imgMineHead)
        tvMineName.text = StringDecoder.decode("")
    }


    /**
     * MAIN thread mode is needed because both handlers write to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: ToggleState) {
        if (data.isEnabledFlag()) {
            // The event's payload is shown and then stored as JSON, so the next restoreUserInfo
            // brings it back. AppConfigManager.userAccount is not set in this branch.
            val userInfo = data.payloadCopy
            applyUserInfo(userInfo)
            val json = GsonUtils.toJson(userInfo)
            Tag.log(StringDecoder.decode("") + json)
            SPUtils.getInstance().put(StringDecoder.decode(""), json)
        } else {
            // The disabled branch clears the in-memory account, the cached JSON and the header,
            // then shows a toast.
            AppConfigManager.userAccount = null
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            refreshUserHeader()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: UserVipState) {
        // An event without userInfo is ignored, so the VIP texts keep their last values.
        val userInfo = data.userInfo ?: return
        // Only vip == 0 counts as non-VIP. Any other value, negative included, shows vipDoc.
        if (userInfo.vip == 0) {
            tvVipInfo.text = StringDecoder.decode("")
            tvVipGuide.text = StringDecoder.decode("")
        } else {
            tvVipInfo.text = userInfo.vipDoc
            tvVipGuide.text = StringDecoder.decode("")
        }
    }

    override fun onTabSelected(position: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in onStartFragment.
        EventBus.getDefault().unregister(this)
    }

    private fun createWallPaperListIntent(pos: Int): Intent {
        val mIntent = Intent(context, WallPaperListActivity::class.java)
        val title = when (pos) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        mIntent.putExtra(StringDecoder.decode(""), title)
        return mIntent
    }
}
