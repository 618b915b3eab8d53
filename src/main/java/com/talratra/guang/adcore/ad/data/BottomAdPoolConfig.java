/*
 * Plain public fields with a no-argument constructor and a constructor that takes the two primary
 * lists; that constructor leaves both bottom lists null. Success and error items share every field
 * through BottomAdPoolConfigItem and PositionConfigBean and differ only in their class, which
 * isSuccess checks.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.List;

/**
 * 兜底广告池配置：请求成功的广告池（poolConfigs）与失败时使用的广告池（errorPoolConfigs）。
 * bottomAdPoolConfigs / errorBottomAdPoolConfigs 是服务端 JSON 的字段名。
 */
public class BottomAdPoolConfig {
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;
    public List<SuccessPositionConfigItem> bottomAdPoolConfigs;
    public List<ErrorPositionConfigItem> errorBottomAdPoolConfigs;

    public BottomAdPoolConfig() {
    }

    public BottomAdPoolConfig(List<SuccessPositionConfigItem> poolConfigs, List<ErrorPositionConfigItem> errorPoolConfigs) {
        this.poolConfigs = poolConfigs;
        this.errorPoolConfigs = errorPoolConfigs;
    }

    /** 广告池中的一个广告位配置 */
    public static class BottomAdPoolConfigItem extends PositionConfigBean {
        public String errorMsg;

        /** 请求成功的广告池配置（失败时服务端给的是 ErrorPositionConfigItem） */
        public boolean isSuccess() {
            // Decided by the runtime class alone, so a plain BottomAdPoolConfigItem that is
            // neither subclass also counts as a success.
            return !(this instanceof ErrorPositionConfigItem);
        }
    }

    /** 请求成功时保持的缓存数量 */
    public static class SuccessPositionConfigItem extends BottomAdPoolConfigItem {
        /**
         * Only success items carry this count, and it reads 0 when unset.
         */
        public int minCacheAdCount;
    }

    /** 请求失败时使用的广告池及失败信息 */
    public static class ErrorPositionConfigItem extends BottomAdPoolConfigItem {
    }
}
