package unnamed;

/**
 * 激励视频的额外奖励校验通知（快手 onExtraReward）。
 */
public class RewardVerifyEvent {
}
