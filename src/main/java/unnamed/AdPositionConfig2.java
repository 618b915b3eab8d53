package unnamed;

/**
 * 广告位的统计信息（AdController2 与加载器填写、ReportHelper2 上报）；与 AdBidInfo 是同一份信息。
 */
public class AdPositionConfig2 extends AdBidInfo {
}
