/*
 * Shows a centered popup that offers two ways to go on with a wallpaper action: watch an ad, which
 * is handed to the optional AdCallback, or open the VIP page through VipRouter. The VIP panel is
 * hidden for IAA configurations. In onCreate the dialog registers itself with
 * WallPaperModuleHelper through a weak reference, sends a show event, and fills the author avatar
 * and the hint and button labels from the EventHelper. It then asks for red-package data, which
 * may add a line of text later. Each button click sends its own analytics event, and onDismiss
 * clears the registration.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.main.bean.HomeRedPackageBean
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import org.json.JSONObject
import unnamed.AdCallback
import unnamed.ApiCallbacks
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.EventTracker
import unnamed.PageTagUtils
import unnamed.StringDecoder
import unnamed.VipRouter

/**
 * eventHelper supplies actionType, fromPage and bean, which drive the labels, the avatar and every
 * analytics call; adCallback is only told to play an ad after the dialog has closed.
 */
class SupportAuthorDialog constructor(
    context: Activity,
    adCallback: AdCallback? = null,
    var eventHelper: EventHelper
) : BaseCenterPopupView(context) {
    /**
     * Kept as an Activity because both the page-tag lookup and VipRouter need it.
     */
    var mContext: Activity = context
    /**
     * Holds the running pulse animator so that a restart or dismiss can cancel it.
     */
    var anim: ValueAnimator? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_support_author_dialog
    }

    var callback: AdCallback? = adCallback

    /**
     * Undoes the registration made in onCreate so the helper no longer points at a closed dialog.
     */
    override fun onDismiss() {
        super.onDismiss()
        WallPaperModuleHelper.setCurrentDialog(null)
    }

    /**
     * Maps actionType 0 to 15 to a scene label for analytics; any other value, such as 16 or -1,
     * gives an empty string.
     */
    private fun getSceneByActionType(): String {
        return when (eventHelper.actionType) {
            0 -> StringDecoder.decrypt("")
            1 -> StringDecoder.decrypt("")
            2 -> StringDecoder.decrypt("")
            3 -> StringDecoder.decrypt("")
            4 -> StringDecoder.decrypt("")
            5 -> StringDecoder.decrypt("")
            6 -> StringDecoder.decrypt("")
            7 -> StringDecoder.decrypt("")
            8 -> StringDecoder.decrypt("")
            9 -> StringDecoder.decrypt("")
            10 -> StringDecoder.decrypt("")
            11 -> StringDecoder.decrypt("")
            12 -> StringDecoder.decrypt("")
            13 -> StringDecoder.decrypt("")
            14 -> StringDecoder.decrypt("")
            15 -> StringDecoder.decrypt("")
            else -> {
                ""
            }
        }
    }

    /**
     * Only the dynamic detail, static detail and super widget pages get an object state; any other
     * fromPage gives an empty string.
     */
    private fun getObjectState(): String {
        val d = when (eventHelper.fromPage) {
            PageTag.DYNAMIC_DETAIL.des -> StringDecoder.decrypt("")
            PageTag.STATIC_DETAIL.des -> StringDecoder.decrypt("")
            PageTag.SUPER_WIDGET.des -> StringDecoder.decrypt("")
            else -> ""
        }
        return d
    }

    /**
     * Empty when either the bean or its execId is null, so analytics always gets a non-null
     * orderId.
     */
    private fun getOrderId(): String {
        return eventHelper.bean?.execId ?: ""
    }

    override fun onCreate() {
        super.onCreate()
        // When isIaa is true the VIP panel is GONE and only the ad route is left.
        val ad = AppConfigManager.isIaa()
        findViewById<ConstraintLayout>(R.id.llVip).visibility =
            if (ad) View.GONE else View.VISIBLE
        // A WeakReference keeps the helper from holding the dialog in memory after it closes.
        WallPaperModuleHelper.setCurrentDialog(WeakReference(this))

        // Show event; it carries the same parameters as the click events below but has no
        // subAction.
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                page = StringDecoder.decrypt(""),
                scene = getSceneByActionType(),
                objectState = getObjectState(),
                objectName = DetailPresenter.getCurrentCategory()?.name ?: "",
                pageMode = PageTagUtils.getPageTag(mContext as? Activity).info,
                orderId = getOrderId()
            )
        )

        // The placeholder image is shown until the author's head URL loads.
        Glide.with(context)
            .load(eventHelper.bean?.execAuthorPhoto?.headUrl)
            .placeholder(R.mipmap.img_dialog_author)
            .into(contentView.findViewById<CircleImageView>(R.id.imgAuthor))

        // Closing records the click and dismisses without calling the ad callback.
        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    subAction = StringDecoder.decrypt(""),
                    page = StringDecoder.decrypt(""),
                    scene = getSceneByActionType(),
                    objectState = getObjectState(),
                    objectName = DetailPresenter.getCurrentCategory()?.name ?: "",
                    pageMode = PageTagUtils.getPageTag(mContext as? Activity).info,
                    orderId = getOrderId()
                )
            )
            dismiss()
        }
        // The last pay type name is used only when it is non-empty and the user has no VIP.
        // Otherwise the label comes from actionType, where 0 and 1 share one text, 9 to 12 share
        // another, and any other value gets the fallback.
        findViewById<TextView>(R.id.tvVipHint).text = if (!TextUtils.isEmpty(
                PayManager.getLastPayTypeName()
            ) && !AppConfigManager.hasAnyVip()
        ) {
            PayManager.getLastPayTypeName()
        } else {
            when (eventHelper.actionType) {
                0, 1 -> StringDecoder.decrypt("")
                2 -> StringDecoder.decrypt("")
                3 -> StringDecoder.decrypt("")
                4 -> StringDecoder.decrypt("")
                5 -> StringDecoder.decrypt("")
                9, 10, 11, 12 -> StringDecoder.decrypt("")
                else -> StringDecoder.decrypt("")
            }
        }

        // Groups differ from the hint above: here 0, 2, 3, 4 and 5 share a label while 1 gets its
        // own.
        findViewById<TextView>(R.id.tvBtnStr).text = when (eventHelper.actionType) {
            0, 2, 3, 4, 5 -> StringDecoder.decrypt("")
            1 -> StringDecoder.decrypt("")
            9, 10, 11, 12 -> StringDecoder.decrypt("")
            else -> StringDecoder.decrypt("")
        }
        // Dismissing first means the popup is already closing when onPlayAd starts the ad.
        contentView.findViewById<LinearLayout>(R.id.llPlayAd).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    subAction = StringDecoder.decrypt(""),
                    page = StringDecoder.decrypt(""),
                    scene = getSceneByActionType(),
                    objectState = getObjectState(),
                    objectName = DetailPresenter.getCurrentCategory()?.name ?: "",
                    pageMode = PageTagUtils.getPageTag(mContext as? Activity).info,
                    orderId = getOrderId()
                )
            )
            dismiss()
            callback?.onPlayAd()
        }

        // Unlike the other buttons, this one leaves the dialog open behind the VIP page.
        contentView.findViewById<ConstraintLayout>(R.id.llVip).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    subAction = StringDecoder.decrypt(""),
                    page = StringDecoder.decrypt(""),
                    scene = getSceneByActionType(),
                    objectState = getObjectState(),
                    objectName = DetailPresenter.getCurrentCategory()?.name ?: "",
                    pageMode = PageTagUtils.getPageTag(mContext as? Activity).info,
                    orderId = getOrderId()
                )
            )
            VipRouter.openVipPage(mContext, eventHelper)
        }

        // The pulse on the ad button runs only when matchesChannel(227) holds.
        if (AppConfigManager.matchesChannel(227)) {
            startScaleAnimation(findViewById<LinearLayout>(R.id.llPlayAd))
        }

        // Called last because the request may finish later and only adds the optional red-package
        // line.
        loadRedPackage()
    }

    private fun loadRedPackage() {
        EventTracker().requestRedPackage(object : ApiCallbacks.JsonResponseListener {
            // A null response leaves redPackageBean null, so nothing is shown.
            override fun onSuccess(response: JSONObject?) {
                val redPackageBean =
                    response?.let {
                        GsonUtils.fromJson(
                            it.optString(StringDecoder.decrypt("")),
                            HomeRedPackageBean::class.java
                        )
                    }

                // The line becomes visible only for an unreceived package that has an envelope;
                // otherwise its visibility stays as the layout sets it.
                if (redPackageBean != null
                    && redPackageBean.nonReceive
                    && redPackageBean.redEnvelope != null
                ) {
                    findViewById<TextView>(R.id.tvRedInfo).visibility = View.VISIBLE
                    redPackageBean.redEnvelope?.let {
                        // SpanUtils styles the most recent append, so only the amount and its
                        // suffix get the parsed color, between the plain prefix and trailing text.
                        SpanUtils.with(findViewById<TextView>(R.id.tvRedInfo))
                            .append(StringDecoder.decrypt(""))
                            .append(it.amount + StringDecoder.decrypt(""))
                            .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
                            .append(StringDecoder.decrypt(""))
                            .create()
                    }
                }
            }

            // A failure is ignored, so the red-package line keeps its layout state.
            override fun onFailure(response: JSONObject?) {

            }

        })

    }

    /**
     * Pulses [iv] between 100% and 105% scale, repeating forever.
     */
    private fun startScaleAnimation(iv: View) {
        // Cancelling first stops two animators from driving the same view's scale.
        if (anim != null) {
            anim?.cancel()
        }
        anim =
            ValueAnimator.ofFloat(100f, 105f, 100f)
        anim?.addUpdateListener {
            // The values 100, 105, 100 are divided by 100, so each 1500 ms cycle runs scale 1.0 to
            // 1.05 and back.
            val scale =
                it?.animatedValue as Float / 100
            iv.scaleX = scale
            iv.scaleY = scale
        }
        anim?.duration = 1500
        anim?.repeatCount =
            ValueAnimator.INFINITE
        anim?.start()
    }


    /**
     * The repeat count is INFINITE, so without this cancel the animator would keep updating the
     * view after dismissal.
     */
    override fun dismiss() {
        super.dismiss()
        anim?.cancel()
    }
}
