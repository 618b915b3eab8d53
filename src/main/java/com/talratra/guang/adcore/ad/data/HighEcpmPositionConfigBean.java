/*
 * Four public lists and no constructor of its own, so all four start null. The bottom lists reuse
 * the item classes of BottomAdPoolConfig. Its own success and error items hold the same fields and
 * differ only in their class.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.List;

/**
 * 高价广告池配置：请求成功的广告池（poolConfigs）与失败时使用的广告池（errorPoolConfigs），
 * 另带兜底广告池（bottomAdPoolConfigs / errorBottomAdPoolConfigs）。字段名即服务端 JSON 的字段名。
 */
public class HighEcpmPositionConfigBean {
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;
    public List<BottomAdPoolConfig.SuccessPositionConfigItem> bottomAdPoolConfigs;
    public List<BottomAdPoolConfig.ErrorPositionConfigItem> errorBottomAdPoolConfigs;

    /** 高价广告池中的一个广告位配置：缓存下限、重试间隔（最小/最大时长，秒，分 stepCount 阶）与竞价底价 */
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {
        public int minCacheCount;
        public int stepCount;
        public int maxDuration;
        public int minDuration;
        /**
         * A boxed Double, so it can stay null when unset, while the int fields above read 0.
         */
        public Double bidLimitEcpm;
        public String errorMsg;

        /** 请求成功的广告池配置（失败时服务端给的是 ErrorPositionConfigItem） */
        public boolean isSuccess() {
            // Same rule as in BottomAdPoolConfig: any item that is not an ErrorPositionConfigItem
            // counts as a success, including a plain HighEcpmPositionConfigItem.
            return !(this instanceof ErrorPositionConfigItem);
        }
    }

    /** 请求成功时使用的广告池 */
    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {
    }

    /** 请求失败时使用的广告池及失败信息 */
    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {
    }
}
