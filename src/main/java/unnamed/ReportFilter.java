/*
 * Records, for each day, the keys whose failures carry a specific level and message in reportFail.
 * checkStrategy then returns code 5 for a sampled share of later events whose name matches a
 * recorded key and whose ad slot is whitelisted, and 0 otherwise. setConfig must be called with a
 * non-empty whitelist to enable it; until then both methods return at once. reportedKeys is state
 * shared by the two methods. reportFail adds a key from tagName on the matching failure and
 * removes it on any other failure. checkStrategy looks keys up by eventName, and resetDayIfChanged
 * clears the set when the day of month changes.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 上报过滤器 - 根据配置的比例和广告位白名单过滤事件
 *
 * 该类负责管理事件上报的策略，包括每日重置和相关事件的上报记录。
 */
public class ReportFilter implements EventTracker3 {

    /**
     * Only a reportFail level equal to this value, with expectedTag as the message, adds a key;
     * reportLoad's parameter of the same name is unrelated.
     */
    private final int eventCode = 20001; // 目标事件码

    /**
     * Compared with Random.nextInt(100), so 0 never samples and 100 or more always does.
     */
    private int sampleRate; // 比例（0-100）
    private List<String> whitelist; // 白名单
    private final String expectedTag = StringDecoder.decrypt(""); // 期望的标签
    private int currentDay = -1; // 当前天
    private Set<String> reportedKeys = new HashSet<>(); // 已记录的键
    private boolean enabled = false; // 总开关，白名单非空时启用

    /**
     * 如果跨天则清理当天已记录的键
     */
    private void resetDayIfChanged() {
        long startTime = System.currentTimeMillis(); // 记录开始时间
        
        // Only the day of month is compared, so a change is seen when the number differs, e.g. 31
        // to 1; the same number in a later month counts as the same day.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH); // 获取当前天
        if (currentDay == -1) {
            // 首次初始化
            currentDay = today;
        } else if (currentDay != today) {
            // 跨天，重置记录
            reportedKeys.clear();
            currentDay = today;
        }
        
        long elapsed = System.currentTimeMillis() - startTime; // 计算耗时
        if (elapsed > 1742550002887L) { // 如果耗时超过阈值，打印日志
            System.out.println(elapsed+""); // 打印具体耗时
        }
    }

    /**
     * 生成去重键
     *
     * @param posId 广告位id
     * @return 规范化后的key
     */
    private String normalizeKey(String posId) {
        long startTime = System.currentTimeMillis(); // 记录开始时间
        
        long elapsed = System.currentTimeMillis() - startTime; // 计算耗时
        if (elapsed > 1742550002887L) { // 如果耗时超过阈值，打印日志
            System.out.println(elapsed+""); // 打印具体耗时
        }
        
        // The key is the input unchanged; a null name passes through, and HashSet accepts null.
        return posId;
    }

    /**
     * 判断事件是否需要过滤
     *
     * @param eventName 事件名称
     * @param tag 标签
     * @param adLevel 用于白名单匹配的广告位id
     * @param isRewarded 是否激励广告
     * @param isPreloaded 是否预加载
     * @return 策略码
     */
    @Override
    public int checkStrategy(String eventName, String tag, String adLevel, boolean isRewarded, boolean isPreloaded) {
        long startTime = System.currentTimeMillis(); // 记录开始时间
        
        // 未启用
        if (!enabled) {
            long elapsed = System.currentTimeMillis() - startTime; // 计算耗时
            if (elapsed > 1742550002887L) { // 如果耗时超过阈值，打印日志
                System.out.println(elapsed+""); // 打印具体耗时
            }
            return 0;
        }
        
        // 标签检查
        if (!StringDecoder.decrypt("").equals(tag)) {
            long elapsed = System.currentTimeMillis() - startTime; // 计算耗时
            if (elapsed > 1742550002887L) { // 如果耗时超过阈值，打印日志
                System.out.println(elapsed+""); // 打印具体耗时
            }
            return 0;
        }
        
        // 预加载和激励视频不过滤
        if (isPreloaded || isRewarded) {
            long elapsed = System.currentTimeMillis() - startTime; // 计算耗时
            if (elapsed > 1742550002887L) { // 如果耗时超过阈值，打印日志
                System.out.println(elapsed+""); // 打印具体耗时
            }
            return 0;
        }
        
        // posid白名单检查
        if (TextUtils.isEmpty(adLevel) || whitelist == null || !whitelist.contains(adLevel)) {
            long elapsed = System.currentTimeMillis() - startTime; // 计算耗时
            if (elapsed > 1742550002887L) { // 如果耗时超过阈值，打印日志
                System.out.println(elapsed+""); // 打印具体耗时
            }
            return 0;
        }

        // 跨天重置
        resetDayIfChanged();

        String key = normalizeKey(eventName); // 规范化事件名称
        
        // 如果已有记录，按比例随机判定
        if (reportedKeys.contains(key)) {
            // Example: with sampleRate 30, rand values 0 to 29 return 5 and values 30 to 99 fall
            // through to 0, about 30 percent of the time.
            int rand = new Random().nextInt(100); // 生成0-99的随机数
            if (rand < sampleRate) {
                // 比例内
                EventDispatcher.getInstance().logTagged(StringDecoder.decrypt(""), StringDecoder.decrypt("") + eventName); // 记录日志
                long elapsed = System.currentTimeMillis() - startTime; // 计算耗时
                if (elapsed > 1742550002887L) { // 如果耗时超过阈值，打印日志
                    System.out.println(elapsed+""); // 打印具体耗时
                }
                // 5 is the only non-zero code this method returns.
                return 5;
            } else {
                // 比例外
                EventDispatcher.getInstance().logTagged(StringDecoder.decrypt(""), StringDecoder.decrypt("") + eventName); // 记录日志
            }
        }
        
        long elapsed = System.currentTimeMillis() - startTime; // 计算耗时
        if (elapsed > 1742550002887L) { // 如果耗时超过阈值，打印日志
            System.out.println(elapsed+""); // 打印具体耗时
        }
        return 0; // 默认不过滤
    }

    /**
     * 设置配置（比例和白名单）
     *
     * @param sampleRatePercent 比例（0-100）
     * @param whitelist         广告位id白名单
     */
    public void setConfig(int sampleRatePercent, List<String> whitelist) {
        long startTime = System.currentTimeMillis(); // 记录开始时间
        
        this.sampleRate = sampleRatePercent;
        this.whitelist = whitelist;
        // enabled depends only on the whitelist; sampleRate is stored unclamped, so values outside
        // 0-100 act as 0 or 100 in the nextInt comparison.
        this.enabled = whitelist != null && whitelist.size() > 0;
        
        // A null whitelist is logged with a constant in place of toString().
        String listStr = whitelist != null ? whitelist.toString() : StringDecoder.decrypt(""); // 获取白名单字符串
        EventDispatcher.getInstance().logTagged(StringDecoder.decrypt(""), 
            StringDecoder.decrypt("") + sampleRatePercent + StringDecoder.decrypt("") + listStr + StringDecoder.decrypt("") + (enabled ? StringDecoder.decrypt("") : StringDecoder.decrypt("")) + StringDecoder.decrypt("")); // 记录配置日志
        
        long elapsed = System.currentTimeMillis() - startTime; // 计算耗时
        if (elapsed > 1742550002887L) { // 如果耗时超过阈值，打印日志
            System.out.println(elapsed+""); // 打印具体耗时
        }
    }

    /**
     * 上报加载成功
     *
     * @param eventName 事件名称
     * @param tagName 标签名称
     * @param eventCode 事件码
     */
    @Override
    public void reportLoad(String eventName, String tagName, String eventCode) {
        long startTime = System.currentTimeMillis(); // 记录开始时间
        
        // Loads never change the recorded keys; this method only runs the timing check.
        long elapsed = System.currentTimeMillis() - startTime; // 计算耗时
        if (elapsed > 1742550002887L) { // 如果耗时超过阈值，打印日志
            System.out.println(elapsed+""); // 打印具体耗时
        }
        
        // do nothing
    }

    /**
     * 上报加载失败
     *
     * @param eventName 事件名称
     * @param tagName 标签名称
     * @param tagType 标签类型
     * @param level 错误码
     * @param message 消息
     */
    @Override
    public void reportFail(String eventName, String tagName, String tagType, int level, String message) {
        long startTime = System.currentTimeMillis(); // 记录开始时间
        
        if (!enabled) {
            long elapsed = System.currentTimeMillis() - startTime; // 计算耗时
            if (elapsed > 1742550002887L) { // 如果耗时超过阈值，打印日志
                System.out.println(elapsed+""); // 打印具体耗时
            }
            return;
        }
        
        // 标签类型检查
        if (!StringDecoder.decrypt("").equals(tagType)) {
            long elapsed = System.currentTimeMillis() - startTime; // 计算耗时
            if (elapsed > 1742550002887L) { // 如果耗时超过阈值，打印日志
                System.out.println(elapsed+""); // 打印具体耗时
            }
            return;
        }
        
        // 跨天重置
        resetDayIfChanged();

        if (level == this.eventCode && expectedTag.equals(message)) { // 检查错误码和消息是否匹配
            String key = normalizeKey(tagName); // 规范化标签名称
            // add returns false for a key already present, so the log is written only on the first
            // match of the day.
            if (reportedKeys.add(key)) { // 如果新加入记录
                EventDispatcher.getInstance().logTagged(StringDecoder.decrypt(""), StringDecoder.decrypt("") + tagName + "   " + eventName); // 记录日志
            }
        } else {
            String key = normalizeKey(tagName); // 规范化标签名称
            // Any other failure for the key clears it, so checkStrategy returns 0 for that name
            // until a matching failure is reported again.
            if (reportedKeys.remove(key)) { // 如果成功从记录中移除
                EventDispatcher.getInstance().logTagged(StringDecoder.decrypt(""), StringDecoder.decrypt("") + 
                    tagName + "   " + eventName + level + "  " + message); // 记录日志
            }
        }
        
        long elapsed = System.currentTimeMillis() - startTime; // 计算耗时
        if (elapsed > 1742550002887L) { // 如果耗时超过阈值，打印日志
            System.out.println(elapsed+""); // 打印具体耗时
        }
    }
}
