/*
 * A plain holder of one public long, read and set directly.
 */
package unnamed;

/**
 * 服务端用户配置中的日期（时间）配置：其值交给用户服务（UserService.setTimeValue）。
 */
public class TimeConfig {
    public long value;
}
