/*
 * Drives the profile tab of the wallpaper app. Its click handlers log analytics events and open
 * screens, dialogs and external links. It shows the stored account's name and avatar, and it
 * reacts to EventBus events: VIP status updates the VIP texts, while a login or logout toggle
 * saves or clears the account JSON in SPUtils and refreshes the header. The fragment registers
 * with EventBus in initData and unregisters in onDestroyView, so events only arrive while the view
 * that every handler reads through requireView exists.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.DialogBuilder
import unnamed.MediaLinkLauncher
import unnamed.RefreshEvent3
import unnamed.Settings2
import unnamed.StringDecoder
import unnamed.ToggleState
import unnamed.UserVipState
import unnamed.VipRouter
import unnamed.ViewCacheContract

class MineFragment : BaseFragment(), ViewCacheContract {
    override fun getLayoutId(): Int = R.layout.layout_fragment_mine

    override fun bindListeners() {
        super.bindListeners()
        // Opens LoginDialog only while AppConfigManager reports no user account, so a tap by a
        // logged-in user does nothing.
        requireView().findViewById<Group>(R.id.gpMineLogin).setGroupClickListener {
            if (AppConfigManager.hasUserAccount().not()){
                AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
                DialogBuilder.Builder(requireContext()).setView(LoginDialog(requireContext()))
                    .show()
            }
        }

        // Collection and download both open WallPaperListActivity through buildWallPaperIntent;
        // the type argument, 1 here and 3 below, only selects the title extra.
        requireView().findViewById<TextView>(R.id.tvMineCollect).setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
            startActivity(buildWallPaperIntent(1))
        }
        requireView().findViewById<TextView>(R.id.tvMineDownload).setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
            startActivity(buildWallPaperIntent(3))
        }
        requireView().findViewById<TextView>(R.id.tvMineAttention).setOnClickListener {
            // Uses context?.let, so a tap after detaching is skipped. The other handlers use
            // requireContext, which throws instead.
            context?.let {
                startActivity(Intent(it, MyAttentionSubjectAct::class.java))
            }
        }
        requireView().findViewById<ImageView>(R.id.imgMineSet).setOnClickListener {
            startActivity(Intent(requireContext(),SettingsActivity::class.java))
        }
        requireView().findViewById<ImageView>(R.id.imgVip).setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
            // The EventHelper passes fromPage to the VIP page as the entry point.
            VipRouter.openVipPage(requireContext(), EventHelper().apply { fromPage = StringDecoder.decrypt("") })
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineHistory).setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
            startActivity(Intent(requireContext(),HasSetHistoryActivity::class.java))
        }
        requireView().findViewById<ConstraintLayout>(R.id.clSwitch).setOnClickListener {
            startActivity(Intent(requireContext(),AppSwitchActivity::class.java))
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineMake).setOnClickListener {
            startActivity(Intent(requireContext(),MakeHistoryListActivity::class.java))
        }
        // The QQ, DouYin and KuaiShou entries differ only in LinkType. KuaiShou logs no analytics
        // event before opening.
        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
            MediaLinkLauncher.open(requireActivity(), LinkType.QQ_GROUP)
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineDouYin).setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
            MediaLinkLauncher.open(requireActivity(), LinkType.DOU_YIN)
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineKuaiShou).setOnClickListener {
            MediaLinkLauncher.open(requireActivity(), LinkType.KUAI_SHOU)
        }
        // This icon's visibility is decided in onResume from the cached ad config.
        requireView().findViewById<ImageView>(R.id.imgMineDesk).setOnClickListener {
            DeskAct.start(requireContext())
        }
    }

    override fun initData() {
        super.initData()
        // Shows the stored account before subscribing, so a later ToggleState event overwrites the
        // stored values and not the other way round.
        loadUserInfo()
        EventBus.getDefault().register(this)
    }

    private fun loadUserInfo() {
        // Runs only when a stored account exists; otherwise the layout's default name and avatar
        // stay.
        AppConfigManager.loadUserAccount()?.run {
            applyUserInfo(this)
        }
    }

    private fun applyUserInfo(user: Settings2?) {
        // The avatar URL comes from profile.summary and the display name from profile.code2. A
        // null user or profile gives an empty name, and the current avatar is kept because Glide
        // is not called.
        val headUrl = user?.profile?.summary
        val name = user?.profile?.code2
        requireView().findViewById<TextView>(R.id.tvMineName).text = name ?: ""
        if (headUrl != null) {
            Glide.with(requireContext()).load(headUrl).into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        }
    }

    private fun buildWallPaperIntent(type: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)

        // Types 0 to 3 each map to their own title, and any other value takes the else branch.
        // Both callers here pass 1 or 3, and the title always goes under the same extra key.
        val title = when (type) {
            0 -> StringDecoder.decrypt("")
            1 -> StringDecoder.decrypt("")
            2 -> StringDecoder.decrypt("")
            3 -> StringDecoder.decrypt("")
            else -> StringDecoder.decrypt("")
        }
        intent.putExtra(StringDecoder.decrypt(""), title)
        return intent
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors the register call in initData, so no event handler touches requireView after the
        // view is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onVisible() {
        super.onVisible()
        // Runs on every visibility change, not once, so the permission request can repeat each
        // time the tab is shown.
        AppConfigManager.requestPermissions(requireActivity());
    }

    override fun onResume() {
        super.onResume()
        // A null cached config hides the desk icon, as does any customerSwitch other than 1; for
        // example, customerSwitch 0 gives GONE. Checking in onResume picks up a config that
        // arrives while the user is on another screen.
        AdManager.cachedAdConfig.run {
            requireView().findViewById<ImageView>(R.id.imgMineDesk).visibility =
                if (this != null && customerSwitch == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * MAIN thread mode is required because the handler writes TextViews. A null userInfo leaves
     * both texts unchanged, and vip 0 shows fixed texts, while any other value shows the server's
     * vipDoc.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserVipState) {
        event.userInfo?.run {
            if (this.vip==0){
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = StringDecoder.decrypt("")
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringDecoder.decrypt("")
            }else{
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = vipDoc
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = StringDecoder.decrypt("")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ToggleState) {
        // When enabled, the payload updates the header, is serialized with Gson, logged, and saved
        // in SPUtils. When disabled, the in-memory account and the SPUtils key are cleared, the
        // header is reset, and a toast is shown.
        if (event.isEnabledFlag()) {
            val userInfo: Settings2? = event.payloadCopy
            applyUserInfo(userInfo)
            // Serializing after applyUserInfo means a null payload still reaches SPUtils as Gson's
            // JSON for null.
            val dataJson = GsonUtils.toJson(userInfo)
            Tag.log(StringDecoder.decrypt("") + dataJson)
            SPUtils.getInstance().put(StringDecoder.decrypt(""), dataJson)
        } else {
            AppConfigManager.userAccount = null
            SPUtils.getInstance().remove(StringDecoder.decrypt(""))
            showDefaultUser()
            ToastUtils.showShort(StringDecoder.decrypt(""))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent3) {

    }

    private fun showDefaultUser() {
        // Passing a null model makes Glide clear the previous avatar and show the placeholder,
        // because no fallback or error drawable is set.
        Glide.with(this).load(null as Any?).placeholder(R.mipmap.ic_mine_default_head_pic).into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        requireView().findViewById<TextView>(R.id.tvMineName).text = StringDecoder.decrypt("")

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPageShow() {
        super.onPageShow()
        // Logged on each page show. Unlike the click events, the third parameter is null.
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, StringDecoder.decrypt("")))
    }
}
