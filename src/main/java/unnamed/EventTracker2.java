/*
 * Sends ad slot events for several report types as flat JSON to an endpoint chosen by type, plus
 * one event path through a ConfigProvider. Public report methods pass a type number (0 to 6) into
 * reportWithParams or buildAndSend. buildAndSend puts the base fields, the caller's extra map,
 * user info with the current city, and positive province and city ids into one JSONObject.
 * sendJson then picks a URL from the type, lifts one nested object's fields to the top level, and
 * hands the result to ServiceLocator. A single lazily created instance holds the application
 * context and client.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker2 {

    /**
     * The application context, kept so that no Activity is retained; it is used for the province
     * and city lookups and for the final report call.
     */
    private Context appContext;
    /**
     * The client used only by reportRemote.
     */
    private ConfigProvider apiClient;
    /**
     * volatile is required for the double-checked locking in getInstance, so no thread can see a
     * partly constructed instance.
     */
    private static volatile EventTracker2 sInstance;

    /**
     * 获取单例实例
     */
    public static EventTracker2 getInstance(Context context) {
        long startTime = System.currentTimeMillis();;
        // The first caller's context creates the instance; contexts passed on later calls are
        // ignored.
        if (sInstance == null) {
            synchronized (EventTracker2.class) {
                if (sInstance == null) {
                    sInstance = new EventTracker2(context);
                }
            }
        }

        EventTracker2 eventTracker = sInstance;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        // Only a call slower than this fixed number of milliseconds prints its duration.
        if (executionTime > 1742550011125L) {
            System.out.println(executionTime + "");
        }
        return eventTracker;
    }

    /**
     * 私有构造
     */
    private EventTracker2(Context context) {
        appContext = context.getApplicationContext();
        apiClient = new ConfigProvider(context.getApplicationContext());
    }

    /**
     * 以类型 0 上报
     *
     * @param request 提供广告位ID
     */
    public void reportSlotRequest(AdRequest request, String resource, String type, int sdkVersion, Map<String, Object> extra) {
        long startTime = System.currentTimeMillis();;
        // Type 0 with no userInfo map; the position id comes from the request, so request must be
        // non-null.
        reportWithParams(request.getPositionId(), resource, type, sdkVersion, 0, request, extra);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550011125L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 以类型 0 上报，附带 userInfo 扩展
     *
     * @param request  提供广告位ID
     * @param extra    合并到顶层的扩展参数
     * @param userInfo 作为嵌套对象上报的扩展参数
     */
    public void reportSlotRequestExtra(AdRequest request, String resource, String type, int sdkVersion, Map<String, Object> extra, Map<String, Object> userInfo) {
        long startTime = System.currentTimeMillis();;
        // Type 0 like reportSlotRequest, but the caller's userInfo map is also sent; buildAndSend
        // adds the city to that same map.
        buildAndSend(request.getPositionId(), resource, type, sdkVersion, 0, request, extra, userInfo);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550011125L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 以类型 6 上报，附带 userInfo 扩展
     *
     * @param request  提供广告位ID
     * @param extra    合并到顶层的扩展参数
     * @param userInfo 作为嵌套对象上报的扩展参数
     */
    public void reportSlotDetail(AdRequest request, String resource, String type, int sdkVersion, Map<String, Object> extra, Map<String, Object> userInfo) {
        long startTime = System.currentTimeMillis();;
        buildAndSend(request.getPositionId(), resource, type, sdkVersion, 6, request, extra, userInfo);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550011125L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 不带 userInfo 扩展的上报
     *
     * @param pid  广告位ID，解析为整数后上报
     * @param site 上报类型，决定发送地址
     */
    private void reportWithParams(
            String pid,
            String resource,
            String adCode,
            int sdkVersion,
            int site,
            AdRequest request,
            Map<String, Object> extra
    ) {
        long startTime = System.currentTimeMillis();;
        // Arguments fill buildAndSend's parameters by position: sdkVersion lands in its site
        // parameter and the report type lands in status, which picks the URL.
        buildAndSend(pid, resource, adCode, sdkVersion, site, request, extra,null);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550011125L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 构建 JSON 数据并发送
     */
    private void buildAndSend(String pid,
                              String resource,
                              String type,
                              int site,
                              int status,
                              AdRequest request,
                              Map<String, Object> extra,
                              Map<String, Object> userInfo
    ) {
        long startTime = System.currentTimeMillis();;
        JSONObject jsonData = new JSONObject();
        // A null or non-numeric pid is sent as -1 rather than failing the report.
        int pidInt = -1;
        try {
            pidInt = Integer.parseInt(pid);
        } catch (Exception e) {
            // Handle exception if pid is not a valid integer
        }
        try {
            // 基础字段
            jsonData.put(StringDecoder.decrypt(""), pidInt);
            jsonData.put(StringDecoder.decrypt(""), resource);
            jsonData.put(StringDecoder.decrypt(""),status);
            jsonData.put(StringDecoder.decrypt(""), type);

            String adCode = "";
            // Only a positive value is written as its decimal string; zero or a negative value
            // gives an empty string. Example: 0 gives "" and 12 gives "12".
            if (site > 0) {
                adCode = String.valueOf(site);
            }
            jsonData.put(StringDecoder.decrypt(""), adCode);
            String event = "" ;
            // The event value depends only on whether resource equals one decoded constant.
            if (TextUtils.equals(resource, StringDecoder.decrypt(""))) {
                event = "";
            }
            jsonData.put(StringDecoder.decrypt(""), StringDecoder.decrypt(event));


            // 处理extra字段
            if (extra != null) {
                // Extra entries are merged flat into the top level and replace same-named base
                // fields.
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    jsonData.put(entry.getKey(), entry.getValue());
                }
            }

            // 处理userInfo
            if (userInfo == null) {
                // When the caller passes a userInfo map, it is changed in place by the city entry
                // below.
                userInfo = new HashMap<>();
            }
            UserService userService = ModuleRegistry.getModule(UserService.class);
            // City stays null when no user info is available.
            UserInfo tmpUserInfo = userService.getUserInfo();
            String city = null;
            if (tmpUserInfo != null) {
                city = tmpUserInfo.getCurrentCity();
            }
            userInfo.put(StringDecoder.decrypt(""), city);
            JSONObject userInfoJson = new JSONObject(userInfo);
            jsonData.put(StringDecoder.decrypt(""), userInfoJson);

            CityProvider cityProvider = ModuleRegistry.getModule(CityProvider.class);
            int proId = cityProvider.getProvinceId(appContext);
            // Province and city ids are added only when positive, so zero or a negative lookup
            // result leaves the field out.
            if (proId > 0){
                jsonData.put(StringDecoder.decrypt(""), proId);
            }
            int cityId = cityProvider.getCityId(appContext);
            if (cityId > 0){
                jsonData.put(StringDecoder.decrypt(""), cityId);
            }
        } catch (JSONException e) {
            // A failing put skips all fields after it, yet the partial JSON is still sent below.
            e.printStackTrace();
        }

// 发送请求
        sendJson(jsonData, status);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550011125L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 最终发送逻辑
     */
    private void sendJson(@NonNull JSONObject jsonData, int site) {
        long startTime = System.currentTimeMillis();;
        String url = "";
        // Types without a case, such as 2, leave url as the empty literal.
        switch (site) {
            case 0:
                url = StringDecoder.decrypt("");
                break;
            case 1:
                url = StringDecoder.decrypt("");
                break;
            case 3:
                url = StringDecoder.decrypt("");
                break;
            case 4:
                url = StringDecoder.decrypt("");
                break;
            case 5:
                url = StringDecoder.decrypt("");
                break;
            case 6:
                url = StringDecoder.decrypt("");
                break;
        }

        // An empty URL ends the call without sending anything.
        if (TextUtils.isEmpty(url)) {
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1742550011125L) {
                System.out.println(executionTime + "");
            }
            return;
        }
        // 将嵌套对象的字段展开到顶层
        JSONObject jsonObject = jsonData.optJSONObject(StringDecoder.decrypt(""));
        if (jsonObject != null) {
            jsonData.remove(StringDecoder.decrypt(""));
            try {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    jsonData.put(key, jsonObject.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ServiceLocator.getInstance().report(appContext, url, jsonData);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550011125L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 通过 apiClient 上报，结果只记录日志
     */
    public void reportRemote(int type, String resource, String sdkVersion, String vs,String showPlatCode) {
        long startTime = System.currentTimeMillis();;
        // Sends through the client instead of ServiceLocator. Both callbacks only log, so neither
        // success nor failure is passed back to the caller.
        apiClient.logEvent(type, resource, sdkVersion, vs,showPlatCode,
                response -> {
                    long startTime1 = System.currentTimeMillis();;
                    LogUtils.logDebug(null, StringDecoder.decrypt(""));
                    long endTime1 = System.currentTimeMillis();
                    long executionTime1 = endTime1 - startTime1;
                    if (executionTime1 > 1742550011125L) {
                        System.out.println(executionTime1 + "");
                    }
                },
                error -> {
                    long startTime2 = System.currentTimeMillis();;
                    LogUtils.logExceptionMessage(null, StringDecoder.decrypt("") + error.getMessage());
                    long endTime2 = System.currentTimeMillis();
                    long executionTime2 = endTime2 - startTime2;
                    if (executionTime2 > 1742550011125L) {
                        System.out.println(executionTime2 + "");
                    }
                });
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550011125L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 以类型 2 上报
     */
    public void reportLoad(String pid, String resource, String type, int sdkVersion, Map<String, Object> extra) {
        long startTime = System.currentTimeMillis();;
        // Type 2 has no URL case in sendJson, so this call builds the JSON and then stops at the
        // empty-URL check.
        reportWithParams(pid, resource, type, sdkVersion, 2, null, extra);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550011125L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 以类型 1 上报
     *
     * @param request 提供广告位ID
     */
    public void reportSlotShow(AdRequest request, String resource, String type, int sdkVersion, Map<String, Object> extra) {
        long startTime = System.currentTimeMillis();;
        // Type 1 with the request's position id and no userInfo map.
        reportWithParams(request.getPositionId(), resource, type, sdkVersion, 1, request, extra);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550011125L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 以类型 3 上报
     */
    public void reportClick(String pid, String resource, String type, int sdkVersion, Map<String, Object> extra) {
        long startTime = System.currentTimeMillis();;
        // Type 3 with no request and no userInfo map.
        reportWithParams(pid, resource, type, sdkVersion, 3, null, extra);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550011125L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 以类型 4 上报
     */
    public void reportExposure(String pid, String resource, String type, int sdkVersion, Map<String, Object> extra) {
        long startTime = System.currentTimeMillis();;
        // Type 4 with no request and no userInfo map.
        reportWithParams(pid, resource, type, sdkVersion, 4, null, extra);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550011125L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 以类型 1 上报，附带 userInfo 扩展
     *
     * @param request 提供广告位ID
     */
    public void reportSlotShowExtra(AdRequest request, String resource, String type, int sdkVersion, Map<String, Object> extra, Map<String, Object> userInfo) {
        long startTime = System.currentTimeMillis();;
        // Type 1 like reportSlotShow, plus the caller's userInfo map, which gains the city entry.
        buildAndSend(request.getPositionId(), resource, type, sdkVersion, 1, request, extra, userInfo);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550011125L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * 以类型 5 上报，第二个字段固定
     */
    public void reportFailure(String pid, String resource, int sdkVersion, Map<String, Object> extra) {
        long startTime = System.currentTimeMillis();;
        // The resource field is fixed to a decoded constant, and the caller's resource argument
        // goes into the type field instead.
        reportWithParams(pid, StringDecoder.decrypt(""), resource, sdkVersion, 5, null, extra);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550011125L) {
            System.out.println(executionTime + "");
        }
    }
}
