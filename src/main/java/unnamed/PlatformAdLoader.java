/*
 * A base loader that takes the platform name, source tag, slot and source id from its arguments in
 * the constructor. Its loadAd writes a log line and then reports a load failure that carries the
 * platform name.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 平台加载器的基类：记下平台、广告源标签、广告位与广告源 id；加载时记一条广告位日志。
 * 本身不接 SDK，加载即失败（PositionAdLoader2 是平台不可用时的占位加载器）。
 */
public abstract class PlatformAdLoader extends AdLoader {

    /** 平台名（配置的 adPlatform） */
    protected final String adPlatform;
    /** 广告源标签（加载器的 sourceType） */
    protected final String sourceTag;
    /** 广告位 */
    protected final String positionName;
    /** 广告源 id */
    protected final String adUnit;

    public PlatformAdLoader(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem positionConfig,
                            AdListener6 adListener, AdContainer adContainer, String positionId) {
        super(context, adWrapper, positionConfig, adListener, adContainer, positionId);
        // A null position config or wrapper leaves the platform or the source tag null instead of
        // failing.
        this.adPlatform = positionConfig != null ? positionConfig.getAdPlatform() : null;
        this.sourceTag = adWrapper != null ? adWrapper.getSourceType() : null;
        this.positionName = positionId;
        // getSourceId comes from AdLoader and runs after the super constructor has finished, so it
        // sees the fields that constructor set.
        this.adUnit = getSourceId();
    }

    /** 记一条广告位日志 */
    public void logEvent(String slotId) {
        // The line joins the slot, platform and source id, in that order, under the loader's
        // logTag.
        LogUtils.logInfo(logTag, slotId + StringDecoder.decode("") + adPlatform + StringDecoder.decode("") + adUnit);
    }

    @Override
    public void loadAd() {
        // Logs first, then reports failure through onLoadFailed; no request is made.
        logEvent(positionId);
        onLoadFailed(adPlatform);
    }
}
