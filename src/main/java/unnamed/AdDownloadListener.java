package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdDownloadListener implements TTAppDownloadListener {
    /**
     * 接收广告加载器的构造，参数未使用。
     */
    public AdDownloadListener(AdLoader adLoader) {
    }

    /**
     * 下载进行中，不做处理。
     *
     * @param totalBytes   文件总字节
     * @param currentBytes 已下载字节
     * @param fileName     文件名
     * @param appName      应用名称
     */
    @Override
    public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {

    }

    /**
     * 下载失败，不做处理。
     *
     * @param totalBytes   文件总字节
     * @param currentBytes 当前已下载字节
     * @param fileName     文件名
     * @param appName      应用名称
     */
    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {

    }

    /**
     * 下载完成，不做处理。
     *
     * @param totalBytes 文件总字节
     * @param fileName   文件名
     * @param appName    应用名称
     */
    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

    }

    /**
     * 下载暂停，不做处理。
     *
     * @param totalBytes   文件总字节
     * @param currentBytes 已下载字节
     * @param fileName     文件名
     * @param appName      应用名称
     */
    @Override
    public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    /**
     * 下载闲置，不做处理。
     */
    @Override
    public void onIdle() {

    }

    /**
     * 安装完成时输出日志。
     *
     * @param fileName 文件名
     * @param appName  应用名字
     */
    @Override
    public void onInstalled(String fileName, String appName) {
        LogUtils.logExceptionMessage(StringDecoder.decrypt(""), fileName + StringDecoder.decrypt("") + appName);
    }
}
