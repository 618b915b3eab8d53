/*
 * Shows a VIP purchase screen: products from PayManager fill a horizontal list, the chosen
 * product's details are shown, and a grant tap starts payment through VipPayController using the
 * pay type picked in PayTypeViewHelper. The selected index lives in the adapter's
 * selectedPosition, which both the item click handler and the grant button read. payTypeHelper and
 * the AliPayHelper wiring are set up in initData, and currentPayType falls back to ALI while
 * payTypeHelper is still unassigned. EventBus registration in initData is undone in onDestroy, and
 * account events refresh the nickname shown at the top.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.DialogBuilder
import unnamed.LaunchHelper
import unnamed.PayCallback
import unnamed.Settings2
import unnamed.StartupManager
import unnamed.StringDecoder
import unnamed.ToggleState
import unnamed.UserVipState
import unnamed.VipPayController

class NatureGrantVipAct : BaseVipActivity() {

    companion object {
        /**
         * Launches the screen with a plain explicit intent that carries no extras.
         */
        fun start(context: Context) {
            val intent =  Intent(context, NatureGrantVipAct::class.java)
            context.startActivity(intent)
        }
    }

    lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * Created together with the activity and shared with every payment controller built in doPay,
     * so its sign-product mark and back callback apply to each payment; onDestroy releases it.
     */
    private val aliPayHelper = AliPayHelper(this)
    val vipProductAdapter by lazy {
        NatureVipProductAdapter()
    }
    val vipBannerAdapter by lazy {
        VipBannerAdapter(this, ArrayList())
    }

    override fun getLayoutId(): Int = R.layout.activity_grant_vip_nature

    override fun initView() {
        super.initView()

        val userInfo = AppConfigManager.loadUserInfo()
        userInfo?.wallpaperVipDto?.wallpaperVipList

        // The product list scrolls horizontally and is backed by the single lazily created adapter
        // that the click handlers also read.
        findViewById<RecyclerView>(R.id.listVip)!!.apply {
            layoutManager = LinearLayoutManager(this@NatureGrantVipAct, LinearLayoutManager.HORIZONTAL, false)
            adapter = vipProductAdapter
        }
    }

    override fun bindListeners() {
        super.bindListeners()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener(this::onCloseClick)
        vipProductAdapter.setOnItemClickListener(this::onProductItemClick)
        findViewById<BLTextView>(R.id.tvVipGrant).setOnClickListener(this::onGrantClick)
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener(this::onAgreementClick)
        findViewById<ConstraintLayout>(R.id.clUserInfo).setOnClickListener(this::onLoginClick)
    }

    override fun loadData() {
        super.loadData()

        // Results arrive through a callback and are forwarded to showProductList.
        PayManager.loadProducts {
            this@NatureGrantVipAct.showProductList(it)
        }
    }

    /**
     * An empty result returns early, so the adapter keeps whatever it showed before; otherwise the
     * products are submitted with the current pay type, and the callback sends a product to
     * showProductInfo.
     */
    fun showProductList(products: ArrayList<VipProductBean>) {
        if (products.size == 0){
            return
        }
        vipProductAdapter.submitProducts(products, currentPayType()) { product ->
            this@NatureGrantVipAct.showProductInfo(product)
        }
    }

    override fun initData() {
        super.initData()

        // Without this registration neither @Subscribe method receives events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this)

        findViewById<TextView>(R.id.tv_no_vip_tip)!!.run {
            // The tip is visible only when the user holds no VIP of any kind.
            visibility = if (AppConfigManager.hasAnyVip()) View.GONE else View.VISIBLE
        }

        AppConfigManager.refreshUserInfo()

        // Fills the nickname from the locally stored account before any account event arrives.
        updateUserInfo()

        // The helper is built on the pay-type area, given the NATURE style and then executed; this
        // is the only assignment of the lateinit field.
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot)).apply {
            style = PayTypeViewHelper.Style.NATURE
            execute()
        }

        val aliPayHelper = aliPayHelper
        aliPayHelper.initWith(eventHelperOrNull)
        // The helper's back callback closes the screen the same way the close button does.
        aliPayHelper.setOnBackCallback {
            onBackPressed()
        }
    }

    private fun onAgreementClick(view: View) {
        // 埋点协议
        AnalyticsHelper.track(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        val suffix = StringDecoder.decode("")
        val channel = AppConfigManager.buildChannelTag()
        // The URL is assembled from decoded fragments around the channel tag and the suffix, then
        // handed to LaunchHelper.
        val url = StringDecoder.decode("") + channel + StringDecoder.decode("") + suffix + StringDecoder.decode("")
        LaunchHelper.handleLaunch(this@NatureGrantVipAct, url)
    }

    private fun onLoginClick(view: View) {
        // The login dialog opens only when no account exists; with an account the tap does
        // nothing.
        if (!AppConfigManager.hasUserAccount()) {
            DialogBuilder.Builder(this)
                .setDialog(LoginDialog(this))
                .show()
        }
    }

    private fun onCloseClick(view: View) {
        onBackPressed()
    }

    private fun onProductItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        (adapter as NatureVipProductAdapter).run {
            // The position is stored before notifyDataSetChanged so the redraw marks the new item;
            // the bounds check skips the info update for a position past the data.
            selectedPosition = position
            val products = data
            if (position < products.size) {
                showProductInfo(products[position])
            }
            notifyDataSetChanged()
        }
    }

    private fun onGrantClick(gloss: View) {
        // A repeat tap within 1000 ms of the last accepted one is ignored, so a double tap starts
        // only one payment.
        if (!DebouncingUtils.isValid(findViewById<BLTextView>(R.id.tvVipGrant), 1000)) {
            return
        }

        var product: VipProductBean? = null
        val adapter = vipProductAdapter
        val products = adapter.data
        // If selectedPosition is past the data, product stays null; the tracking event still fires
        // with an empty name, and the method then returns.
        if (adapter.selectedPosition < products.size) {
            product = products[adapter.selectedPosition]
        }
        //增加埋点
        AnalyticsHelper.track(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                product?.showGoodsName ?: "",
                eventHelperOrNull?.bean?.getExecId() ?: "",
                fromPage = eventHelperOrNull?.fromPage ?: ""
            )
        )
        product ?: return;
        if (NetworkUtils.isConnected()) {
            // When the logged-in flag is set but no account is stored, a non-cancelable login
            // dialog is shown and payment starts only from its success callback; otherwise payment
            // starts at once.
            if (StartupManager.getLoggedIn() && !AppConfigManager.hasUserAccount()) {
                DialogBuilder.Builder(this)
                    .setCancelable(false)
                    .setDialog(LoginDialog(this).withLoginSuccessCallBack(object :
                        LoginDialog.LoginSuccessCallBack {
                        override fun onSuccess() {
                            this@NatureGrantVipAct.doPay(product!!)
                        }
                    }))
                    .show()
            } else {
                doPay(product!!)
            }
        } else {
            // Without a connection a toast is shown and nothing is paid.
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    // 构建支付入口
    private fun doPay(product: VipProductBean) {
        // Sign products are marked on the shared helper before the controller is built.
        if (PayManager.isSignProduct(product)) {
            this@NatureGrantVipAct.aliPayHelper.markSignProduct(product)
        }
        VipPayController(this@NatureGrantVipAct, product).apply {
            resultListener = object : PayCallback<Int, Int> {
                override fun onSuccess(result: Int) {
                    // A successful payment closes the screen through dismissAndFinish with 0.
                    this@NatureGrantVipAct.dismissAndFinish(0)
                }

                override fun onFailure(error: Int) {
                }
            }
            payType = currentPayType()
            val helper = eventHelperOrNull
            // The chosen pay type is also written to the event helper's payMode, so tracking
            // carries the same type that the controller uses.
            helper?.payMode = payType
            eventHelper = helper
            aliPayHelper = this@NatureGrantVipAct.aliPayHelper
        }.let { PayManager.startPay(it) }
    }

    private fun currentPayType(): PayType {
        // Reading the lateinit payTypeHelper before initData assigns it throws; the catch turns
        // that into ALI.
        return try {
            payTypeHelper.payType
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The shared pay helper is released after unregistering from EventBus.
        aliPayHelper.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ToggleState) {
        // Only enabled events update the nickname, using the event's payload.
        if (event.isEnabledFlag()) {
            updateUserInfo(event.payloadCopy)
        }
    }

    // 读取本地保存的账号并刷新用户信息
    private fun updateUserInfo() {
        val spUtils = SPUtils.getInstance()
        // An empty stored string skips the parse, leaving AppConfigManager.userAccount and the
        // nickname as they were.
        val json = spUtils.getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(json)) {
            val account: Settings2? = GsonUtils.fromJson(json, Settings2::class.java)
            Tag.log(StringDecoder.decode("") + account)
            AppConfigManager.userAccount = account
            updateUserInfo(account)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserVipState) {
        event.userInfo?.vip
    }

    private fun updateUserInfo(userAccount: Settings2?) {

        // A null account or profile shows an empty nickname rather than stale text.
        findViewById<TextView>(R.id.tvVipNickName).text = userAccount?.profile?.code2 ?: ""
    }

    private fun showProductInfo(product: VipProductBean) {
        product.goodsExtDoc.run {
            // The extra product text is shown when present and hidden when empty, so switching
            // products never leaves the previous product's text behind.
            if (!TextUtils.isEmpty(this)) {
                findViewById<TextView>(R.id.tvProductInfo)!!.run {
                    visibility = View.VISIBLE
                    text = product.goodsExtDoc
                }
            } else {
                findViewById<TextView>(R.id.tvProductInfo)!!.visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.tvVipRenew)!!.run {
            // The renew label appears only for sign products, the same check doPay uses.
            visibility = if (PayManager.isSignProduct(product)) View.VISIBLE else View.GONE
        }

        // Passing the product to payTypeHelper needs initData to have assigned it first.
        payTypeHelper.product = product
    }
}
