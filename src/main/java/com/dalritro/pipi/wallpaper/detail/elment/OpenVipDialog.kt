/*
 * A bottom popup that sells VIP products: the user picks a product in a horizontal list and a
 * payment method, then payment is handed to PayManager. The companion object limits how many times
 * a day the popup may be shown, using a JSON ChanceRecord kept in SPUtils. shouldShowToday creates
 * or resets that record, and onDismiss uses up one chance. onCreate wires the pay-type helper, the
 * product list and the buttons. Payment results, the close icon and back-press detaining all set
 * closeState and then dismiss. onDismissCleanup turns closeState into the caller's callback and
 * releases aliPayHelper.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.BackPressDetainer
import unnamed.Callback2
import unnamed.ChanceRecord
import unnamed.DialogBuilder
import unnamed.LaunchHelper
import unnamed.PayCallback
import unnamed.StartupManager
import unnamed.StringDecoder
import unnamed.VipPayController

/**
 * The caller's PayCallback only receives onSuccess(0) for closeState 2. It receives onFailed(0)
 * for states 0, 1 and 3, and nothing at all for any other value.
 */
class OpenVipDialog(
    activity: Activity,
    callBack: PayCallback<Int, Int>? = null,
    helper: EventHelper? = null
) : BaseBottomPopupView(activity) {
    companion object {
        /**
         * SPUtils key for the serialized ChanceRecord. shouldShowToday and saveDailyRecord write
         * it, and onDismiss reads it and writes it back, so all three must use the same key.
         */
        private val dialogRecordKey: String = StringDecoder.decrypt("")

        /**
         * Formats the current time with the decoded pattern in Locale.CHINA. This string is
         * compared with record.curDate, so the pattern decides how often the allowance resets.
         */
        private fun todayDate(): String {
            val dateFormat = SimpleDateFormat(StringDecoder.decrypt(""), Locale.CHINA)
            return dateFormat.format(Date())
        }

        /**
         * Returns true without any limit when no user info is loaded. If nothing is stored yet, a
         * record is created and its allowance decides the result. If the record matches both
         * today's date and the user's firstDay flag, the popup shows while chanceNum > 0. For
         * example, a record of (0, today, false) for a user whose firstDay is false gives false.
         * Any other mismatch starts a fresh record.
         */
        fun shouldShowToday(): Boolean {
            val userInfo: DevicesUserInfo? = AppConfigManager.loadUserInfo()
            var showNow = true
            if (userInfo != null) {
                val string = SPUtils.getInstance().getString(dialogRecordKey)
                if (TextUtils.isEmpty(string)) {
                    Tag.log(StringDecoder.decrypt(""))
                    showNow = saveDailyRecord(userInfo.firstDay)
                } else {
                    val record = GsonUtils.fromJson(string, ChanceRecord::class.java)
                    val nowDate = todayDate()
                    // Both fields must match. If the firstDay flag differs from the stored one,
                    // the allowance is reset even on the same date.
                    if (record.isFirstDay == userInfo.firstDay && record.curDate == nowDate) {
                        Tag.log(StringDecoder.decrypt("") + record.chanceNum)
                        showNow = record.chanceNum > 0
                    } else {
                        //今日第一次请求
                        Tag.log(StringDecoder.decrypt(""))
                        showNow = saveDailyRecord(userInfo.firstDay)
                    }
                }
            }
            return showNow
        }

        /**
         * Takes the allowance from the cached ad config: newUserVipPopCount on the first day and
         * oldUserVipPopCount otherwise. If no cached config is available, it uses 3 or 1 instead.
         * It overwrites any stored record. It returns num > 0, so a configured count of 0 stops
         * the popup right away.
         */
        private fun saveDailyRecord(firstTime: Boolean): Boolean {
            val innerAdConfigBean: InnerAdConfigBean? = AdManager.getCachedAdConfig()
            val num: Int =
                if (firstTime) innerAdConfigBean?.newUserVipPopCount ?: 3 else innerAdConfigBean?.oldUserVipPopCount ?: 1
            SPUtils.getInstance().put(
                dialogRecordKey,
                GsonUtils.toJson(ChanceRecord(num, todayDate(), firstTime))
            )
            return num > 0
        }
    }

    /**
     * Created on first access, which happens in initPayTypeView and initProductList. The public
     * adapter getter hands out this same instance.
     */
    private val adapterLazy: DialogVipProductAdapter by lazy {
        DialogVipProductAdapter()
    }//vip列表适配器

    val adapter: DialogVipProductAdapter get() = adapterLazy

    /**
     * Assigned in initPayTypeView. getPayType and updateProductDetail both depend on it, so
     * nothing that uses it may run earlier.
     */
    lateinit var payTypeViewHelper: PayTypeViewHelper
    //自带关闭弹框回调 0 默认关闭  1 返回键关闭  2 支付成功  3 支付失败
    var closeState: Int = 0
    var mContext: Activity = activity
    var commonTypeCallBack: PayCallback<Int, Int>? = callBack
    var eventHelper: EventHelper? = helper

    /**
     * Built from the hosting activity. Every branch of onDismissCleanup releases it, so it lives
     * exactly as long as one showing of the dialog.
     */
    private val aliPayHelper: AliPayHelper = AliPayHelper(mContext)

    //返回按钮劝留工具
    var detain4ClickBackHelper: BackPressDetainer = BackPressDetainer(activity)

    /**
     * Any exception falls back to PayType.ALI, including an uninitialized payTypeViewHelper when
     * this is called before initPayTypeView.
     */
    private fun getPayType(): PayType {
        return try {
            payTypeViewHelper.currentPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    /**
     * Shows goodsExtDoc when it is present. Otherwise the text view becomes INVISIBLE, so the
     * layout keeps its space. The renew link appears only for products that
     * PayManager.isSignProduct accepts. Finally the pay-type view is rebound to this product.
     */
    private fun updateProductDetail(product: VipProductBean) {
        val desc = product.goodsExtDoc
        if (!TextUtils.isEmpty(desc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = desc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = INVISIBLE
        }
        findViewById<TextView>(R.id.tvVipRenew).visibility = if (PayManager.isSignProduct(product)) {
            VISIBLE
        } else {
            GONE
        }
        payTypeViewHelper.bindProduct(product)
    }

    /**
     * The login dialog cannot be cancelled. A successful login goes straight on to startPay. A
     * failed one leaves this popup open with nothing else changed.
     */
    private fun showLoginDialog() {
        DialogBuilder.Builder(context)
            .setCancelable(false)
            .setCustomView(LoginDialog(context, object : Callback2 {
                override fun onSuccess(o: Any?) {
                    startPay()
                }

                override fun onFailed() {}
            })).show()
    }

    /**
     * Does nothing when selectedPosition is outside the list, so an empty list never starts
     * payment. Otherwise it records an analytics event and passes sign products to aliPayHelper.
     * It then builds a VipPayController whose result listener sets closeState to 2 or 3 before
     * dismissing.
     */
    private fun startPay() {
        val list = adapter.data
        if (adapter.selectedPosition < list.size) {
            val product = list[adapter.selectedPosition]
            AnalyticsHelper.track(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    eventName = product.showGoodsName.orEmpty(),
                    execId = eventHelper?.bean?.execId.orEmpty(),
                    beanType = eventHelper?.beanType.orEmpty()
                )
            )
            if (PayManager.isSignProduct(product)) {
                aliPayHelper.setProduct(product)
            }
            val controller = VipPayController(mContext as Activity, product)
            controller.resultListener = object : PayCallback<Int, Int> {
                override fun onSuccess(o: Int) {
                    closeState = 2
                    dismiss()
                }

                override fun onFailure(o: Int) {
                    closeState = 3
                    dismiss()
                }
            }
            // The pay type is set before eventHelper.payMode copies it, so the event data and the
            // controller agree on the method.
            controller.payType = getPayType()
            eventHelper?.payScene = PayScene.PAY_DIALOG
            eventHelper?.payMode = controller.payType
            controller.eventHelper = eventHelper
            controller.aliPayHelper = aliPayHelper
            PayManager.startPay(controller)
        }
    }

    /**
     * The current pay type is passed along with the products. The selection callback fills in the
     * detail area for whichever product the adapter marks as selected.
     */
    private fun initProductList() {
        PayManager.loadProducts { list ->
            adapter.submitProducts(list, getPayType()) { selected ->
                updateProductDetail(selected)
            }
        }
    }

    /**
     * Runs before initProductList in onCreate, so payTypeViewHelper already exists when the first
     * product selection calls updateProductDetail.
     */
    private fun initPayTypeView() {
        val helper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot))
        helper.setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
        helper.execute()
        payTypeViewHelper = helper
        findViewById<RecyclerView>(R.id.listVip).apply {
            layoutManager = LinearLayoutManager(this@OpenVipDialog.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@OpenVipDialog.adapter
        }
        // Selection lives in the adapter. A tap updates selectedPosition and the detail area, then
        // redraws every row, because convert picks each row's background by comparing against
        // selectedPosition.
        adapter.setOnItemClickListener { _, _, position ->
            val list = adapter.data
            if (position < list.size) {
                adapter.selectedPosition = position
                updateProductDetail(list[position])
                adapter.notifyDataSetChanged()
            }
        }
        // The posted runnable registers the countdown listener after the timer view is attached.
        // Each event shows the timer when both strings are non-empty and hides it otherwise. The
        // work is switched to the main thread and wrapped in a try.
        findViewById<LinearLayout>(R.id.llTimer).post {
            PayManager.setPayEventListener(object : PayManager.PayEventListener {
                override fun onPayEvent(hour: String, second: String) {
                    runOnMainThread {
                        try {
                            if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(second)) {
                                findViewById<LinearLayout>(R.id.llTimer).visibility =
                                    VISIBLE
                                findViewById<TextView>(R.id.tvHour).text = hour
                                findViewById<TextView>(R.id.tvSecond).text = second
                            } else {
                                findViewById<LinearLayout>(R.id.llTimer).visibility = GONE
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            })
        }
        // The agreement address is joined from decoded fragments around the channel tag and opened
        // with LaunchHelper.
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            val url = StringDecoder.decrypt("")
            val host = AppConfigManager.buildChannelTag()
            val finalUrl = StringDecoder.decrypt("") + host + StringDecoder.decrypt("") + url + StringDecoder.decrypt("")
            LaunchHelper.handleLaunch(mContext, finalUrl)
        }
    }

    /**
     * The aliPayHelper setup and the pay-type view must come before the product list, whose
     * callback binds products into payTypeViewHelper.
     */
    override fun onCreate() {
        super.onCreate()
        aliPayHelper.setHolder(BaseVipActivity.helperHolder.getInstance())
        // When aliPayHelper closes, this is treated as a successful payment: closeState becomes 2,
        // so the caller gets onSuccess.
        aliPayHelper.setOnCloseListener {
            closeState = 2
            dismiss()
        }
        initPayTypeView()
        initProductList()
        // Buy button. It resets the back-press detainer, then records analytics for the selected
        // product. An empty list shows a toast instead. When StartupManager reports logged in but
        // there is no user account, the login dialog runs first. Otherwise payment starts
        // directly.
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            detain4ClickBackHelper.reset()
            val list = adapter.data
            if (adapter.selectedPosition < list.size) {
                //选择的产品
                val selectedProduct = list[adapter.selectedPosition]
                AnalyticsHelper.track(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        eventName = selectedProduct.showGoodsName.orEmpty(),
                        execId = eventHelper?.bean?.execId.orEmpty(),
                        beanType = eventHelper?.beanType.orEmpty()
                    )
                )
            }
            if (adapter.data.size > 0) {
                if (StartupManager.getLoggedIn() && !AppConfigManager.hasUserAccount()) {
                    showLoginDialog()
                } else {
                    startPay()
                }
            } else {
                ToastUtils.showShort(StringDecoder.decrypt(""))
            }
        }

        // Same URL building as the agreement link, but with the device tag in place of the channel
        // tag.
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
            val url = StringDecoder.decrypt("")
            val host = AppConfigManager.buildDeviceTag()
            val vipRenewUrl =
                StringDecoder.decrypt("") + host + StringDecoder.decrypt("") + url + StringDecoder.decrypt("")
            LaunchHelper.handleLaunch(context, vipRenewUrl)
        }
        // The close icon goes through onBackPressed rather than dismiss, so the detain check also
        // applies here.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsHelper.track(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            )
            onBackPressed()
        }
    }

    /**
     * Layout inflated by BaseBottomPopupView for the dialog body.
     */
    override fun getImplLayoutId(): Int = R.layout.layout_dialog_open_vip

    /**
     * Every dismissal uses up one chance, whatever closeState is. The stored count is decremented
     * and clamped at 0, so a record holding 1 becomes 0 and shouldShowToday returns false for the
     * rest of the day. If no record is stored, nothing is written.
     */
    override fun onDismiss() {
        super.onDismiss()
        AnalyticsHelper.track(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                actionType = StringDecoder.decrypt(""),
                execId = eventHelper?.bean?.execId.orEmpty(),
                beanType = eventHelper?.beanType.orEmpty()
            )
        )
        val string: String = SPUtils.getInstance().getString(dialogRecordKey)
        if (!TextUtils.isEmpty(string)) {
            val record: ChanceRecord = GsonUtils.fromJson(string, ChanceRecord::class.java)
            var num: Int = record.chanceNum
            num--
            if (num < 0) {
                num = 0
            }
            record.chanceNum = num
            Tag.log(
                StringDecoder.decrypt("") + num + StringDecoder.decrypt("") + record.isFirstDay
            )
            SPUtils.getInstance().put(dialogRecordKey, GsonUtils.toJson(record))
        }
    }

    /**
     * closeState must already be set when this runs. States 0, 1 and 3 report onFailed(0) and
     * state 2 reports onSuccess(0). aliPayHelper is released in every case.
     */
    override fun onDismissCleanup() {
        super.onDismissCleanup()
        when (closeState) {
            0, 1 -> {
                commonTypeCallBack?.onFailed(0)
                aliPayHelper.release()
            }

            // With no caller callback, success only releases the helper.
            2 -> {
                if (commonTypeCallBack == null) {
                    aliPayHelper.release()
                } else {
                    commonTypeCallBack!!.onSuccess(0)
                    aliPayHelper.release()
                }
            }

            3 -> {
                commonTypeCallBack?.onFailed(0)
                aliPayHelper.release()
            }

            else -> {
                aliPayHelper.release()
            }
        }
    }

    /**
     * Always consumes the back press. The dialog closes only when the detainer reports CLOSE,
     * PAY_SUCCESSFUL or PAY_FAIL, each mapped to closeState 1, 2 or 3. Any other scene keeps the
     * dialog open.
     */
    override fun onBackPressed(): Boolean {
        detain4ClickBackHelper.checkDetain(eventHelper) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> {
                    closeState = 1
                    dismiss()
                }

                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    closeState = 2
                    dismiss()
                }

                Detain4ClickBackScene.PAY_FAIL -> {
                    closeState = 3
                    dismiss()
                }

                else -> {}
            }
        }
        return true
    }

    /**
     * Binds one product row and styles it according to the inherited selectedPosition.
     */
    class DialogVipProductAdapter :
        BaseVipProductAdapter(R.layout.item_dialog_vip_product_list_type1) {
        override fun convert(holder: BaseViewHolder, bean: VipProductBean) {
            bean.type
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text =
                bean.showGoodsName.toString()
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text =
                bean.showAmount.toString()
            holder.itemView.findViewById<TextView>(R.id.tvRealPrice).paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG
            try {
                // The crossed-out price is showAmount plus the discount amount, for example 18 +
                // 12 giving 30.0, appended to a decoded prefix. A missing value counts as 0. A
                // parse error leaves the text as it was.
                val first = bean.showAmount?.toFloat() ?: 0f
                val second = bean.discountAmount?.amount?.toFloat() ?: 0f
                val total = first + second
                holder.itemView.findViewById<TextView>(R.id.tvRealPrice).text =
                    StringDecoder.decrypt("") + total
            } catch (e: Exception) {
            }

            // Both hint views start hidden on every bind, so a reused row does not keep the
            // selected row's text.
            holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
            val root: View = holder.itemView
            val pos = holder.layoutPosition
            // A selected row with showDoc shows the hint and the doc and uses the type1 selected
            // background. A selected row without showDoc uses the plain selected background.
            // Unselected rows get the no_selected background.
            if (selectedPosition == pos) {
                val doc: String? = bean.showDoc
                if (!TextUtils.isEmpty(doc)) {
                    holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).text = doc
                    root.findViewById<View>(R.id.vRoot)
                        .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected_type1)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
                    root.findViewById<View>(R.id.vRoot)
                        .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected)
                }
            } else {
                root.findViewById<View>(R.id.vRoot)
                    .setBackgroundResource(R.mipmap.bg_vip_dialog_product_no_selected)
            }
        }
    }

}
