/*
 * Shows a bottom popup that confirms buying a single theme or wallpaper and starts its payment.
 * Each show hands the popup to PhaseListener.LifecycleRunner. onPrepare picks payType and
 * vipProductBean from eventHelper.bean. onStart fills the icon, pay text and price from those two
 * fields, and onStop wires the close, agreement and pay clicks. The pay click builds a
 * VipPayController for the product and passes it to PayManager.startPay; on success the item is
 * marked unlocked, commonCallBack gets 0 and the popup closes.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.ExecItem
import unnamed.LaunchHelper
import unnamed.PayCallback
import unnamed.PhaseListener
import unnamed.StringDecoder
import unnamed.VipPayController

/**
 * 单品售卖的支付确认弹框
 */
class SinglePayConfirmDialog(
    var mActivity: Activity,
    var scene: SinglePayDialog.Scene,    // 支付场景
    var eventHelper: EventHelper,
    /** 公共的回调 */
    var commonCallBack: PayCallback<Int, Int>
) : BaseBottomPopupView(mActivity), PhaseListener {

    // 产品
    private var vipProductBean: VipProductBean? = null
    // 支付方式，微信支付和支付宝支付
    private var payType: PayType = PayType.ALI

    /**
     * The layout must contain imgPayIcon, tvPayInfo, tvPrice, imgClose, tvAgreementInfo and llPay,
     * all of which are looked up below.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_single_pay_confirm
    }

    /**
     * Nothing is released here because the controller created on each pay click is never stored in
     * a field.
     */
    override fun onRelease() {
    }

    override fun onShow() {
        super.onShow()
        // execute is called on every show, so this popup is handed to the lifecycle runner again
        // each time it appears.
        execute()
    }


    override fun onPrepare() {
        var bean = eventHelper.bean
        // ALI is chosen whenever its app is installed, otherwise WX, so onPrepare only ever sets
        // these two values.
        if (PayManager.isAlipayInstalled()) {
            payType = PayType.ALI
        } else {
            payType = PayType.WX
        }
        // THEME uses the single-item product, and both wallpaper types use the current product.
        // Any other type gives null. A bean that is not a BaseBean leaves vipProductBean at its
        // previous value.
        if (bean is BaseBean) {
            vipProductBean = when (bean.beanType) {
                BeanType.THEME -> {
                    PayManager.getSingleProduct()
                }
                BeanType.WALLPAPER_DYNAMIC,
                BeanType.WALLPAPER_STATIC -> {
                    PayManager.getCurrentProduct()
                }
                else -> {
                    null
                }
            }
        }
        // This event is sent only when a bean exists. It must stay after the payType assignment
        // because getPayTypeStr reads the freshly chosen value.
        eventHelper.bean?.apply {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    popName = StringDecoder.decode(""),
                    contentType = getBeanTypeStr(this),
                    contentId = this.getExecId(),
                    payType = getPayTypeStr()
                )
            )
        }
    }

    override fun onStart() {
        // The icon and pay text follow payType from onPrepare; if this ran before onPrepare, the
        // default ALI choice would be shown.
        if (payType == PayType.ALI) {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_ali_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringDecoder.decode("")
        } else {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_wechat_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringDecoder.decode("")
        }
        // The price is set only when a product was found; otherwise tvPrice keeps its layout text.
        vipProductBean?.apply {
            findViewById<TextView>(R.id.tvPrice).text = StringDecoder.decode("") + showAmount
        }
    }

    override fun onStop() {
        // Close records an analytics event when a bean exists, then dismisses without calling
        // commonCallBack.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            eventHelper.bean?.apply {
                AnalyticsHelper.track(
                    StringDecoder.decode(""),
                    AnalyticsHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        getBeanTypeStr(this),
                        this.getExecId(),
                        payType = getPayTypeStr()
                    )
                )
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tvAgreementInfo).setOnClickListener {
            // The agreement address is built from decoded pieces around the channel tag and opened
            // in mActivity through LaunchHelper.
            var vipAgreementUrl = StringDecoder.decode("")
            var channelTag = AppConfigManager.buildChannelTag()
            LaunchHelper.handleLaunch(
                mActivity,
                StringDecoder.decode("") +
                    channelTag +
                    StringDecoder.decode("") +
                    vipAgreementUrl +
                    StringDecoder.decode("")
            )
        }
        findViewById<LinearLayout>(R.id.llPay).setOnClickListener {
            // With no product for the bean type, the click only shows a toast. Inside the inner
            // apply block, this refers to the bean; after that block ends, it refers to the
            // product again.
            vipProductBean?.apply {
                eventHelper.bean?.apply {
                    AnalyticsHelper.track(
                        StringDecoder.decode(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            getBeanTypeStr(this),
                            this.getExecId(),
                            payType = getPayTypeStr()
                        )
                    )
                }
                // Here this is the VipProductBean, so the controller is built for the product
                // rather than for eventHelper.bean.
                val vipPayController = VipPayController(mActivity, this)
                vipPayController.resultListener =
                    object : PayCallback<Int, Int> {
                        override fun onSuccess(data: Int) {
                            // The unlock is recorded before commonCallBack runs, so anything the
                            // callback does happens after markUnlocked.
                            markFreeVipUnlocked()
                            commonCallBack.onSuccess(0)
                            dismiss()
                        }

                        // A failure keeps the popup open and never reaches commonCallBack.
                        override fun onFailure(data: Int) {

                        }
                    }
                // The pay type is copied to both the controller and eventHelper.payMode, and
                // payScene becomes SINGLE_PAY, all before the controller reaches
                // PayManager.startPay.
                vipPayController.payType = payType
                eventHelper.payMode = vipPayController.payType
                eventHelper.payScene = PayScene.SINGLE_PAY
                vipPayController.eventHelper = eventHelper

                vipPayController.extraData = getExtra()
                PayManager.startPay(vipPayController)
            } ?: run {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
    }

    /**
     * 获取支付方式的文案
     */
    fun getPayTypeStr(): String {
        // Any value other than ALI or WX maps to an empty string.
        return when (this.payType) {
            PayType.ALI -> {
                StringDecoder.decode("")
            }
            PayType.WX -> {
                StringDecoder.decode("")
            }
            else -> {
                ""
            }
        }
    }


    /**
     * 获取类型文案
     */
    fun getBeanTypeStr(bean: ExecItem): String {
        // Both wallpaper types share one label. A non-BaseBean item, or any other bean type, gives
        // an empty string, so the analytics parameters are never null.
        if (bean is BaseBean) {
            return when (bean.beanType) {
                BeanType.WALLPAPER_DYNAMIC,
                BeanType.WALLPAPER_STATIC -> {
                    StringDecoder.decode("")
                }

                BeanType.THEME -> {
                    StringDecoder.decode("")
                }

                else -> {
                    ""
                }
            }
        } else {
            return ""
        }
    }

    /**
     * 支付成功后标记资源已解锁
     */
    private fun markFreeVipUnlocked() {
        var bean = eventHelper.bean
        // A missing bean, or one that is not a BaseBean, is skipped and nothing is marked.
        if (bean != null && bean is BaseBean) {
            FreeVipHelper.markUnlocked(bean.getExecId(), bean.beanType)
        }
    }

    override fun execute() {
        PhaseListener.LifecycleRunner.runLifecycle(this)
    }

    private fun getExtra(): String {
        // A payload is built only for a BaseBean with a non-empty exec id and a type other than
        // NONE. For example, WALLPAPER_STATIC with id "42" gives
        // buildJsonPayload(WALLPAPER_STATIC, "42"), while NONE with "42" falls through to "".
        val bean = eventHelper.bean ?: return ""
        if (bean !is BaseBean) {
            return ""
        }

        val execId = bean.getExecId()
        val beanType = bean.beanType
        if (!TextUtils.isEmpty(execId) && beanType != BeanType.NONE) {
            return VipPayController.buildJsonPayload(beanType, execId)
        }
        return ""
    }

}
