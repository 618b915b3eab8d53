package unnamed;

/**
 * 平台广告报出 eCPM 的回调（AdController.setEcpmCallback，由位置加载器 PositionAdLoader 接收）：
 * 拿到价格时 onEcpm，取价失败时 onError。
 */
public interface EcpmCallback {

    void onEcpm(double ecpm);

    void onError(int code, String message);
}
