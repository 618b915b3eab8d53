/*
 * Reads the reward-arrived Bundle from Pangle through the SDK's extra keys. A null Bundle is
 * replaced with an empty one, so the getters return defaults instead of throwing.
 */
package unnamed;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 穿山甲激励视频 onRewardArrived 的奖励信息（Bundle）：奖励名称、数量，以及奖励无效时的错误码与信息。
 */
public class RewardResultParser {

    private final Bundle rewardInfo;

    public RewardResultParser(Bundle rewardInfo) {
        this.rewardInfo = rewardInfo != null ? rewardInfo : new Bundle();
    }

    public String getRewardName() {
        return rewardInfo.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_NAME);
    }

    public float getRewardAmount() {
        // getFloat returns 0 when the key is absent, as getInt in getCode does; the string getters
        // return null instead.
        return rewardInfo.getFloat(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_AMOUNT);
    }

    public int getCode() {
        return rewardInfo.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_CODE);
    }

    public String getMessage() {
        return rewardInfo.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_MSG);
    }

    public Bundle getRewardInfo() {
        return rewardInfo;
    }
}
