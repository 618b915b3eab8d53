/*
 * Extends PositionAdLoader without adding anything. The constructor hands every argument to it
 * unchanged, so loading and showing behave exactly as in the parent.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 优先级为 0 的广告源配置、且广告代理允许优先加载时使用的广告位加载器（AdLoaderFactory）；
 * 加载与展示同 PositionAdLoader。
 */
public class PriorityAdLoader extends PositionAdLoader {

    public PriorityAdLoader(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem config,
                            AdListener6 listener, AdContainer container, String adPosition) {
        super(context, adWrapper, config, listener, container, adPosition);
    }
}
