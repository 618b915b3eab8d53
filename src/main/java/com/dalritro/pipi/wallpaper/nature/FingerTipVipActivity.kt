/*
 * Runs a VIP purchase screen with a user header (avatar and nickname), a horizontal list of
 * products, a pay-type selector and a buy button. onCreate inflates the binding and then calls
 * initView, which wires the clicks and helpers and configures the list. It then calls initData,
 * which registers for EventBus and fills the list once products load. The shared selectedIndex
 * links the list's click and bind handlers to the buy button. Buying may require a login dialog
 * first, then builds a VipPayController for PayManager, and a successful payment closes the page
 * through exitPage. Login-state events received over EventBus refresh or clear the header and the
 * stored account.
 */
package com.dalritro.pipi.wallpaper.nature

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.databinding.ActivityVipNatureBinding
import com.dalritro.pipi.wallpaper.databinding.FingertipItemVipCommodityBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.DialogBuilder
import unnamed.ImageLoader
import unnamed.LaunchHelper
import unnamed.ListPreloader
import unnamed.PayCallback
import unnamed.StartupManager
import unnamed.StringDecoder
import unnamed.StrokeAnimator
import unnamed.ToggleState
import unnamed.VipPayController
import unnamed.Settings2
import unnamed.dpToPxFromInt
import unnamed.pxToDpFloat

class FingerTipVipActivity : AppCompatActivity() {
    /**
     * Position of the highlighted product, used by onBind for styling and by the buy button to
     * pick the bean. It starts at 0, so the first card is selected, matching initData handing the
     * first product to payTypeHelper. It is not reset when the list is replaced, which is why the
     * buy handler checks it against the list size.
     */
    private var selectedIndex = 0
    lateinit var binding: ActivityVipNatureBinding

    /**
     * Built when the activity is constructed and holds a reference to it. Its event helper and
     * back callback are attached in initView.
     */
    private val aliPayHelper: AliPayHelper = AliPayHelper(this@FingerTipVipActivity)
    /**
     * Assigned in initView. The product callback in initData calls setProduct on it, so initView
     * must run before initData, as onCreate orders them.
     */
    lateinit var payTypeHelper: PayTypeViewHelper

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FingerTipVipActivity::class.java))
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        //设置头像点击事件
        binding.avatarImage.setOnClickListener {
            showLoginDialog()
        }
        //设置昵称点击事件
        binding.nicknameText.setOnClickListener {
            showLoginDialog()
        }
        //设置用户信息
        val userInfo = AppConfigManager.loadUserAccount();
        // The header is filled only when a stored account with a profile exists; otherwise the
        // layout's default avatar and nickname stay.
        userInfo?.let {
            it.profile?.let { it1 ->
                showUserInfo(it1)
            }
        }
        //点击返回关闭当前页面
        binding.closeButton.setOnClickListener {
            finish()
        }
        // The style is set before execute so the layout is built in the nature style.
        payTypeHelper = PayTypeViewHelper(binding.payTypeLayout.root).apply {
            setStyle(PayTypeViewHelper.Style.NATURE)
            execute()
        }
        aliPayHelper.apply {
            // Uses the same static eventHelper that the buy tracking reads and purchase later
            // passes to the controller.
            setEventHelper(BaseVipActivity.eventHelper)
            setBackCallback {
                onBackPressed()
            }
        }

        binding.agreementText.setOnClickListener {
            // Builds the agreement link by joining decoded fragments with the channel tag and the
            // decoded url, in that order, then opens it through LaunchHelper.
            val url = StringDecoder.decrypt("")
            val templateId = AppConfigManager.buildChannelTag()
            val finalUrl = StringDecoder.decrypt("") + templateId + StringDecoder.decrypt("") + url + StringDecoder.decrypt("")
            LaunchHelper.handleLaunch(this, finalUrl)
        }

        //购买点击事件
        binding.buyButton.setOnClickListener clickBuy@{
            // Taps on the buy button closer together than 1000 ms are ignored, so one purchase is
            // not started twice.
            if (!DebouncingUtils.isValid(binding.buyButton, 1000)) {
                return@clickBuy
            }
            val models = binding.recyclerView.models
            // The bean is null when no products have loaded or the index is beyond the list.
            // Tracking still fires with an empty goods name, and the null check below then stops
            // the purchase.
            val bean = if (models.isNullOrEmpty() || selectedIndex >= models.size) null else models[selectedIndex] as VipProductBean
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    scene = StringDecoder.decrypt(""),
                    canId = StringDecoder.decrypt(""),
                    sectorPosition = StringDecoder.decrypt(""),
                    gridPosition = StringDecoder.decrypt(""),
                    canKey = bean?.showGoodsName ?: "",
                    eventId = BaseVipActivity.eventHelper?.bean?.getExecId() ?: "",
                    fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
                )
            )
            if (bean == null) {
                return@clickBuy
            }
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(StringDecoder.decrypt(""))
                return@clickBuy
            }
            // A login dialog is needed only when StartupManager reports logged in but no account
            // is stored. In every other case the purchase starts directly.
            val result = if (StartupManager.getLoggedIn()) {
                !AppConfigManager.hasUserAccount()
            } else {
                false
            }
            if (result) {
                // The dialog cannot be cancelled, and the purchase continues only from its success
                // callback.
                DialogBuilder.Builder(this).setCancelable(false)
                    .setContent(LoginDialog(this).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallBack {
                        override fun onSuccess() {
                            purchase(bean)
                        }
                    })).show()
            } else {
                purchase(bean)
            }
        }

        setupList()
    }

    /**
     * 显示用户信息
     */
    private fun showUserInfo(profile: Settings2.Profile?) {
        // A null profile leaves the current avatar and nickname untouched.
        if (profile != null) {
            ImageLoader.load(binding.avatarImage, profile.summary, 100.dpToPxFromInt(this))
            binding.nicknameText.text = profile.code2
        }
    }

    private fun showLoginDialog() {
        val hasUserAccount = AppConfigManager.hasUserAccount()
        // Tapping the header does nothing once an account is stored. Otherwise a cancellable login
        // dialog opens with no follow-up action.
        if (hasUserAccount) return
        DialogBuilder.Builder(this).setContent(LoginDialog(this)).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The portrait lock is skipped on API 26, and any exception from setting it is swallowed,
        // so the page still opens.
        try {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
        }

        binding = ActivityVipNatureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initView must come before initData because the product callback uses payTypeHelper,
        // which initView assigns.
        initView(savedInstanceState)
        setupStatusBar()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ToggleState) {
        // When enabled, the payload is shown in the header and saved as JSON in SPUtils. Otherwise
        // the in-memory account and the saved entry are cleared, the header is reset and a toast
        // is shown.
        if (event.isEnabledFlag()) {
            val userInfo = event.payloadCopy
            showUserInfo(userInfo?.profile)
            val json = GsonUtils.toJson(userInfo)
            Tag.log(StringDecoder.decrypt("") + json)
            SPUtils.getInstance().put(StringDecoder.decrypt(""), json)
        } else {
            AppConfigManager.userAccount = null
            SPUtils.getInstance().remove(StringDecoder.decrypt(""))
            resetUserInfo()
            ToastUtils.showShort(StringDecoder.decrypt(""))
        }

    }

    private fun resetUserInfo() {
        // Restores the header to a decoded default nickname and the bundled default avatar.
        binding.nicknameText.text = StringDecoder.decrypt("")
        binding.avatarImage.setImageResource(R.mipmap.fingertip_img_default_avatar)
    }

    private fun initData() {
        EventBus.getDefault().register(this)
        AppConfigManager.bodyType
        PayManager.loadProducts {
            // An empty result returns early and leaves any existing list untouched.
            if (it.size == 0) {
                return@loadProducts
            }
            val productList = mutableListOf<VipProductBean>()
            for (bean in it) {
                // Sign products are left out. For example, loading A, sign product B and C shows A
                // and C, and A goes to payTypeHelper to match selectedIndex 0.
                if (PayManager.isSignProduct(bean)) {
                    continue
                }
                productList.add(bean)
            }
            binding.recyclerView.models = productList
            if (productList.isNotEmpty()) {
                payTypeHelper.setProduct(productList.first())
            }
        }
    }

    private fun showProductDoc(bean: VipProductBean) {
        // A null or empty extra-doc text hides the view, so it takes no space.
        if (bean.goodsExtDoc.isNullOrEmpty()) {
            binding.goodsExtDocView.visibility = View.GONE
        } else {
            binding.goodsExtDocView.visibility = View.VISIBLE
            binding.goodsExtDocView.text = bean.goodsExtDoc
        }
        payTypeHelper.setProduct(bean)
    }

    private fun getPayType(): PayType {
        // Falls back to Alipay if the helper throws, so a purchase always has a pay type.
        return try {
            payTypeHelper.getPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    private fun purchase(bean: VipProductBean) {
        // Sign products are also handed to aliPayHelper before payment. The list shown here
        // excludes them, so only a sign bean passed in some other way takes this branch.
        if (PayManager.isSignProduct(bean)) {
            aliPayHelper.setProduct(bean)
        }
        val controller = VipPayController(this@FingerTipVipActivity, bean)
        // Success exits the page with 0. Failure does nothing, so the user stays on the page and
        // can retry.
        controller.resultListener = object : PayCallback<Int, Int> {
            override fun onSuccess(o: Int) {
                handleSuccess((o as Number).toInt())
            }

            override fun onFailure(o: Int) {
                handleFailure((o as Number).toInt())
            }

            private fun handleSuccess(payType: Int) {
                exitPage(0)
            }

            private fun handleFailure(payType: Int) {
            }
        }
        // The pay type is set on the controller first so that eventHelper.payMode records the same
        // value.
        controller.payType = getPayType()
        val eventHelper = BaseVipActivity.eventHelper
        eventHelper?.payMode = controller.payType
        controller.eventHelper = eventHelper
        controller.aliPayHelper = aliPayHelper
        PayManager.startPay(controller)
    }

    private fun setupStatusBar() {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupList() {
        // A horizontal linear list with an 8 dp divider between cards.
        binding.recyclerView.linear(RecyclerView.HORIZONTAL).divider {
            orientation = DividerOrientation.HORIZONTAL
            setDivider(8.dpToPxFromInt(this@FingerTipVipActivity))
        }.setup {
            addType<VipProductBean>(R.layout.fingertip_item_vip_commodity)
            onClick(R.id.csl_root) {
                // The selection, the extra-doc text and the pay helper's product are updated
                // before notifyDataSetChanged. That rebind restyles both the old and the new
                // selected cards.
                selectedIndex = layoutPosition
                showProductDoc(getModel<VipProductBean>())
                notifyDataSetChanged()
            }
            onBind {
                val model: VipProductBean = getModel()
                val binding = FingertipItemVipCommodityBinding.bind(itemView)
                val layoutParams = binding.itemCard.layoutParams as RecyclerView.LayoutParams
                // Three cards fit the screen width after 48 dp of spacing. For example, a 1080 px
                // screen at density 3 gives (1080 − 96 − 48) / 3 = 312 px per card.
                layoutParams.width =
                    ((ScreenUtils.getScreenWidth() - 32.dpToPxFromInt(context) - 16.dpToPxFromInt(context)) / 3)
                binding.itemCard.layoutParams = layoutParams

                binding.amountText.text = model.showAmount
                binding.goodsNameText.text = model.showGoodsName
                // Chooses the selected or unselected stroke and text colors, and a stroke width of
                // 2 versus 1.
                val isSelected = selectedIndex == layoutPosition
                //更改背景颜色
                val drawable = DrawableCreator.Builder().setStrokeColor(
                    Color.parseColor(StringDecoder.decrypt(if (isSelected) "" else ""))
                ).setCornersRadius(10.pxToDpFloat(context))
                    .setStrokeWidth(if (isSelected) 2.pxToDpFloat(context) else 1.pxToDpFloat(context)).build()
                binding.root.background = drawable
                binding.goodsNameText.setTextColor(
                    Color.parseColor(StringDecoder.decrypt(if (isSelected) "" else ""))
                )
                binding.amountText.setTextColor(
                    Color.parseColor(
                        if (isSelected) StringDecoder.decrypt("")
                        else StringDecoder.decrypt("")
                    )
                )
                binding.extDocText.setTextColor(
                    Color.parseColor(
                        if (isSelected) StringDecoder.decrypt("")
                        else StringDecoder.decrypt("")
                    )
                )
            }
        }
    }

    private fun exitPage(payType: Int) {
        // Resets the preloader and dismisses the popup if it is still referenced. It posts a
        // StrokeAnimator event only when the page was opened from the matching source, then closes
        // this screen.
        ListPreloader.reset()
        WallPaperModuleHelper.popupReference?.get()?.dismiss()
        if (BaseVipActivity.eventHelper?.fromPage == StringDecoder.decrypt("")) {
            EventBus.getDefault().post(StrokeAnimator())
        }
        finish()
    }
}
