/*
 * Mutable holder filled field by field. enabled starts true, the other flags start false and the
 * numbers start at zero.
 */
package unnamed;

import java.util.List;

/**
 * 服务端的用户配置结果（CoreService 同步）：状态码、用户、是否开启、版本、是否启用缓存、是否已保存、
 * 日期配置、允许上报的结果码与时间戳。
 */
public class AdResponse {

    public int status;
    public String userId;
    public boolean enabled = true;
    public int version;
    public boolean cacheEnabled;
    public boolean saved;
    public TimeConfig timeConfig;
    public List<String> allowedTypes;
    public long timestamp;
}
