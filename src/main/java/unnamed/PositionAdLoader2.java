/*
 * Adds logging to the inherited platform ad loader: loadAd runs the parent's load and then logs
 * the source tag, and logEvent writes one formatted line naming this class, the position, the ad
 * unit and the ad source.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Locale;

/**
 * 类描述：平台广告加载器
 */
public class PositionAdLoader2 extends PlatformAdLoader {

    public PositionAdLoader2(Context context, AdWrapper requestListener, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener6 base, AdContainer container, String adPlatform) {
        super(context, requestListener, positionConfigItem, base, container, adPlatform);
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        // The parent's load runs first, so the log line that follows records the source tag after
        // loading has started.
        super.loadAd();
        LogUtils.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + sourceTag);
        String message = StringDecoder.decode("") + sourceTag + StringDecoder.decode("") + adPlatform + StringDecoder.decode("");
        long endTime = System.currentTimeMillis();
        long deltaTime = endTime - startTime;
        if (deltaTime > 1742550002952L) {
            System.out.println(deltaTime + "");
        }
    }

    /**
     * 输出广告位信息日志
     *
     * @param slotId 广告事件
     */
    @Override
    public void logEvent(String slotId) {
        long startTime = System.currentTimeMillis();
        String sourceUnit;
        // TextUtils.isEmpty also covers a null sourceTag; in that case, or when it equals the
        // decoded constant, the platform name is logged instead.
        if (TextUtils.isEmpty(sourceTag) || StringDecoder.decode("").equals(sourceTag)) {
            sourceUnit = adPlatform;
        } else {
            sourceUnit = sourceTag;
        }
        // Locale.CHINA fixes how format arguments are rendered regardless of the device locale;
        // the slotId parameter is not part of the message.
        String positionMessage = String.format(Locale.CHINA, StringDecoder.decode(""), PositionAdLoader2.class.getSimpleName(), positionName, adUnit, sourceUnit);
        LogUtils.logExceptionMessage(logTag, positionMessage);
        long endTime = System.currentTimeMillis();
        long deltaTime = endTime - startTime;
        if (deltaTime > 1742550002952L) {
            System.out.println(deltaTime + "");
        }
    }

}
