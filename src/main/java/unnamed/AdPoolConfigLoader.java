package unnamed;

/**
 * 广告池策略的跟踪器：AdConfigLoader 持有一个实例（strategyTracker）；代码里没有调用它的成员。
 */
public class AdPoolConfigLoader {
}
