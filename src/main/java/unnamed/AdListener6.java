package unnamed;

/**
 * 广告位的开发者回调（AdController2 注册的监听器）；回调定义见 AdListener4。
 */
public interface AdListener6 extends AdListener4 {
}
