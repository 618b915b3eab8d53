/*
 * A plain holder: the two flags record how the bundled config was obtained, and positions groups
 * that config by position type. AdPosition.buildResult wraps its own config in an AdResult whose
 * success flag is whatever the caller passes, so the flag does not depend on whether the config is
 * null.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * 预置（随包）的广告位策略：从 assets 读出的各广告位类型的配置，服务端配置到达前使用。
 */
public class AdPositionConfig {

    /** 是否已读出 */
    public boolean loaded;
    /** 是否来自文件 */
    public boolean fromFile;
    public List<AdPosition> positions;

    /** 一种广告位类型（type）的预置配置及其适用的广告位 id */
    public static class AdPosition {
        public int type;
        public List<String> positionIds;
        public PositionConfigBean config;

        public AdResult buildResult(boolean success) {
            AdResult result = new AdResult();
            result.success = success;
            result.bean = config;
            return result;
        }

        @Override
        public String toString() {
            return "AdPosition{type=" + type + ", positionIds=" + positionIds + "}";
        }
    }
}
