/*
 * Base class for bidding ad loaders built on Baidu SDK ad objects. It turns an encrypted or
 * default price string into a stored price, and when the auction ends it sends a report map to the
 * ad object's biddingSuccess or biddingFail. It also fills request parameters from cached bid
 * values. reportPrice acts only when the bid status is 5; it decrypts with the main app secret,
 * reads the value as cents and hands the result to setBidPrice. Subclasses supply getAdObject and
 * may override getAdInfo. The private price field is shared state: parsePrice writes its marker
 * values and getPriceStatus reads them.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class BiddingAdLoader extends AdLoader {
    /**
     * Starts equal to MIN_PRICE_MARK so getPriceStatus can tell that no price has been parsed yet.
     * parsePrice later replaces it with a parsed value, PRICE_EMPTY or PRICE_INVALID.
     */
    private double price = Double.MIN_VALUE;
    private static final double PRICE_INVALID = -2.0;
    private static final double PRICE_EMPTY = -1.0;
    private static final double MIN_PRICE_MARK = Double.MIN_VALUE;

    public BiddingAdLoader(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem config, AdListener4 listener, AdContainer container, String logTag) {
        super(context, adWrapper, config, listener, container, logTag);
    }

    @Override
    public boolean isBiddingAd() {
        return true;
    }

    /**
     * Returns null here, so parseAdResponse skips every reflective read and stores null for all
     * five tracking fields unless a subclass overrides this.
     */
    public Object getAdInfo() throws Throwable {
        return null;
    }

    /**
     * Expects URL-safe Base64 text whose first 16 bytes are the IV and whose remaining bytes are
     * the cipher text. It returns null for empty input, a missing app secret, an Android release
     * below O, or any decoding or decryption exception.
     */
    private String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return null;
        }
        String key = null;
        if (AppCore.getConfig() != null) {
            key = AppCore.getConfig().getMainAppSecret();
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The SDK check is needed because java.util.Base64 exists only from API level 26.
        if (key == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        if (AppCore.isConfigEnabled()) {
            AdLog.logDebug(TAG, StrFuncManager.decrypt("") + getAdWrapper().getAdId() + StrFuncManager.decrypt("") + logTag + StrFuncManager.decrypt("") + cipherText);
        }
        try {
            byte[] raw = Base64.getUrlDecoder().decode(cipherText);
            // If the decoded input is shorter than 16 bytes, the next copyOfRange gets a start
            // index past the end and throws IllegalArgumentException, which the catch turns into
            // null.
            byte[] iv = Arrays.copyOfRange(raw, 0, 16);
            byte[] encrypted = Arrays.copyOfRange(raw, 16, raw.length);
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StrFuncManager.decrypt("")), StrFuncManager.decrypt(""));
            Cipher cipher = Cipher.getInstance(StrFuncManager.decrypt(""));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParams);
            byte[] decrypted = cipher.doFinal(encrypted);
            // The bytes are turned into text with the platform default charset.
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Treats the text as cents, so "1234" becomes 12.34. Null or empty text stores -1.0 and text
     * that is not a number stores -2.0. The value is written to the field and also returned, so
     * later getPriceStatus calls see it.
     */
    private double parsePrice(@Nullable String decrypted) {
        if (decrypted == null || decrypted.isEmpty()) {
            this.price = PRICE_EMPTY;
            return PRICE_EMPTY;
        }
        try {
            this.price = Double.parseDouble(decrypted);
            this.price = this.price / 100;
        } catch (Exception e) {
            this.price = PRICE_INVALID;
        }
        return this.price;
    }

    /**
     * Compares the winning loader's ad id with six configured strings in order and returns 1, 2,
     * 3, 4, 5 or 9 for the first match. A null loader or no match gives 10.
     */
    private int getSourceCode(AdLoader bestLoader) {
        if (bestLoader == null) {
            return 10;
        }
        String adId = bestLoader.getAdWrapper().getAdId();
        if (StrFuncManager.decrypt("").equals(adId)) {
            return 1;
        }
        if (StrFuncManager.decrypt("").equals(adId)) {
            return 2;
        }
        if (StrFuncManager.decrypt("").equals(adId)) {
            return 3;
        }
        if (StrFuncManager.decrypt("").equals(adId)) {
            return 4;
        }
        if (StrFuncManager.decrypt("").equals(adId)) {
            return 5;
        }
        if (StrFuncManager.decrypt("").equals(adId)) {
            return 9;
        }
        return 10;
    }

    /**
     * Reports this loader's price in cents, capped at the best loader's price plus 1.0. A negative
     * own price, such as the -1.0 or -2.0 markers, is clamped to 0 first. Example: own 12.34 and
     * best 5.00 give a cap of 6.00, so 600; with best 20.00 the result is 1234. intValue truncates
     * toward zero.
     */
    public int getPriceInCents(AdLoader bestLoader) {
        double loaderPrice = Math.max(getPrice(), 0.0);
        int priceInCents;
        if (bestLoader != null) {
            // BigDecimal.valueOf uses the double's shortest decimal string, so 5.1 plus 1.0 gives
            // exactly 6.1 before converting back to double.
            double loaderPriceUp = BigDecimal.valueOf(bestLoader.getPrice()).add(BigDecimal.valueOf(1.0)).doubleValue();
            double finalReportPrice = Math.min(loaderPrice, loaderPriceUp);
            priceInCents = BigDecimal.valueOf(finalReportPrice).multiply(BigDecimal.valueOf(100.0)).intValue();
            AdLog.logDebug(TAG, StrFuncManager.decrypt("") + getAdWrapper().getAdId() + StrFuncManager.decrypt("") + logTag + StrFuncManager.decrypt("") + priceInCents + StrFuncManager.decrypt("") + bestLoader.getPrice());
        } else {
            priceInCents = BigDecimal.valueOf(loaderPrice).multiply(BigDecimal.valueOf(100.0)).intValue();
            AdLog.logDebug(TAG, StrFuncManager.decrypt("") + getAdWrapper().getAdId() + StrFuncManager.decrypt("") + logTag + StrFuncManager.decrypt("") + priceInCents + StrFuncManager.decrypt(""));
        }
        return priceInCents;
    }

    /**
     * Must return the SDK ad object to notify. Null makes onBidWin and onBidLoss return after the
     * super call without reporting.
     */
    public abstract Object getAdObject();

    /**
     * Runs the super call first, then sends the map from buildBiddingParams to biddingSuccess. The
     * ad object's type is matched with instanceof in a fixed order, and a type that matches none
     * of the six is only logged. Any exception thrown by the SDK call is swallowed.
     */
    @Override
    public void onBidWin(AdLoader bestLoader) {
        super.onBidWin(bestLoader);
        Object adObject = getAdObject();
        if (adObject == null) {
            return;
        }
        LinkedHashMap<String, Object> reportMap = buildBiddingParams(bestLoader);
        if (AppCore.isConfigEnabled()) {
            AdLog.logDebug(TAG, StrFuncManager.decrypt("") + getAdWrapper().getAdId() + StrFuncManager.decrypt("") + logTag + StrFuncManager.decrypt("") + reportMap.toString());
        }
        if (reportMap.get(StrFuncManager.decrypt("")) != null) {
            String.valueOf(reportMap.get(StrFuncManager.decrypt("")));
        }
        // The callback only logs the SDK's answer; the data map it receives is not used.
        BiddingListener biddingListener = (isSuccess, message, data) -> logSuccessCallback(isSuccess, message, data);
        try {
            //  按类型回调百度 biddingSuccess 接口
            if (adObject instanceof SplashAd) {
                ((SplashAd) adObject).biddingSuccess(reportMap, biddingListener);
            } else if (adObject instanceof NativeResponse) {
                ((NativeResponse) adObject).biddingSuccess(reportMap, biddingListener);
            } else if (adObject instanceof ExpressResponse) {
                ((ExpressResponse) adObject).biddingSuccess(reportMap, biddingListener);
            } else if (adObject instanceof RewardVideoAd) {
                ((RewardVideoAd) adObject).biddingSuccess(reportMap, biddingListener);
            } else if (adObject instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObject).biddingSuccess(reportMap, biddingListener);
            } else if (adObject instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObject).biddingSuccess(reportMap, biddingListener);
            } else {
                AdLog.logExceptionMessage(TAG, StrFuncManager.decrypt("") + adObject);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Mirrors onBidWin but builds the map with buildReportMap and calls biddingFail. The parameter
     * is the winning loader, and it may be null.
     */
    @Override
    public void onBidLoss(AdLoader listener) {
        super.onBidLoss(listener);
        Object adObject = getAdObject();
        if (adObject == null) {
            return;
        }
        LinkedHashMap<String, Object> reportMap = buildReportMap(listener);
        if (AppCore.isConfigEnabled()) {
            AdLog.logDebug(TAG, StrFuncManager.decrypt("") + getAdWrapper().getAdId() + StrFuncManager.decrypt("") + logTag + StrFuncManager.decrypt("") + reportMap.toString());
        }
        if (reportMap.get(StrFuncManager.decrypt("")) != null) {
            String.valueOf(reportMap.get(StrFuncManager.decrypt("")));
        }
        BiddingListener biddingListener = (isSuccess, message, data) -> logFailCallback(isSuccess, message, data);
        try {
            // The types are checked in the same order as in onBidWin, and any other type is only
            // logged.
            if (adObject instanceof SplashAd) {
                ((SplashAd) adObject).biddingFail(reportMap, biddingListener);
            } else if (adObject instanceof NativeResponse) {
                ((NativeResponse) adObject).biddingFail(reportMap, biddingListener);
            } else if (adObject instanceof ExpressResponse) {
                ((ExpressResponse) adObject).biddingFail(reportMap, biddingListener);
            } else if (adObject instanceof RewardVideoAd) {
                ((RewardVideoAd) adObject).biddingFail(reportMap, biddingListener);
            } else if (adObject instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObject).biddingFail(reportMap, biddingListener);
            } else if (adObject instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObject).biddingFail(reportMap, biddingListener);
            } else {
                AdLog.logExceptionMessage(TAG, StrFuncManager.decrypt("") + adObject);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Looks up cached bid values for this ad type and accept state and copies four of them into
     * custom extras. When the cache returns null, the builder is returned without extras.
     * Otherwise the map text is also saved through AdTrackUtils.
     */
    public RequestParameters.Builder buildRequestParameters() {
        RequestParameters.Builder builder = new RequestParameters.Builder();
        ArrayMap<String, String> biddingParams = BidRecordCache.getInstance().getBidParams(getAdType(), isBidAccepted());
        AdLog.logVerbose(TAG, StrFuncManager.decrypt("") + getAdType() + StrFuncManager.decrypt("") + isBidAccepted() + StrFuncManager.decrypt("") + logTag + StrFuncManager.decrypt("") + (biddingParams != null ? biddingParams.toString() : ""));
        if (biddingParams == null) {
            return builder;
        }
        builder.addCustExt(StrFuncManager.decrypt(""), biddingParams.get(StrFuncManager.decrypt("")));
        builder.addCustExt(StrFuncManager.decrypt(""), biddingParams.get(StrFuncManager.decrypt("")));
        builder.addCustExt(StrFuncManager.decrypt(""), biddingParams.get(StrFuncManager.decrypt("")));
        builder.addCustExt(StrFuncManager.decrypt(""), biddingParams.get(StrFuncManager.decrypt("")));
        AdTrackUtils.saveReportMap(biddingParams.toString());
        return builder;
    }

    /**
     * The win map holds, in insertion order, the capped price in cents, the source code, the
     * current time in epoch seconds and a flag.
     */
    public LinkedHashMap<String, Object> buildBiddingParams(AdLoader listener) {
        LinkedHashMap<String, Object> reportMap = new LinkedHashMap<>();
        int priceInCents = getPriceInCents(listener);
        reportMap.put(StrFuncManager.decrypt(""), priceInCents);
        int sourceCode = getSourceCode(listener);
        reportMap.put(StrFuncManager.decrypt(""), sourceCode);
        // Milliseconds are divided by 1000 before the int cast, so the value is whole seconds.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        reportMap.put(StrFuncManager.decrypt(""), timestamp);
        if (listener != null) {
            // The flag is 1 when the best loader is not bidding and 3 when it is. With no best
            // loader, 4 is used instead.
            reportMap.put(StrFuncManager.decrypt(""), !listener.isBidding() ? 1 : 3);
        } else {
            reportMap.put(StrFuncManager.decrypt(""), 4);
        }
        return reportMap;
    }

    /**
     * The loss map starts with the status string from getPriceStatus and adds the winner's price
     * in cents only when there is a winner. It then adds the same source code, time and flag as
     * the win map, two fixed values of 2, and the AdContentFilter string when it is not null.
     */
    public LinkedHashMap<String, Object> buildReportMap(AdLoader listener) {
        LinkedHashMap<String, Object> reportMap = new LinkedHashMap<>();
        String priceStatus = getPriceStatus();
        reportMap.put(StrFuncManager.decrypt(""), priceStatus);
        if (listener != null) {
            // This is the winner's own price with no cap, for example 5.5 becomes 550. The local
            // name shadows the field.
            int price = BigDecimal.valueOf(listener.getPrice()).multiply(BigDecimal.valueOf(100.0)).intValue();
            reportMap.put(StrFuncManager.decrypt(""), price);
        }
        int sourceCode = getSourceCode(listener);
        reportMap.put(StrFuncManager.decrypt(""), sourceCode);
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        reportMap.put(StrFuncManager.decrypt(""), timestamp);
        if (listener != null) {
            reportMap.put(StrFuncManager.decrypt(""), !listener.isBidding() ? 1 : 3);
        } else {
            reportMap.put(StrFuncManager.decrypt(""), 4);
        }
        reportMap.put(StrFuncManager.decrypt(""), 2);
        reportMap.put(StrFuncManager.decrypt(""), 2);
        String filterString = AdContentFilter.resolve(listener);
        if (filterString != null) {
            reportMap.put(StrFuncManager.decrypt(""), filterString);
        }
        return reportMap;
    }

    //  统一返回本次 bid 的最终上报状态
    public final String getPriceStatus() {
        // PRICE_EMPTY gives the first status. A price still at MIN_PRICE_MARK, meaning never
        // parsed, gives one of two statuses depending on isBidAccepted. Any other value, including
        // PRICE_INVALID and real prices, gives the last one. Exact double comparison works because
        // the markers are only ever assigned, never computed.
        return price == PRICE_EMPTY ? StrFuncManager.decrypt("") : price == MIN_PRICE_MARK ? isBidAccepted() ? StrFuncManager.decrypt("") : StrFuncManager.decrypt("") : StrFuncManager.decrypt("");
    }

    /**
     * Only logs when config is enabled; the data map is ignored.
     */
    private void logSuccessCallback(boolean isSuccess, String message, HashMap<String, Object> data) {
        if (AppCore.isConfigEnabled()) {
            AdLog.logDebug(TAG, StrFuncManager.decrypt("") + getAdWrapper().getAdId() + StrFuncManager.decrypt("") + logTag + StrFuncManager.decrypt("") + isSuccess + StrFuncManager.decrypt("") + message);
        }
    }

    /**
     * Same as logSuccessCallback, used for the biddingFail answer.
     */
    private void logFailCallback(boolean isSuccess, String message, HashMap<String, Object> data) {
        if (AppCore.isConfigEnabled()) {
            AdLog.logDebug(TAG, StrFuncManager.decrypt("") + getAdWrapper().getAdId() + StrFuncManager.decrypt("") + logTag + StrFuncManager.decrypt("") + isSuccess + StrFuncManager.decrypt("") + message);
        }
    }

    /**
     * Reads adListener once into a local variable so the null check and the call see the same
     * object.
     */
    public void notifyError(int code, String msg) {
        //  回调错误信息
        AdListener6 listener = adListener;
        // A listener that is an AdEventListener2 gets the code and message wrapped in a NamedCode.
        // Other listeners get the no-argument onError, and with a null listener nothing happens.
        if (listener != null) {
            if (listener instanceof AdEventListener2) {
                ((AdEventListener2) listener).onError(new NamedCode(code, msg));
            } else {
                listener.onError();
            }
        }
    }

    /**
     * Does nothing unless the bid status is 5. It prefers the decrypted price and falls back to
     * defPrice when decryption yields null or empty text, and both are read as cents. Example:
     * decryption fails and defPrice is "800", so 8.0 goes to setBidPrice. If both are empty, -1.0
     * goes to setBidPrice.
     */
    public final void reportPrice(String encryptedPrice, String defPrice) {
        if (isBidAccepted() == false) {
            return;
        }
        String realPriceStr = decrypt(encryptedPrice);
        double price = parsePrice(TextUtils.isEmpty(realPriceStr) ? defPrice : realPriceStr);
        setBidPrice(price);
        if (AppCore.isConfigEnabled()) {
            AdLog.logDebug(TAG, StrFuncManager.decrypt("") + getAdWrapper().getAdId() + StrFuncManager.decrypt("") + logTag + StrFuncManager.decrypt("") + defPrice + StrFuncManager.decrypt("") + encryptedPrice + StrFuncManager.decrypt("") + realPriceStr + StrFuncManager.decrypt("") + price);
        }
    }

    /**
     * Lists only the fields declared by the object's own class, not inherited ones. A value that
     * cannot be read is printed as null. A null argument throws NullPointerException at getClass.
     */
    public String dumpObject(Object obj) {
        Class c = obj.getClass();
        StringBuilder sb = new StringBuilder();
        String separator = System.getProperty(StrFuncManager.decrypt(""));
        sb.append(c.getName()).append(StrFuncManager.decrypt("")).append(separator);
        Field[] fields = c.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            sb.append("  ").append(field.getName()).append(StrFuncManager.decrypt(""));
            Object value = null;
            try {
                value = field.get(obj);
            } catch (IllegalAccessException e) {
                //  无法读取时记为 null
            }
            sb.append(value).append(separator);
        }
        sb.append(StrFuncManager.decrypt(""));
        return sb.toString();
    }

    /**
     * Reads five string fields and a price from getAdInfo by reflection. Assignments happen only
     * after all six reads, so any failed read, or an exception from getAdInfo, leaves every local
     * null. Non-String values are also treated as null, and the price is only logged.
     */
    @Override
    public void parseAdResponse() {
        String requestId = null;
        String token = null;
        String adUnit = null;
        String appId = null;
        String lastAdUnit = null;
        try {
            Object response = getAdInfo();
            if (response != null) {
                ReflectUtils reflectUtils = ReflectUtils.reflect(response);
                Object requestIdObj = reflectUtils.field(StrFuncManager.decrypt("")).get();
                Object tokenObj = reflectUtils.field(StrFuncManager.decrypt("")).get();
                Object adUnitObj = reflectUtils.field(StrFuncManager.decrypt("")).get();
                Object appIdObj = reflectUtils.field(StrFuncManager.decrypt("")).get();
                Object lastAdUnitObj = reflectUtils.field(StrFuncManager.decrypt("")).get();
                Object price = reflectUtils.field(StrFuncManager.decrypt("")).get();
                if (requestIdObj instanceof String) {
                    requestId = (String) requestIdObj;
                }
                if (tokenObj instanceof String) {
                    token = (String) tokenObj;
                }
                if (adUnitObj instanceof String) {
                    adUnit = (String) adUnitObj;
                }
                if (appIdObj instanceof String) {
                    appId = (String) appIdObj;
                }
                if (lastAdUnitObj instanceof String) {
                    lastAdUnit = (String) lastAdUnitObj;
                }
                AdLog.logDebug(TAG, StrFuncManager.decrypt("") + requestId + StrFuncManager.decrypt("") + token + StrFuncManager.decrypt("") + adUnit + StrFuncManager.decrypt("") + appId + StrFuncManager.decrypt("") + lastAdUnit + StrFuncManager.decrypt("") + price);
            }
        } catch (Throwable ignored) {
            AdLog.logDebug(TAG, StrFuncManager.decrypt(""));
        }
        //  保存解析出的字段（未取到时为 null）
        AdTrackUtils.setAdUnit(adUnit);
        // The saves run even after a failure, so they overwrite previously stored values with
        // null.
        AdTrackUtils.setLastAdUnit(lastAdUnit);
        AdTrackUtils.setAppId(appId);
        AdTrackUtils.setToken(token);
        AdTrackUtils.setRequestId(requestId);
    }

    /**
     * Status 5 is the only state treated as accepted. It gates reportPrice, selects the cached bid
     * values in buildRequestParameters and picks between two statuses in getPriceStatus.
     */
    public final boolean isBidAccepted() {
        return bidStatus == 5;
    }
}
