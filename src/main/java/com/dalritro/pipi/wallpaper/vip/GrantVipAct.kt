/*
 * Runs a VIP purchase screen: products from PayManager fill a horizontal list, the user picks one
 * along with a pay type, and the choice is packed into a VipPayController that PayManager.startPay
 * runs. The base activity's hooks set the screen up. initData builds payTypeHelper and wires
 * aliPayHelper, setupViews binds the list, postData loads products and the expiry text, and
 * bindListeners routes clicks to private handlers that take the activity. A payment can succeed
 * through the controller or be reported by the back-press detainer; either way it ends in
 * dismissAndFinish, which posts EventBus events before leaving. Analytics events are sent at
 * start, back, checkbox, agreement, grant and payment steps.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AbTestManager
import unnamed.ApiCallbacks
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.BackPressDetainer
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.LaunchHelper
import unnamed.ListPreloader
import unnamed.PageIntentHelper
import unnamed.PayCallback
import unnamed.SceneHolder
import unnamed.Settings2
import unnamed.StartupManager
import unnamed.StringDecoder
import unnamed.TextValue
import unnamed.VipPayController

class GrantVipAct : BaseVipActivity() {

    /**
     * Assigned in initData. showProductInfo and onGrantClicked read it directly, so they throw
     * UninitializedPropertyAccessException if reached before that, while getSelectedPayType
     * catches the failure and falls back to ALI.
     */
    lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * Reset on every grant tap and consulted on every back press; its callback decides whether the
     * page closes, finishes as paid, or stays open.
     */
    var backPressDetainer = BackPressDetainer(this)
    /**
     * Holds the product list and selectedPosition, which together are the only record of which
     * product is chosen.
     */
    val adapter: VipProductAdapter by lazy {
        VipProductAdapter()
    }
    /**
     * initData gives it the event helper and a back callback, startPayment registers sign products
     * with it and hands it to the controller, and onDestroy releases it.
     */
    private val aliPayHelper = AliPayHelper(this)

    /**
     * Starts empty and is filled only when the banner request succeeds.
     */
    val vipBannerAdapter: VipBannerAdapter by lazy {
        VipBannerAdapter(this, arrayListOf())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_grant_vip
    }


    // Shows a prompt and closes the page after a delay when the launch intent asks for it
    private fun checkExitIntent() {
        // The Handler uses the main looper, so the dismissal and close run on the UI thread 1000
        // ms after the prompt appears.
        if (PageIntentHelper.readFlagExtra(intent)) {
            AppConfigManager.showPrompt(StringDecoder.decrypt(""), activity = this)
            Handler(Looper.getMainLooper()).postDelayed({
                AppConfigManager.dismissProgressBar(this)
                // Calling super skips this class's onBackPressed override, so closing here sends
                // no second back event and triggers no detain check.
                super.onBackPressed()
            }, 1000)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Shared exit path after a paid purchase. It releases the preloader, dismisses a wallpaper
     * popup if the reference and its target are both present, and posts SceneHolder to
     * subscribers. TextValue is posted only for one particular source page.
     */
    override fun dismissAndFinish(retry: Int) {
        ListPreloader.release()
        WallPaperModuleHelper.popupReference?.get()?.dismiss()
        EventBus.getDefault().post(SceneHolder())
        if (BaseVipActivity.eventHelper?.fromPage == StringDecoder.decrypt("")) {
            EventBus.getDefault().post(TextValue())
        }
        // Runs last so both events are posted before the page starts closing.
        checkExitIntent()
    }

    override fun onStart() {
        super.onStart()
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                eventIds = StringDecoder.decrypt(""),
                eventNames = StringDecoder.decrypt(""),
                actionType = StringDecoder.decrypt(""),
                execId = BaseVipActivity.eventHelper?.bean?.getExecId() ?: "",
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
    }

    /**
     * Logs the back action, then hands the decision to backPressDetainer. CLOSE exits through the
     * base implementation, PAY_SUCCESSFUL takes the same exit as a successful payment, and any
     * other scene leaves the page open.
     */
    override fun onBackPressed() {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                eventIds = StringDecoder.decrypt(""),
                eventNames = StringDecoder.decrypt(""),
                moduleName = StringDecoder.decrypt(""),
                actionType = StringDecoder.decrypt(""),
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
        backPressDetainer.detain(BaseVipActivity.eventHelper) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> {
                    // Inside this lambda super still means BaseVipActivity, so the call does not
                    // re-enter this override and loop through the detainer again.
                    super.onBackPressed()
                }

                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    dismissAndFinish(0)
                }

                else -> {}
            }
        }
    }


    /**
     * Only the tracked value depends on isChecked; the checkbox itself is passed to the payment
     * controller later in startPayment.
     */
    private fun onAgreeChanged(button: CompoundButton, isChecked: Boolean) {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                eventIds = StringDecoder.decrypt(""),
                eventNames = StringDecoder.decrypt(""),
                moduleName = StringDecoder.decrypt(""),
                actionType = StringDecoder.decrypt(""),
                redirectUrl = StringDecoder.decrypt(
                    if (isChecked) "" else ""
                )
            )
        )
    }

    /**
     * Sends the close icon through onBackPressed, so it gets the same tracking and detain handling
     * as the system back key.
     */
    private fun onCloseClicked(act: GrantVipAct, it: View) {
        act.onBackPressed()
    }

    /**
     * Builds the launch target from decoded pieces around the channel tag from AppConfigManager,
     * then hands it to LaunchHelper after logging the tap.
     */
    private fun onAgreementClicked(act: GrantVipAct, view: View) {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                eventIds = StringDecoder.decrypt(""),
                eventNames = StringDecoder.decrypt(""),
                moduleName = StringDecoder.decrypt(""),
                actionType = StringDecoder.decrypt(""),
                redirectUrl = StringDecoder.decrypt("")
            )
        )
        val path = StringDecoder.decrypt("")
        val channelId = AppConfigManager.buildChannelTag()
        LaunchHelper.handleLaunch(
            act,
            StringDecoder.decrypt("") + channelId + StringDecoder.decrypt("") + path + StringDecoder.decrypt("")
        )
    }

    /**
     * Same pattern as the agreement link, but built around the device tag and sent without an
     * analytics event.
     */
    private fun onRenewClicked(act: GrantVipAct, view: View) {
        val path = StringDecoder.decrypt("")
        val targetId = AppConfigManager.buildDeviceTag()
        LaunchHelper.handleLaunch(
            act,
            StringDecoder.decrypt("") + targetId + StringDecoder.decrypt("") + path + StringDecoder.decrypt("")
        )
    }

    /**
     * Shows the tapped product's info and pay options first, then stores the position and redraws
     * the whole list, so both the old and the new selection repaint.
     */
    private fun onProductItemClicked(
        act: GrantVipAct,
        adapter1: BaseQuickAdapter<*, *>,
        it: View,
        position: Int
    ) {
        act.showProductInfo(act.adapter.products[position])
        act.adapter.selectedPosition = position
        act.adapter.notifyDataSetChanged()
    }

    /**
     * Checks run in this order: a one-second debounce, a valid selection, network, then the
     * account state. The analytics event is sent before the null and network checks, so it is
     * still logged when those abort.
     */
    private fun onGrantClicked(act: GrantVipAct, it: View) {
        // Runs before the debounce, so even a tap rejected as too quick resets the detainer.
        act.backPressDetainer.reset()
        // isValid rejects a tap that comes within 1000 ms of the last accepted one. For example,
        // taps at 0 ms and 600 ms start one payment, and a further tap at 1200 ms is accepted
        // again.
        val textViewIsClickValid = DebouncingUtils.isValid(act.findViewById<TextView>(R.id.tvVipGrant), 1000.toLong())
        if (!textViewIsClickValid) {
            return
        }
        var selectedProduct: VipProductBean? = null
        act.adapter
        // Bounds check on the upper side. With no products loaded, size is 0 and position 0 fails
        // it, so selectedProduct stays null and the handler returns after tracking.
        if (act.adapter.selectedPosition < act.adapter.products.size) {
            selectedProduct = act.adapter.products[act.adapter.selectedPosition]
        }
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                eventIds = StringDecoder.decrypt(""),
                eventNames = StringDecoder.decrypt(""),
                moduleName = StringDecoder.decrypt(""),
                actionType = StringDecoder.decrypt(""),
                redirectUrl = selectedProduct?.showGoodsName ?: "",
                execId = BaseVipActivity.eventHelper?.bean?.getExecId() ?: "",
                payMode = act.payTypeHelper.getPayType().code,
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
        if (selectedProduct == null) {
            return
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(StringDecoder.decrypt(""))
            return
        }
        val isLoggedIn = StartupManager.getLoggedIn()
        val hasUserAccount = AppConfigManager.hasUserAccount()
        // When startup reports a login but no stored account exists, a non-cancelable login dialog
        // opens and payment starts only from its success callback; otherwise payment starts at
        // once.
        if (isLoggedIn && !hasUserAccount) {
            DialogHelper.DialogBuilder(act)
                .setCancelable(false)
                .setContentView(LoginDialog(act)
                    .withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallBack {
                        override fun onSuccess() {
                            // The earlier null return guarantees a value, but Kotlin cannot
                            // smart-cast a captured var inside the callback, hence the !!.
                            act.startPayment(selectedProduct!!)
                        }
                    }))
                .show()
        } else {
            act.startPayment(selectedProduct!!)
        }
    }

    /**
     * Fills the nickname and avatar from the profile. loaded stays null when there is no profile
     * or no avatar url, and in that case the name is overwritten with a fixed decoded text, even
     * if a nickname was just set.
     */
    private fun bindUserInfo(w: Settings2?) {
        val profile = w?.profile
        var loaded: Any? = null
        if (profile != null) {
            val url = profile.summary
            val nickName = profile.code2
            findViewById<TextView>(R.id.tvName).text = nickName ?: ""
            if (url != null) {
                loaded = Glide.with(this@GrantVipAct).load(url)
                    .into(findViewById<CircleImageView>(R.id.imgPhoto))
            }
        }
        if (loaded == null) {
            findViewById<TextView>(R.id.tvName).text = StringDecoder.decrypt("")
        }
    }

    /**
     * Sign products are also registered with aliPayHelper. The chosen pay type is stored on both
     * the controller and the shared eventHelper, and the agree checkbox is passed along. Only
     * success is acted on: it closes through dismissAndFinish, while failure leaves the page
     * unchanged.
     */
    private fun startPayment(bean: VipProductBean) {
        val payType = getSelectedPayType()
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                eventIds = StringDecoder.decrypt(""),
                eventNames = StringDecoder.decrypt(""),
                moduleName = StringDecoder.decrypt(""),
                actionType = StringDecoder.decrypt(""),
                redirectUrl = bean.showGoodsName ?: "",
                execId = BaseVipActivity.eventHelper?.bean?.getExecId() ?: "",
                payMode = payType.code,
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
        if (PayManager.isSignProduct(bean)) {
            aliPayHelper.setVipProduct(bean)
        }
        val payController = VipPayController(this, bean)
        payController.resultListener = object : PayCallback<Int, Int> {
            override fun onSuccess(value: Int) {
                dismissAndFinish(0)
            }

            override fun onFailure(value: Int) {}
        }
        payController.payType = payType
        BaseVipActivity.eventHelper?.payMode = payType
        payController.eventHelper = BaseVipActivity.eventHelper
        payController.aliPayHelper = aliPayHelper
        payController.checkBox = findViewById<CheckBox>(R.id.cbAgree)
        PayManager.startPay(payController)
    }

    /**
     * Any exception from payTypeHelper, including the lateinit one before initData assigns it,
     * yields PayType.ALI.
     */
    private fun getSelectedPayType(): PayType {
        try {
            return payTypeHelper.getPayType()
        } catch (e: Exception) {
        }
        return PayType.ALI
    }

    /**
     * The grant button shows PayManager.agreeProxyText, and the product list scrolls horizontally
     * using the lazily created adapter.
     */
    override fun setupViews() {
        super.setupViews()
        findViewById<TextView>(R.id.tvVipGrant).text = PayManager.agreeProxyText
        bindUserInfo(AppConfigManager.loadUserAccount())
        findViewById<RecyclerView>(R.id.listVip).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.listVip).adapter = adapter
    }

    /**
     * Products arrive asynchronously through the callback, and the expiry text is fetched
     * alongside without waiting for them.
     */
    override fun postData() {
        super.postData()
        PayManager.loadProducts { products ->
            performProductInfo(products)
        }
        loadVipExpireDates()
    }

    private fun loadVipExpireDates() {
        AppConfigManager.fetchUserInfo(
            object : AppConfigManager.ProgressCallback {
                // The outcome is judged by hasVipTypeOne, not by errorCode. Each vipType 1 entry
                // writes its vipDate in turn, so the last such entry is what stays shown; without
                // that type, a fixed decoded text is shown instead.
                override fun onResult(errorCode: Int) {
                    if (AppConfigManager.hasVipTypeOne()) {
                        val userInfo = AppConfigManager.loadUserInfo()
                        val vipDtoList = userInfo?.wallpaperVipDto?.wallpaperVipList
                        vipDtoList?.forEach { item ->
                            if (item.vipType == 1) {
                                findViewById<TextView>(R.id.tvDes)?.text = item.vipDate ?: ""
                            }
                        }
                    } else {
                        val tvDes = findViewById<TextView>(R.id.tvDes)
                        tvDes?.text = StringDecoder.decrypt("")
                    }
                }
            }
        )
    }

    override fun bindListeners() {
        super.bindListeners()
        // Captures the activity so the listener lambdas can pass it to the handler functions.
        val act = this
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClicked(act, it) }
        adapter.setOnItemClickListener { adapter1, view, position ->
            onProductItemClicked(act, adapter1, view, position)
        }
        findViewById<TextView>(R.id.tvVipGrant).setOnClickListener { onGrantClicked(act, it) }
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener { onAgreementClicked(act, it) }
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener { onRenewClicked(act, it) }
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreeChanged(buttonView, isChecked)
        }
    }

    /**
     * An empty result is ignored, leaving the list and info area as they were. Otherwise the
     * adapter receives the products and the current pay type, and shows the product its callback
     * hands back.
     */
    fun performProductInfo(products: ArrayList<VipProductBean>) {
        if (products.size == 0) {
            return
        }
        adapter.submitProducts(products, getSelectedPayType()) {
            showProductInfo(it)
        }
    }

    /**
     * Info text appears only when goodsExtDoc is non-empty. The agree checkbox appears only for a
     * sign product when CHECK_IS_AGREE_PROXY is marked with 1, and the renew link appears for any
     * sign product. For example, a sign product outside that test shows the renew link but hides
     * the checkbox.
     */
    private fun showProductInfo(bean: VipProductBean) {
        if (!TextUtils.isEmpty(bean.goodsExtDoc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = bean.goodsExtDoc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }

        if (PayManager.isSignProduct(bean) && AbTestManager.isMarked(ABType.CHECK_IS_AGREE_PROXY, 1)) {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.VISIBLE
        } else {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tvVipRenew).visibility = if (PayManager.isSignProduct(bean)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Runs after the visibility updates, letting the pay type view adjust to the same product.
        payTypeHelper.bindProduct(bean)
    }

    override fun initData() {
        super.initData()
        // Wraps the view under rlPayRoot and runs execute once. This must happen before any
        // product is shown, because showProductInfo uses this helper.
        payTypeHelper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot)).apply { execute() }
        aliPayHelper.eventHelper = BaseVipActivity.eventHelper
        // Backs out of the pay flow through onBackPressed, so that path is also tracked and
        // checked by the detainer.
        aliPayHelper.backCallback = {
            onBackPressed()
        }
        loadOpenVipBanner()
    }

    private fun setupBanner() {
        findViewById<Banner<*, *>>(R.id.openVipBanner).visibility = View.VISIBLE
        // The lifecycle observer ties the banner to this activity's lifecycle; it scrolls
        // vertically with a circle indicator.
        findViewById<Banner<*, *>>(R.id.openVipBanner).addBannerLifecycleObserver(this).setAdapter(vipBannerAdapter)
            .setOrientation(Banner.VERTICAL).setIndicator(CircleIndicator(this), false)
        findViewById<Banner<*, *>>(R.id.openVipBanner).start()
    }

    private fun loadOpenVipBanner() {
        EventTracker().request(
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(obj: JSONObject?) {
                    // The response carries the banner data as a JSON string field, which Gson
                    // turns into the group object.
                    val group: OpenVipBannerItemBeanGroup? = obj?.let {
                        GsonUtils.fromJson(it.optString(StringDecoder.decrypt("")), OpenVipBannerItemBeanGroup::class.java)
                    }
                    group?.lamps?.let {
                        vipBannerAdapter.addData(it)
                        setupBanner()
                    }
                }

                override fun onFailure(obj: JSONObject?) {
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown, so aliPayHelper lives for the whole activity lifetime.
        aliPayHelper.release()
    }

    companion object {
        /**
         * Kept in the companion, so one value is shared by every instance for the life of the
         * process; only the two accessors below touch it.
         */
        private var grantEnabled = false

        fun isGrantEnabled(): Boolean {
            return grantEnabled
        }

        fun setGrantEnabled(enabled: Boolean) {
            grantEnabled = enabled
        }

        fun launch(context: Context) {
            // Starts this screen with an explicit intent that carries no extras.
            context.startActivity(Intent(context, GrantVipAct::class.java))
        }
    }
}
