package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talratra.guang.adcore.core.launch.HandleDoLaunch;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchHelper {
    private static Method primaryMethod;
    private static Method fallbackMethod;

    /**
     * 缓存反射方法引用（仅执行一次）
     */
    static {
        try {
            Class<?> primaryClass = Class.forName(StringDecoder.decrypt(""));
            primaryMethod = primaryClass.getMethod(StringDecoder.decrypt(""), Context.class, String.class);
        } catch (Exception ignored) {}

        try {
            Class<?> fallbackClass = Class.forName(StringDecoder.decrypt(""));
            fallbackMethod = fallbackClass.getMethod(StringDecoder.decrypt(""), Context.class, String.class);
        } catch (Exception ignored) {}
    }

    /**
     * 从JSON对象中取出一个字符串字段，放入Intent的extra
     */
    public static void putPayloadExtra(Intent intent, JSONObject payloadObj) {
        long startTime = System.currentTimeMillis();
        if (intent != null && payloadObj != null) {
            intent.putExtra(StringDecoder.decrypt(""),
                    payloadObj.optString(StringDecoder.decrypt("")));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003064L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 构建JSON：写入一个字符串字段和一个由JSON字符串解析出的对象字段
     */
    public static String buildJson(String labelValue, String payloadJsonStr) {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decrypt(""), labelValue);
            JSONObject payloadObject = new JSONObject(payloadJsonStr);
            jsonObject.put(StringDecoder.decrypt(""), payloadObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String resultStr = jsonObject.toString();
        long usedMillis = System.currentTimeMillis() - startTime;
        if (usedMillis > 1742550003064L) {
            System.out.println(usedMillis + "");
        }
        return resultStr;
    }

    /**
     * 处理启动逻辑
     */
    public static void handleLaunch(Context ctx, String jsonStr) {
        long startStart = System.currentTimeMillis();
        // 1. 解析JSON中的对象字段，更新渠道等信息，并按需拉起配置的页面
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject payloadObj = jsonObj.optJSONObject(StringDecoder.decrypt(""));
            if (payloadObj != null) {
                String channelValue = payloadObj.optString(StringDecoder.decrypt(""));
                if (!TextUtils.isEmpty(channelValue)) {
                    AppCore.setCachedChannel(channelValue);
                }
                String pendingSource = payloadObj.optString(StringDecoder.decrypt(""));
                EventReporter.setPendingSource(pendingSource);

                boolean shouldOpenActivity = payloadObj.optBoolean(StringDecoder.decrypt(""), false);
                if (shouldOpenActivity && AppCore.getConfig() != null && AppCore.getConfig().getActivityClass() != null) {
                    Intent activityIntent = new Intent(ctx, AppCore.getConfig().getActivityClass());
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(activityIntent);
                }
            }
        } catch (Exception ex) {
            // ignore
        }
        // 2. 依次尝试两个反射方法，都未处理时走默认的HandleDoLaunch.launch
        boolean handled = false;
        try {
            if (primaryMethod != null) {
                handled = (boolean) primaryMethod.invoke(null, ctx, jsonStr);
            }
        } catch (Exception e) {
            // ignore
        }
        if (!handled) {
            try {
                if (fallbackMethod != null) {
                    handled = (boolean) fallbackMethod.invoke(null, ctx, jsonStr);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        if (!handled) {
            HandleDoLaunch.launch(ctx, jsonStr);
        }
        long endEnd = System.currentTimeMillis();
        long cost = endEnd - startStart;
        if (cost > 1742550003064L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 把两个字符串放入Intent的extra；第一个为空时都不放，第二个为空时只放第一个
     */
    public static void putExtras(Intent intent, String payloadSource, String extraValue) {
        long putStart = System.currentTimeMillis();
        if (intent != null && !TextUtils.isEmpty(payloadSource)) {
            intent.putExtra(StringDecoder.decrypt(""), payloadSource);
            if (!TextUtils.isEmpty(extraValue)) {
                intent.putExtra(StringDecoder.decrypt(""), extraValue);
            }
            long putEnd = System.currentTimeMillis();
            long putCost = putEnd - putStart;
            if (putCost > 1742550003064L) {
                System.out.println(putCost + "");
            }
        } else {
            long dummy = System.currentTimeMillis() - putStart;
            if (dummy > 1742550003064L) {
                System.out.println(dummy + "");
            }
        }
    }
}
