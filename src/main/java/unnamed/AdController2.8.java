package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdController2 {
    private static final int FLAG_REQUESTED = 1 << 0;
    private static final int FLAG_BIDDING = 1 << 1;
    private static final int FLAG_LOADING = 1 << 2;
    private static final int FLAG_EXPIRED = 1 << 5;
    @Deprecated
    public static final String LEGACY_TEXT = StringDecoder.decrypt("");
    private String logTag;

    private String adPlacementId;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    private boolean hasLoadedAd = false;
    public String positionId;

    private final String positionKey;


    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private AdEventListener adListener;
    private Context appContext;
    private List<AdListener6> adListeners = new CopyOnWriteArrayList<>();
    private AdContainer adConfig;

    private final AdPositionManager adCacheManager;

    private AdLoader currentLoader;
    private UserRecord ecpmInfo;
    private String slotId;
    private boolean debugEnabled;
    private StringBuilder logBuffer;
    private int adPositionType;

    private int stateFlags = 0;

    private AdPoolItemHolder adShowManager;
    private AdCloseListener adCallback;
    private AdLoaderSource currentSession;

    private AdRequest adConfig2;


    public AdController2(Context context, @NonNull AdRequest adRequest, AdContainer adContainer) {
        this(context, adRequest, adContainer, null);
    }



    public AdLoader chooseLoader(boolean preload, boolean flag2) {
        long startTime = System.currentTimeMillis();
        String currentPositionId = getPositionId();
        String flagsLabel = getFlagsLabel();
        String flagsDump = getFlagsDump();
        String flagsText = getFlagsText();
        List<AdLoader> loaders = new ArrayList<>();
        if (preload) {
            loaders.add(LoaderManager.getDefaultFactory().createLoader(flagsLabel, flag2));
        }
        loaders.add(LoaderManager.getDefaultUm().createLoaderWithKey(flagsDump, getLogTag(), getSlotId(), flag2));
        loaders.add(LoaderManager.getDefaultXm().createLoader(currentPositionId, flag2));

        PositionConfigBean config = AdConfigCache.getPositionConfig(positionKey);
        if (BottomAdPoolManager.getInstance().checkPositionAllowed(positionKey, config)) {
            loaders.add(LoaderManager.getDefaultVm().createLoader(flagsText));
        }

        Collections.sort(loaders, new AdLoaderComparator());

        AdLoader chosen = loaders.get(0);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
        return chosen;
    }


    public String getPositionId() {
        long startTime = System.currentTimeMillis();
        String result = "";
        do {
            if (TextUtils.isEmpty(slotId)) {
                result = positionKey;
                break;
            }
            result = slotId;
        } while (false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public Double getBidLimitEcpm() {
        long startTime = System.currentTimeMillis();
        Double result = null;
        do {
            if (highEcpmItem == null) {
                break;
            }
            result = highEcpmItem.bidLimitEcpm;
        } while (false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getPositionCode() {
        long startTime = System.currentTimeMillis();
        String result = "";
        result = positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void incrementRecord(String who) {
        long startTime = System.currentTimeMillis();
        Record entry = getEntry(who);
        entry.setRank(entry.getRank() + 1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isLoading() {
        long startTime = System.currentTimeMillis();
        boolean result = false;
        result = loadingFlag.get();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * debug弹toast。已下线
     */
    @Deprecated
    public void showDebugToast() {
        long startTime = System.currentTimeMillis();
        if (AppCore.isDebugMode()) {
            Toast.makeText(appContext, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
        }
        adCacheManager.syncEntry(adConfig != null ? adConfig.getPositionId() : null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public void recordLoadAttempt(String who) {
        long startTime = System.currentTimeMillis();
        Record entry = getEntry(who);
        entry.setLimit(entry.getLimit() + 1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isAdEnabled(String who) {
        long startTime = System.currentTimeMillis();
        boolean result = false;
        result = getEntry(who).isEnabled();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public Double getEcpm() {
        long startTime = System.currentTimeMillis();
        Double result = null;
        do {
            if (ecpmInfo == null) {
                break;
            }
            result = ecpmInfo.getRate();
        } while (false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    public void applyRequestParams(String who, RegionLookup.RegionEntry info) {
        long startTime = System.currentTimeMillis();
        do {
            if (info == null) {
                break;
            }

            AdPositionConfig2 profile = getEntry(who).getProfile();
            if (profile != null) {
                profile.setBody(info.label);
                profile.setSubtitle(info.name);
                profile.setDuration(info.position);
                profile.setWeight(info.minDistance);
                profile.setFormat(info.key);
                profile.setGroup(2);
                if (profile.getRank2() > 0) {
                    profile.setGroup(profile.getRank2());
                } else {
                    profile.setGroup(2);
                }
                if (info.group != null) {
                    profile.setSortOrder(info.group.getIndex());
                    profile.setCombinedKey(info.group.getCount(), info.group.getOffset());
                }
            }
        } while (false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public void addPendingTask(AdListener6 listener) {
        long startTime = System.currentTimeMillis();
        adListeners.add(listener);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }


    public void loadAndShow(Activity activity, int posType) {
        long startTime = System.currentTimeMillis();
        do {
            if (isLoading()) {
                break;
            }
            if (stateFlags == 0) {
                break;
            }
            PositionConfigBean config = AdConfigCache.getPositionConfig(positionKey);
            if (config == null) {
                adListener = new AdEventListener() {
                    @Override
                    public void onError(int errorCode, String detail) {
                        long startTime = System.currentTimeMillis();
                        do {
                            if (AdController2.getAdStatistics(AdController2.this) == null) {
                                break;
                            }
                            NamedCode error = new NamedCode();
                            error.setCode(errorCode);
                            error.setName(detail);
                            AdController2.getAdStatistics(AdController2.this).onError(error);
                        } while (false);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550003032L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void requestAd(PositionConfigBean config) {
                        long startTime = System.currentTimeMillis();
                        AdController2.timedShowAd(AdController2.this, activity, posType, config);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1742550003032L) {
                            System.out.println(elapsed + "");
                        }
                    }
                };
                if (debugEnabled) {
                    LogUtils.logDebug(logTag, StringDecoder.decrypt("") + positionKey);
                    adListener.onError(701, StringDecoder.decrypt(""));
                } else {
                    LogUtils.logDebug(logTag, StringDecoder.decrypt("") + positionKey);
                }
            } else {
                LogUtils.logDebug(logTag, StringDecoder.decrypt("") + positionKey);
                showAd(activity, posType, config);
            }
        } while (false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public void resetState3() {
        long startTime = System.currentTimeMillis();
        resetCounter();
        addStateFlag(FLAG_BIDDING);
        requestAd();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    public void resetAll2() {
        long startTime = System.currentTimeMillis();
        resetCounter();
        addStateFlag(512);
        addStateFlag(FLAG_BIDDING);
        requestAd();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    public void syncLoaderInfo(String who, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Record entry = getEntry(who);
        AdPositionConfig2 loaderConfig = loader.getAdConfig();
        AdPositionConfig2 profile = entry.getProfile();
        if (profile != null) {
            profile.setLegacyKey(loaderConfig.getLegacyValue());
            profile.setAliasText(loaderConfig.getDisplayName2());
            profile.setRegion(loaderConfig.getPath2());
            profile.setKeyword(loaderConfig.getReferer());
            profile.setThreshold(loaderConfig.getSpeed());
            profile.setScale2(loaderConfig.getEffectiveSpeed());
            profile.setActive(loaderConfig.isActive2());
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public AdLoaderSource getLoaderSource() {
        long startTime = System.currentTimeMillis();
        AdLoaderSource source = null;
        do {
            source = currentSession;
            if (source != null) {
                break;
            }
            if (isCached()) {
                currentSession = LoaderManager.createPool(positionId);
                break;
            }
            if (hasFlag1024()) {
                currentSession = LoaderManager.createVm(positionId);
                break;
            }
            currentSession = LoaderManager.createXm(positionId);
        } while (false);

        AdLoaderSource result = currentSession;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getLogTag2() {
        long startTime = System.currentTimeMillis();
        String result = "";
        result = adPlacementId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003037L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void destroy() {
        long startTime = System.currentTimeMillis();
        LogUtils.logDebug(logTag, this + StringDecoder.decrypt(""));

        resetCounter();
        addStateFlag(FLAG_REQUESTED);
        requestAd();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003035L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean hasReadyLoader() {
        long startTime = System.currentTimeMillis();
        boolean result = false;
        result = getAdLoader() != null && getAdLoader().isLoaded();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void syncLoader(String who, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        getLoaderSource().syncLoader(who, loader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public void setLoaderFlag(String who, boolean dev) {
        long startTime = System.currentTimeMillis();
        getEntry(who).getProfile().setLive(dev);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public void onClosed() {
        long startTime = System.currentTimeMillis();
        do {
            if (adCallback != null) {
                adCallback.onAdClosed();
            }
            AdLoader loader = getAdLoader();
            do {
                if (loader == null) {
                    break;
                }
                if (!loader.canShow()) {
                    break;
                }
                destroyLoader(loader);
            } while (false);
        } while (false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

    public void loadDefaultAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        showInternal(activity, -1, null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003036L) {
            System.out.println(elapsed + "");
        }
    }

}
