/*
 * Single-method callback, so it can be passed as a lambda; one call carries both the success flag
 * and the identifier.
 */
package unnamed;

/**
 * 设备标识查询的结果（AdConfig2 中由应用设置，DeviceIdManager 在查询结束时通知）：是否成功与查到的标识。
 */
public interface ResultListener {
    void onResult(boolean success, String id);
}
