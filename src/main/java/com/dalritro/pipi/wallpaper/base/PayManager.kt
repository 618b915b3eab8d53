/*
 * Holds process-wide pay state in one singleton and drives VIP purchases from product queries
 * through the payment call to the result dialogs. startPay reports the click, checks the pay type
 * and product kind, then branches into agreement dialogs, checkAndPay or payNoAutoRenewal. The
 * payment paths pass a request from createBuyRequest to the inner-buy module; on return they log
 * tracking, report discounts and show success, failure or detain dialogs that can lead to another
 * pay attempt. The fields (current and single product, payFinished, last goods, innerBuyListener,
 * countdown) are shared by every caller. checkOrder4Ali returns early unless an inner-buy response
 * with an order id has been stored first.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.talratra.guang.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.pay.dialog.AutoRenewalProxyDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.OpenAutoRenewalDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PaySuccessful4AutoRenewalDialog
import com.dalritro.pipi.wallpaper.detail.elment.MakeSureAgree4PayDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

import unnamed.AbTestManager
import unnamed.AdSwitchManager
import unnamed.AppCore
import unnamed.DialogHelper
import unnamed.DialogManager
import unnamed.HttpRequester
import unnamed.PayCallback
import unnamed.PermissionTracker
import unnamed.RewardCallback
import unnamed.StringDecoder
import unnamed.VipPayController

/**
 * 支付管理类
 */
object PayManager {

    /**
     * Receives countdown ticks from startCountdown: the first argument is the minutes text and the
     * second is the seconds text. It is called on the java.util.Timer background thread, not the
     * main thread.
     */
    interface PayEventListener {
        fun onPayEvent(event: String, eventId: String)
    }

    /**
     * Filled asynchronously by getVipProduct4SinglePay with the first product of one group query,
     * or set directly by callers.
     */
    private var currentProduct: VipProductBean? = null
    /**
     * Filled by the second group query in getVipProduct4SinglePay, independently of
     * currentProduct.
     */
    private var singleProduct: VipProductBean? = null
    /**
     * Set to true when an inner-buy response arrives in startInnerBuy or checkAndPay. Cleared only
     * by resetPayInfo or setPayFinished.
     */
    private var payFinished = false
    private var lastGoodsId = ""
    private var lastPayTypeName = ""
    /**
     * Remaining seconds of the detain countdown. It is decremented on the timer thread and also
     * written by setCountdown.
     */
    private var countdown = 0
    /**
     * startCountdown cancels the previous timer before replacing it, so only the newest timer
     * stays scheduled.
     */
    private var countdownTimer: Timer? = null
    /**
     * Last response from buyWithCallback. checkOrder4Ali reads its orderId and clears it after a
     * successful order check.
     */
    private var innerBuyListener: FunctionInnerBuy.PayResult? = null
    private var payEventListener: PayEventListener? = null

    /**
     * Lazy, so the main-looper Handler is created on first use. Both payment success paths queue
     * an empty message 4096 on it one second later.
     */
    private val postLoginHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /** Forgets the last order (product, finished flag, goods and pay type) at a new start. */
    fun resetPayInfo() {
        currentProduct = null
        payFinished = false
        lastGoodsId = ""
        lastPayTypeName = ""
    }

    fun setCurrentProduct(product: VipProductBean?) {
        currentProduct = product
    }

    fun getCurrentProduct(): VipProductBean? = currentProduct

    fun setPayFinished(finished: Boolean) {
        payFinished = finished
    }

    fun isPayFinished(): Boolean = payFinished

    fun setLastGoodsId(goodsId: String) {
        lastGoodsId = goodsId
    }

    fun getLastGoodsId(): String = lastGoodsId

    fun setLastPayTypeName(typeName: String) {
        lastPayTypeName = typeName
    }

    fun getLastPayTypeName(): String = lastPayTypeName

    fun setCountdown(seconds: Int) {
        countdown = seconds
    }

    fun getCountdownValue(): Int = countdown

    /**
     * Registering a listener also starts a 30-minute countdown (30 * 60 = 1800 s), but only while
     * the stored flag says the detain offer was not yet shown. startCountdown sets that flag, so
     * later registrations leave countdown untouched.
     */
    fun setPayEventListener(listener: PayEventListener) {
        payEventListener = listener
        if (shouldShowDetain()) {
            countdown = 30 * 60
            startCountdown()
        }
    }

    /**
     * 启动倒计时
     */
    private fun startCountdown() {
        // The flag is stored before scheduling, so it counts as shown even if no tick ever runs.
        markDetainShown()
        countdownTimer?.cancel()
        countdownTimer = Timer()
        // Delay 0 and period 1000 ms, so the first tick runs at once. Starting from 1800, it
        // decrements to 1799 and sends formatMinutes 29 and formatSeconds 59.
        countdownTimer?.schedule(object : TimerTask() {
            override fun run() {
                // The tick that takes 1 down to 0 still notifies the listener. The following run
                // sees 0 and cancels the task.
                if (countdown <= 0) {
                    cancel()
                    return
                }
                countdown--
                payEventListener?.onPayEvent(formatMinutes(countdown), formatSeconds(countdown))
            }
        }, 0, 1000)
    }

    /**
     * Removes only pending postLoginHandler messages, such as the delayed 4096. It does not touch
     * countdownTimer.
     */
    fun stopCountdownHandler() {
        postLoginHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 格式化时间显示
     */
    private fun formatTime(seconds: Int): String {
        // Whole minutes by integer division. For example, 605 s gives 10 minutes and 5 seconds;
        // only values under 10 get the decoded prefix.
        val minutes = seconds / 60
        val minStr = if (minutes < 10) {
            StringDecoder.decrypt("") + minutes
        } else {
            minutes.toString()
        }
        val secs = seconds % 60
        return minStr + ":" + if (secs < 10) {
            StringDecoder.decrypt("") + secs
        } else {
            secs.toString()
        }
    }

    /**
     * 1799 / 60 = 29. Values 0 to 9 take the decoded prefix before the digit.
     */
    private fun formatMinutes(seconds: Int): String {
        val min = seconds / 60
        return if (min < 10) {
            StringDecoder.decrypt("") + min
        } else {
            min.toString()
        }
    }

    /**
     * 65 % 60 = 5, which is under 10, so the decoded prefix is added before it.
     */
    private fun formatSeconds(seconds: Int): String {
        val sec = seconds % 60
        return if (sec < 10) {
            StringDecoder.decrypt("") + sec
        } else {
            sec.toString()
        }
    }

    /**
     * 获取协议内容
     */
    val agreeProxyText: String
        get() = if (AbTestManager.isMarked(ABType.CHECK_IS_AGREE_PROXY, 0)) {
            // Group 0 of the CHECK_IS_AGREE_PROXY test gets this text; every other group gets the
            // other one.
            StringDecoder.decrypt("")
        } else {
            StringDecoder.decrypt("")
        }

    /**
     * 检查是否应该显示滞留优惠
     */
    private fun shouldShowDetain(): Boolean {
        // The flag defaults to false when the key was never written, so a fresh install shows the
        // detain countdown once.
        return !SPUtils.getInstance().getBoolean(StringDecoder.decrypt(""), false)
    }

    /**
     * 记录滞留优惠已展示
     */
    private fun markDetainShown() {
        SPUtils.getInstance().put(StringDecoder.decrypt(""), true)
    }

    /**
     * 检查支付宝是否安装
     */
    fun isAlipayInstalled(): Boolean {
        // Checks by package name through AppUtils. The same check is repeated inline in startPay.
        return AppUtils.isAppInstalled(StringDecoder.decrypt(""))
    }

    /**
     * 查询VIP产品列表
     */
    fun getProductList(
        onFailed: () -> Unit = {},
        onResult: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val json = JSONObject()
        if (AdSwitchManager.isIaa()) {
            // Only in IAA mode does the request carry whether the app is installed.
            json.put(StringDecoder.decrypt(""), isAlipayInstalled())
        }
        HttpRequester().queryVipProducts(json, object : RewardCallback<ArrayList<VipProductBean>> {
            override fun onSuccess(data: ArrayList<VipProductBean>?) {
                // A null payload becomes an empty list, so onResult never receives null.
                onResult(data ?: ArrayList())
            }

            override fun onFailure(msg: String?) {
                onFailed()
            }
        })
    }

    /** the VIP products of the pay page (an empty list when the request fails) */
    fun loadProducts(onResult: (ArrayList<VipProductBean>) -> Unit) {
        // Failure is mapped to an empty list, so the caller cannot tell a failed request from an
        // empty catalogue.
        getProductList({ onResult(ArrayList()) }, onResult)
    }

    /**
     * 按分组查询产品列表
     */
    fun getProductListByGroup(
        group: String,
        onFailed: () -> Unit = {},
        onResult: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val json = JSONObject()
        // The group name is the only request parameter.
        json.put(StringDecoder.decrypt(""), group)
        HttpRequester().queryProductList(json, object : RewardCallback<ArrayList<VipProductBean>> {
            override fun onSuccess(data: ArrayList<VipProductBean>?) {
                onResult(data ?: ArrayList())
            }

            override fun onFailure(msg: String?) {
                onFailed()
            }
        })
    }

    /**
     * 设置单个产品
     */
    fun setSingleProduct(product: VipProductBean?) {
        singleProduct = product
    }

    fun getSingleProduct(): VipProductBean? = singleProduct

    /**
     * 加载单次支付产品
     */
    fun getVipProduct4SinglePay() {
        // Two independent requests whose answers can arrive in any order. Each keeps only index 0,
        // and an empty answer leaves the earlier product in place.
        getProductListByGroup(StringDecoder.decrypt(""), onResult = { products ->
            if (products.size > 0) {
                setCurrentProduct(products[0])
            }
        })
        getProductListByGroup(StringDecoder.decrypt(""), onResult = { products ->
            if (products.size > 0) {
                setSingleProduct(products[0])
            }
        })
    }

    fun initInfo4SupportAuthorDialogButtonByVipProductList() {
        // Both values are blanked at once and refilled asynchronously from the first product. They
        // stay empty on failure or an empty list.
        lastGoodsId = ""
        lastPayTypeName = ""
        getProductList(onResult = { products ->
            if (products.size > 0) {
                setLastGoodsId(products[0].showGoodsId ?: "")
                setLastPayTypeName(products[0].showGoodsName ?: "")
            }
        })
    }

    /**
     * 检查订单并获取支付状态
     */
    @Throws(JSONException::class)
    fun checkOrder4Ali(
        activity: Activity,
        product: VipProductBean,
        eventHelper: EventHelper?,
        payCallback: PayCallback<Int, Int>?
    ) {
        // The controller is built and eventHelper.payMode is set to ALI before the order-id check,
        // so eventHelper is changed even when the method returns early.
        val payArg = VipPayController(activity, product)
        eventHelper?.payMode = PayType.ALI
        payArg.eventHelper = eventHelper
        val orderId = innerBuyListener?.orderId
        // Without a stored inner-buy order id, neither payCallback method is called.
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        val json = JSONObject()
        json.put(StringDecoder.decrypt(""), orderId)
        HttpRequester().checkOrder(json, object : RewardCallback<Any> {
            override fun onSuccess(data: Any?) {
                // Clearing the response means a second call finds no order id and returns early.
                innerBuyListener = null
                showPaySuccess4AutoRenewalDialog(payArg) {
                    // Success (0) is reported only from the success dialog's callback. A failed
                    // check reports 3 immediately, with no dialog.
                    payCallback?.onSuccess(0)
                }
            }

            override fun onFailure(msg: String?) {
                payCallback?.onFailure(3)
            }
        })
    }

    /**
     * 启动内部购买
     */
    private fun startInnerBuy(controller: VipPayController) {
        // Called from the OpenAutoRenewalDialog confirm action. The success handler stores the
        // response for checkOrder4Ali; errors are only logged.
        val module = AppCore.getInnerBuyFunction()
        module?.buyWithCallback(
            createBuyRequest(controller),
            { response ->
                Tag.log(StringDecoder.decrypt("") + response.orderId)
                innerBuyListener = response
                payFinished = true
            },
            { error ->
                Tag.log(StringDecoder.decrypt(""))
            }
        )
    }

    /**
     * 创建购买请求
     */
    private fun createBuyRequest(controller: VipPayController): FunctionInnerBuy.PayRequest {
        val request = FunctionInnerBuy.PayRequest()
        request.setPayGoodsId(getPayGoodsId(controller.vipProduct))
        // The request type is fixed at 1 here; the pay channel is passed separately through
        // payWithType where it is used.
        request.setType(1)
        return request
    }

    /**
     * 获取支付商品ID
     */
    private fun getPayGoodsId(product: VipProductBean): String {
        val discounts = product.discountList
        // A discounted goods id wins over the shown one. With several discounts, only index 0 is
        // used.
        return if (discounts != null && discounts.size > 0) {
            discounts[0].actualGoodsId
        } else {
            product.showGoodsId
        }
    }

    /**
     * 上报支付入口
     */
    private fun reportPayClick() {
        val json = JSONObject()
        // Fire-and-forget: only onSuccess is overridden, and it ignores the result.
        json.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        json.put(StringDecoder.decrypt(""), 1)
        HttpRequester().reportPayClick(json, object : RewardCallback<Any> {
            override fun onSuccess(data: Any?) {
            }
        })
    }

    /**
     * 上报产品折扣信息
     */
    private fun reportDiscount(product: VipProductBean) {
        val payAmount = product.showAmount
        val discounts = product.discountList
        var actualGoodsId = ""
        val discountId: String
        // Without discounts, an empty actualGoodsId and discountId are sent alongside the shown
        // amount.
        if (discounts != null && discounts.size > 0) {
            val discount = discounts[0]
            actualGoodsId = discount.actualGoodsId
            discountId = discount.discountId.toString()
        } else {
            discountId = ""
        }
        val json = JSONObject()
        json.put(StringDecoder.decrypt(""), payAmount)
        json.put(StringDecoder.decrypt(""), actualGoodsId)
        json.put(StringDecoder.decrypt(""), discountId)
        HttpRequester().discountReport(json, object : RewardCallback<Any> {
            override fun onSuccess(data: Any?) {
            }
        })
    }

    /**
     * 上报支付成功
     */
    private fun reportPaySuccess(orderId: String, goodsId: String, fromPage: String?) {
        // The source string depends only on whether fromPage matches the launch page tag. A null
        // fromPage takes the second branch.
        val source = StringDecoder.decrypt(if (fromPage == PageTag.LAUNCH.des) "" else "")
        val json = JSONObject()
        json.put(StringDecoder.decrypt(""), orderId)
        json.put(StringDecoder.decrypt(""), goodsId)
        json.put(StringDecoder.decrypt(""), source)
        HttpRequester().reportPaySuccess(json, object : RewardCallback<Any> {
            override fun onSuccess(data: Any?) {
            }
        })
    }

    /**
     * 是否是签约产品
     */
    fun isSignProduct(product: VipProductBean): Boolean {
        // The result decides startPay's sign-product branch and the auto-renewal check after a
        // successful pay().
        return product.commodityProperty == StringDecoder.decrypt("")
    }

    /**
     * 支付入口
     */
    fun startPay(controller: VipPayController) {
        val activity = controller.activity
        val product = controller.vipProduct
        val eventHelper = controller.eventHelper

        // Defaults are filled in only when blank, so values set by the caller are kept.
        val eventName = eventHelper?.eventName ?: ""
        if (TextUtils.isEmpty(eventName)) {
            eventHelper?.eventName = StringDecoder.decrypt("")
        }

        val activityType = eventHelper?.activityType ?: ""
        if (TextUtils.isEmpty(activityType)) {
            eventHelper?.activityType = StringDecoder.decrypt("")
        }

        // The click is reported before the install check, so aborted attempts are reported too.
        reportPayClick()
        val tracker = PermissionTracker.instance
        tracker.setSuppressAd()
        Tag.log(StringDecoder.decrypt("") + controller.payType.des)

        // With ALI and the app missing, only a toast is shown; resultListener gets no callback.
        if (controller.payType == PayType.ALI && !AppUtils.isAppInstalled(StringDecoder.decrypt(""))) {
            ToastUtils.showShort(StringDecoder.decrypt(""))
            return
        }

        tracker.setSuppressAd()

        // Sign product with ALI: test group 0 shows the proxy dialog, 1 checks the agreement box,
        // 2 pays directly, and any other group shows the proxy dialog. A sign product with another
        // pay type goes to checkAndPay. Other products use payNoAutoRenewal.
        if (isSignProduct(product)) {
            if (controller.payType == PayType.ALI) {
                if (AbTestManager.isMarked(ABType.CHECK_IS_AGREE_PROXY, 0)) {
                    showAutoRenewalProxyDialog(controller)
                } else if (AbTestManager.isMarked(ABType.CHECK_IS_AGREE_PROXY, 1)) {
                    checkIsAgreeProxy4Auto(controller)
                } else if (AbTestManager.isMarked(ABType.CHECK_IS_AGREE_PROXY, 2)) {
                    checkAndPay(controller)
                } else {
                    showAutoRenewalProxyDialog(controller)
                }
            } else {
                checkAndPay(controller)
            }
        } else {
            payNoAutoRenewal(controller)
        }
    }

    /**
     * 显示自动续费代理弹窗
     */
    private fun showAutoRenewalProxyDialog(controller: VipPayController) {
        // The dialog cannot be dismissed by back or an outside touch; its confirm action continues
        // to checkAndPay.
        val dialog = AutoRenewalProxyDialog(controller) { checkAndPay(controller) }
        DialogHelper.DialogBuilder(controller.activity)
            .setCancelable(false)
            .setView(dialog)
            .show()
    }

    /**
     * 检查是否同意代理并支付
     */
    fun checkIsAgreeProxy4Auto(controller: VipPayController) {
        val context = controller.activity
        val checkBox = controller.checkBox
        // A null checkBox counts as agreed. An unchecked box opens a confirm dialog that ticks it
        // before paying.
        if (checkBox != null && !checkBox.isChecked) {
            DialogHelper.DialogBuilder(context)
                .setView(MakeSureAgree4PayDialog(context) {
                    checkBox.isChecked = true
                    checkAndPay(controller)
                })
                .show()
        } else {
            checkAndPay(controller)
        }
    }

    /**
     * 检查产品签约类型并支付
     */
    private fun checkAndPay(controller: VipPayController) {
        val product = controller.vipProduct
        // signType 1 buys through buyWithCallback, storing the response for checkOrder4Ali.
        // signType 2 with ALI uses payNoAutoRenewal. Every other combination, including signType 2
        // with a non-ALI type, only shows a toast.
        if (product.signType == 1) {
            val module = AppCore.getInnerBuyFunction()
            module?.buyWithCallback(
                createBuyRequest(controller),
                { response ->
                    Tag.log(StringDecoder.decrypt("") + response.orderId)
                    innerBuyListener = response
                    payFinished = true
                },
                { error ->
                    Tag.log(StringDecoder.decrypt(""))
                }
            )
        } else if (product.signType == 2 && controller.payType == PayType.ALI) {
            payNoAutoRenewal(controller)
        } else {
            ToastUtils.showShort(StringDecoder.decrypt(""))
        }
    }

    private fun retryPay(controller: VipPayController) {
        // Starts a fresh pay() with the same controller, so it sees whatever openVipState is now.
        pay(controller)
    }

    /**
     * 签约产品支付
     */
    private fun pay(payArg: VipPayController) {
        val activity = payArg.activity
        val payType = payArg.payType
        val product = payArg.vipProduct
        val eventHelper = payArg.eventHelper
        val commonCallBack = payArg.resultListener
        // Read once here; both callbacks use this captured value, while writes to
        // payArg.openVipState only affect the next attempt.
        val openVipState = payArg.openVipState
        val module = AppCore.getInnerBuyFunction()
        module?.payWithType(
            activity,
            payType.code,
            createBuyRequest(payArg),
            { response ->
                Tag.log(StringDecoder.decrypt("") + response.orderId)
                // Tracking includes payMode, which the non-renewal path does not send.
                DialogManager.track2(
                    eventHelper?.eventName ?: "",
                    DialogManager.buildParams(
                        eventHelper?.activityType ?: "",
                        StringDecoder.decrypt(""),
                        activityResult = StringDecoder.decrypt(""),
                        goodsName = product.showGoodsName ?: "",
                        execId = eventHelper?.bean?.getExecId() ?: "",
                        payMode = payType.code,
                        payScene = eventHelper?.payScene?.info ?: "",
                        fromPage = eventHelper?.fromPage ?: ""
                    )
                )
                reportDiscount(product)
                postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                // On a first attempt, for a sign product, when not logged in, the auto-renewal
                // state is queried. "Opened" shows the success dialog; "not opened" continues
                // through queryOpenAutoRenewal toward OpenAutoRenewalDialog.
                if (isSignProduct(product) && openVipState && !AdSwitchManager.isLoggedIn()) {
                    payArg.openVipState = false
                    checkProductAutoRenewal(product, {
                        Tag.log(StringDecoder.decrypt(""))
                        showPaySuccessDialog(payArg) {
                            commonCallBack?.onSuccess(0)
                        }
                    }, {
                        Tag.log(StringDecoder.decrypt(""))
                        queryOpenAutoRenewal(payArg)
                    })
                } else {
                    showPaySuccessDialog(payArg) {
                        commonCallBack?.onSuccess(0)
                    }
                }
            },
            { error ->
                Tag.log(StringDecoder.decrypt(""))
                // Trace: on the first failure openVipState is true, so the flag is cleared and a
                // dialog offers a retry. If that retry fails too, it sees false and ends with a
                // toast and onFailure(3).
                if (openVipState) {
                    payArg.openVipState = false
                    // payScene is switched before the detain flow. detainUser gets its default
                    // no-op callback here, so detain codes other than 1 reach no result listener.
                    if (isAlipayInstalled() && !AdSwitchManager.isLoggedIn()) {
                        payArg.eventHelper?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG
                        detainUser(payArg)
                    } else {
                        showPayFailedDialog(payArg) { code ->
                            when (code) {
                                // Code 0 reports failure 4 and code 1 retries pay(); other codes
                                // do nothing.
                                0 -> commonCallBack?.onFailure(4)
                                1 -> pay(payArg)
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(StringDecoder.decrypt("") + error.message)
                    commonCallBack?.onFailure(3)
                }
            }
        )
    }

    /**
     * 非自动续费支付
     */
    private fun payNoAutoRenewal(payArg: VipPayController) {
        val product = payArg.vipProduct
        val activity = payArg.activity
        val payType = payArg.payType
        val eventHelper = payArg.eventHelper
        val openVipState = payArg.openVipState
        val commonCallBack = payArg.resultListener
        // Computed before the call so that reportPaySuccess uses the same goods id that was
        // requested.
        val goodsId = getPayGoodsId(product)
        val module = AppCore.getInnerBuyFunction()
        module?.payWithType(
            activity,
            payType.code,
            createBuyRequest(payArg),
            { response ->
                Tag.log(StringDecoder.decrypt("") + response.orderId)
                DialogManager.track2(
                    eventHelper?.eventName ?: "",
                    DialogManager.buildParams(
                        eventHelper?.activityType ?: "",
                        StringDecoder.decrypt(""),
                        activityResult = StringDecoder.decrypt(""),
                        goodsName = product.showGoodsName ?: "",
                        execId = eventHelper?.bean?.getExecId() ?: "",
                        payScene = eventHelper?.payScene?.info ?: "",
                        fromPage = eventHelper?.fromPage ?: ""
                    )
                )
                reportDiscount(product)
                postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                // The pay-success report and onSuccess(0) wait for the success dialog's callback.
                showPaySuccessDialog(payArg) {
                    val orderId: String = response.orderId
                    reportPaySuccess(orderId, goodsId, eventHelper?.fromPage)
                    commonCallBack?.onSuccess(0)
                }
            },
            { error ->
                if (openVipState) {
                    showPayFailedDialog(payArg) { code ->
                        when (code) {
                            0 -> commonCallBack?.onFailure(4)
                            // The flag is cleared before the recursive call, so a second failure
                            // takes the toast branch and reports 3.
                            1 -> {
                                payArg.openVipState = false
                                payNoAutoRenewal(payArg)
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(StringDecoder.decrypt("") + error.message)
                    commonCallBack?.onFailure(3)
                }
            }
        )
    }

    /**
     * 查询产品是否已开通自动续费
     */
    private fun checkProductAutoRenewal(
        product: VipProductBean,
        onOpened: () -> Unit,
        onNotOpened: () -> Unit
    ) {
        val json = JSONObject()
        json.put(StringDecoder.decrypt(""), getPayGoodsId(product))
        // Any success counts as opened and any failure, network errors included, as not opened;
        // the payload is ignored.
        HttpRequester().queryAutoRenewalState(json, object : RewardCallback<Any> {
            override fun onSuccess(data: Any?) {
                onOpened()
            }

            override fun onFailure(msg: String?) {
                onNotOpened()
            }
        })
    }

    private fun queryOpenAutoRenewal(payArg: VipPayController) {
        val json = JSONObject()
        json.put(StringDecoder.decrypt(""), true)
        // Only success is handled; on failure no dialog appears.
        HttpRequester().queryOpenAutoRenewal(json, object : RewardCallback<Any> {
            override fun onSuccess(data: Any?) {
                showOpenAutoRenewalDialog(payArg)
            }
        })
    }

    /**
     * 支付失败挽留
     */
    fun detainUser(payArg: VipPayController, callback: (Int) -> Unit = {}) {
        Tag.log(StringDecoder.decrypt(""))
        val json = JSONObject()
        json.put(StringDecoder.decrypt(""), true)
        // The detain dialog appears only if this query succeeds; failure shows nothing.
        HttpRequester().queryDetainInfo(json, object : RewardCallback<Any> {
            override fun onSuccess(data: Any?) {
                popDetainUserDialog(payArg, callback)
            }
        })
    }

    private fun popDetainUserDialog(payArg: VipPayController, callback: (Int) -> Unit = {}) {
        Tag.log(StringDecoder.decrypt(""))
        // Code 1 retries through pay() with the same controller; every other code goes to
        // callback.
        DialogHelper.DialogBuilder(payArg.activity)
            .setCancelable(false)
            .setView(PayFailedDetainDialog(payArg) { code ->
                if (code == 1) {
                    pay(payArg)
                } else {
                    callback(code)
                }
            })
            .show()
    }

    private fun onPayResult(payArg: VipPayController, success: Boolean) {
        val callback = payArg.resultListener
        // Both outcomes pass code 0 and differ only in the toast and the listener method.
        val code = 0
        if (success) {
            ToastUtils.showShort(StringDecoder.decrypt(""))
            callback?.onSuccess(code)
        } else {
            ToastUtils.showShort(StringDecoder.decrypt(""))
            callback?.onFailure(code)
        }
    }

    /**
     * 显示自动续费开启弹窗
     */
    private fun showOpenAutoRenewalDialog(payArg: VipPayController) {
        // Confirming this dialog starts startInnerBuy, which stores the response used later by
        // checkOrder4Ali.
        DialogHelper.DialogBuilder(payArg.activity)
            .setCancelable(false)
            .setView(OpenAutoRenewalDialog(payArg) { startInnerBuy(payArg) })
            .show()
    }

    private fun showPaySuccess4AutoRenewalDialog(payArg: VipPayController, callback: () -> Unit) {
        // The dialog cannot be dismissed by back or an outside touch; the callback runs from its
        // own action.
        DialogHelper.DialogBuilder(payArg.activity)
            .setCancelable(false)
            .setView(PaySuccessful4AutoRenewalDialog(payArg) { callback() })
            .show()
    }

    private fun showPaySuccessDialog(payArg: VipPayController, callback: () -> Unit) {
        // The dialog gets the activity, product and eventHelper; the supplied callback runs when
        // the dialog invokes it.
        DialogHelper.DialogBuilder(payArg.activity)
            .setCancelable(false)
            .setView(PaySuccessfulDialog(payArg.activity, { callback() }, payArg.vipProduct, payArg.eventHelper))
            .show()
    }

    private fun showPayFailedDialog(payArg: VipPayController, callback: (Int) -> Unit) {
        // The dialog's integer code is forwarded unchanged to callback, where pay() and
        // payNoAutoRenewal treat 0 as give up and 1 as retry.
        DialogHelper.DialogBuilder(payArg.activity)
            .setCancelable(false)
            .setView(PayFailedDialog(payArg.activity, { code -> callback(code) }, payArg.vipProduct, payArg.eventHelper))
            .show()
    }
}
