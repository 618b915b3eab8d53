/*
 * Shows a full-screen new-user reward popup whose content and payout depend on the RewardType it
 * was built with. initViews logs a show event and picks a binder. weekVip swaps in its own title,
 * detail and image. freeDoubleSetup draws a random count and shows it. firstReward and freeSetup
 * keep the layout's defaults. The close and confirm buttons both end in grantRewardAndDismiss.
 * That method marks the gift shown for weekVip, grants rewardCount wallpaper rewards for every
 * other type, and then dismisses. rewardCount is set during initViews, so views must be bound
 * before anything is granted.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import unnamed.AnalyticsHelper
import unnamed.StringDecoder
import java.util.Random

/**
 * 新用户奖励弹窗
 *
 */
@SuppressLint("ViewConstructor")
class NewUserRewardDialog(var mContext: Activity, var rewardType: RewardType) :
    BaseFullScreenPopupView(mContext) {
    /**
     * 获得的奖励数量
     */
    private var rewardCount = 1

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_reward
    }

    /**
     * Every event carries rewardType.detail as its last parameter, so all reports from this dialog
     * can be told apart by reward type.
     */
    private fun reportEvent(event: String, choiceType: String = StringDecoder.decode("")) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                event,
                choiceType,
                rewardType.detail.toString()
            )
        )
    }

    override fun initViews() {
        reportEvent("", StringDecoder.decode(""))
        when (rewardType) {
            RewardType.firstReward -> bindNoContent()
            RewardType.freeSetup -> bindNoContent()
            RewardType.freeDoubleSetup -> bindRewardCount()
            RewardType.weekVip -> {
                bindWeekVipView()
            }
        }
        setupClickListeners()
    }

    // These reward types keep the layout's default content.
    private fun bindNoContent() {}

    private fun bindWeekVipView() {
        findViewById<TextView>(R.id.rewardTitle).text = StringDecoder.decode("")
        findViewById<TextView>(R.id.rewardDetail).text = StringDecoder.decode("")

        findViewById<ImageView>(R.id.rewardImage).setBackgroundResource(R.mipmap.new_user_reward_week_vip)
    }

    private fun bindRewardCount() {
        // This is the only place rewardCount changes, so the count shown in the title and detail
        // is the same number later granted.
        rewardCount = randomRewardCount()
        findViewById<TextView>(R.id.rewardTitle).text = "${rewardCount}${StringDecoder.decode("")}"
        findViewById<TextView>(R.id.rewardDetail).text = StringDecoder.decode("") + rewardCount
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            grantRewardAndDismiss()
        }
        // Confirm sends its own event before the shared grant path, while close sends only the
        // grant path's event. Both buttons still grant the reward.
        findViewById<ConstraintLayout>(R.id.confirm).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            grantRewardAndDismiss()
        }
    }

    /**
     * This is public, so a caller can grant and close without a button tap. The reward still
     * depends on whatever rewardCount holds at that moment.
     */
    fun grantRewardAndDismiss() {
        reportEvent(StringDecoder.decode(""))
        // weekVip grants no wallpaper count. It only records that the gift was shown and sends a
        // separate event.
        if (rewardType == RewardType.weekVip) {
            NewUserGiftManage.markGiftShown()
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode("")
                )
            )
        } else {
            // For firstReward and freeSetup, rewardCount is still its initial 1. For
            // freeDoubleSetup it is the 2 or 3 drawn in bindRewardCount.
            WallPaperModuleHelper.grantWallpaperReward(rewardCount)
        }
        dismiss()
    }

    /**
     * 随机获得生成奖励的数量(2-3次随机)
     * @return Int
     */
    private fun randomRewardCount(): Int {
        // nextInt(2) yields 0 or 1, so the result is 2 or 3. For example, a draw of 1 gives 1 + 2
        // = 3.
        return Random().nextInt(2) + 2
    }
}
