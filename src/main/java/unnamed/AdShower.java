package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdShower {
    private static final String TAG = StringDecoder.decrypt("");

    private static final String EMPTY = StringDecoder.decrypt("");

    public static void showAd(AdLoader adLoader,AdLoader adLoaderBackup) {
        long sts = System.currentTimeMillis();
        LogUtils.logInfo(TAG,StringDecoder.decrypt(""));
        if(adLoader == null) {
            long cc = System.currentTimeMillis() - sts;if(cc > 1742550002943L){System.out.println(cc+"");}
            return ;
        }
        if(adLoaderBackup == null) {
            adLoaderBackup = adLoader;
        }
        if(adLoader.isReady()) {
            adLoader.setRunnerUp(adLoaderBackup);
            LogUtils.logInfo(TAG,StringDecoder.decrypt(""));
        } else {
            LogUtils.logInfo(TAG,StringDecoder.decrypt(""));
        }
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002943L){System.out.println(cc+"");}
    }

    public static void showAdWithBackup(AdLoader adLoader,AdLoader adLoaderBackup1,AdLoader adLoaderBackup2) {
        long sts = System.currentTimeMillis();
        LogUtils.logInfo(TAG,StringDecoder.decrypt(""));
        if(adLoader == null) {
            LogUtils.logInfo(TAG,StringDecoder.decrypt(""));
            long cc = System.currentTimeMillis() - sts;if(cc > 1742550002943L){System.out.println(cc+"");}
            return ;
        }
        if(adLoaderBackup2 != null) {
            adLoaderBackup1 = adLoaderBackup2;
        }
        if(adLoader.isReady()) {
            adLoader.setRunnerUp(adLoaderBackup1);
            LogUtils.logInfo(TAG,StringDecoder.decrypt("")
                + adLoader.getSource().getSourceType()+StringDecoder.decrypt("")
                + adLoader.getPositionId()+StringDecoder.decrypt("")
                + adLoader.getAdId()+StringDecoder.decrypt("")
            );
        } else {
            LogUtils.logInfo(TAG,StringDecoder.decrypt("")
                + adLoader.getSource().getSourceType()+StringDecoder.decrypt("")
                + adLoader.getPositionId()+StringDecoder.decrypt("")
                + adLoader.getAdId()+StringDecoder.decrypt("")
            );
        }
        long cc = System.currentTimeMillis() - sts;if(cc > 1742550002943L){System.out.println(cc+"");}
    }
}
