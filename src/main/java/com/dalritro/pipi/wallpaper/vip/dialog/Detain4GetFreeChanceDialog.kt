/*
 * A centre popup that counts rewarded video ads watched toward a goal of maxPercent and saves the
 * count per exec id through FreeVipHelper. onCreate restores the saved count, draws it with
 * updateUi and wires the unlock and close buttons. In state 0 the unlock button shows a rewarded
 * ad, and each reward adds one to the count, saves it and redraws. Once the count equals
 * maxPercent, updateUi sets dialogState to 1, so the next unlock click calls callback.onConfirm
 * and dismisses. Each click and each redraw sends an analytics event carrying the state, the goal
 * and the percent.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import unnamed.AdListener3
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.DialogCallback
import unnamed.StringDecoder

/**
 * 激励获取免费机会弹窗
 * 流程：展示进度 -> 点击按钮（加载激励广告）-> 观看激励广告获得奖励 -> 进度变化
 */
class Detain4GetFreeChanceDialog(
    var activity: Activity,
    var eventHelper: EventHelper?,
    var callback: DialogCallback?
) : BaseCenterPopupView(activity) {

    // 0 去观看，1 点击领取
    var dialogState = 0
    /**
     * This is a count of ads, not a percentage; getPercent turns it into 0–100 for display.
     */
    var curPercent = 0 // 当前已播放的视频广告数量
    /**
     * The goal also acts as a constant branch in the when blocks of updateUi, getStateStr and
     * getButtonStr.
     */
    val maxPercent by lazy { 3 } // 需观看的视频总数

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_detain_for_get_free_chance
    }

    override fun onCreate() {
        super.onCreate()

        // 初始化进度（读取已记录的播放次数）
        var record: FreeVipHelper.RecordBean?
        val bean = eventHelper?.bean
        // Without an eventHelper or bean nothing is restored and updateUi is not run here, so the
        // views keep their layout defaults and dialogState stays 0.
        if (bean != null) {
            record = FreeVipHelper.getRecord(bean.getExecId(), 1)
            // A missing record counts as zero ads watched.
            curPercent = record?.playVideoCount ?: 0
            updateUi()
        }

        findViewById<LinearLayout>(R.id.llUnlock).setOnClickListener {
            // The event is sent before acting, so it records the button, state and percent as they
            // were at click time.
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    getButtonStr(),
                    StringDecoder.decode(""),
                    getObjectId(),
                    getStateStr(),
                    maxPercent,
                    "${getPercent()}%",
                    eventHelper?.beanType ?: "")
            )

            // dialogState only changes inside updateUi, so state 1 means the count reached
            // maxPercent in this dialog instance.
            when (dialogState) {
                0 -> showRewardAd()
                1 -> {
                    callback?.onConfirm()
                    dismiss()
                }
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    getObjectId(),
                    getStateStr(),
                    maxPercent,
                    "${getPercent()}%",
                    eventHelper?.beanType ?: "")
            )
            // Closing after the goal is reached is not reported as a cancel; the dialog just
            // dismisses.
            if (dialogState != 1) {
                callback?.onCancel()
            }
            dismiss()
        }
    }

    /**
     * 展示激励广告
     *
     * 流程：
     * 1. 调用 AdManager.preloadAd()
     * 2. 展示激励广告（AdPresenter.show）
     * 3. 获得奖励 -> 进度 +1，保存进度并刷新 UI
     * 4. 广告关闭/展示 -> 调用 AdManager.onAdFinished()
     */
    private fun showRewardAd() {
        // The overlay is shown before the ad is built; onAdShown and onAdClosed below call
        // AppConfigManager.dismissProgressBar.
        AdManager.showAdOverlay()
        val presenter = AdPresenter.Builder(AdTag.AD_44030)
            .withForceShow()
            .withListener(object: AdListener3(){
                override fun onRewardEarned(ap: AdPresenter) {
                    // The count is raised in memory first, then saved and redrawn; for example
                    // going from 2 to 3 with a goal of 3 switches the dialog to state 1.
                    curPercent++
                    // 保存进度
                    reportCurPercent(curPercent)
                    updateUi()
                }

                override fun onAdFailed(ap: AdPresenter) {
                    super.onAdFailed(ap)
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onAdClosed(ap: AdPresenter) {
                    super.onAdClosed(ap)
                    AppConfigManager.dismissProgressBar()
                }

                override fun onAdShown(ap: AdPresenter) {
                    super.onAdShown(ap)
                    AppConfigManager.dismissProgressBar()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
            .build()
        presenter.show(activity)
    }

    /**
     * The count is saved only when a bean is present; otherwise it lives only in this dialog.
     */
    private fun reportCurPercent(playVideoCount: Int) {
        val bean = eventHelper?.bean
        if (bean != null) {
            FreeVipHelper.updatePlayCount(bean.getExecId(), playVideoCount)
        }
    }

    private fun updateUi() {
        // The maxPercent branch matches only exact equality, so the middle branch covers counts
        // between 0 and the goal.
        when(curPercent) {
            0 -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                // The button text ends with the goal, such as 3, followed by a closing
                // parenthesis.
                findViewById<TextView>(R.id.tvUnlock).text = "${StringDecoder.decode("")}${maxPercent})"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_1)
            }
            maxPercent -> {
                // This is the only place where dialogState is set, and nothing sets it back to 0.
                dialogState = 1
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = StringDecoder.decode("")
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.GONE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_3)
            }
            else -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                // Shows progress as count over goal, for example 1/3.
                findViewById<TextView>(R.id.tvUnlock).text = "${StringDecoder.decode("")}${curPercent}/${maxPercent})"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_2)
            }
        }

        // The same percent feeds both the text label and the progress bar.
        val percent = getPercent()
        findViewById<TextView>(R.id.tvPercent).text = "${percent}%"
        findViewById<ProgressBar>(R.id.progressBar).progress = percent

        // This render event also fires on the first draw from onCreate, not only after rewards.
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(StringDecoder.decode(""),
                StringDecoder.decode(""),
                contentType = StringDecoder.decode(""),
                objectId = getObjectId(),
                state = getStateStr(),
                maxCount = maxPercent,
                progress = "${getPercent()}%",
                beanType = eventHelper?.beanType ?: "")
        )
    }

    /**
     * Integer truncation gives 1/3 → 33.33 → 33, 2/3 → 66 and 3/3 → 100; a count above the goal,
     * or a goal of zero, returns 100.
     */
    private fun getPercent(): Int {
        if (maxPercent > 0 && curPercent <= maxPercent) {
            return (curPercent.toFloat() / maxPercent * 100).toInt()
        } else {
            return 100
        }
    }

    private fun getObjectId(): String {
        // Action types 0, 1, 2 and 5 each map to their own identifier; any other type, or a null
        // eventHelper, yields an empty string.
        return when(eventHelper?.actionType) {
            0 -> { StringDecoder.decode("") }
            1 -> { StringDecoder.decode("") }
            2 -> { StringDecoder.decode("") }
            5 -> { StringDecoder.decode("") }
            else -> { "" }
        }
    }

    private fun getStateStr(): String {
        // This uses the same three-way split as updateUi: none watched, goal reached, or in
        // between.
        return when(curPercent) {
            0 -> StringDecoder.decode("")
            maxPercent -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    private fun getButtonStr(): String {
        // The label follows the same split as getStateStr, so a click's analytics event names the
        // button shown for the current count.
        return when(curPercent) {
            0 -> StringDecoder.decode("")
            maxPercent -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }
}
