/*
 * Callback interface with one method that updates the seconds shown on an ad countdown.
 */
package unnamed;

/**
 * 广告倒计时的显示：剩余秒数（小于 0 时隐藏）。
 */
public interface CountdownCallback {
    void setCountdownText(int secondLeft);
}
