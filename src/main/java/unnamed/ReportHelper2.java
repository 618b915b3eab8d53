/*
 * Builds analytics events about ad requests, bids and results, and hands them to the event
 * pipeline away from the Android main thread. Each static report method reads an AdBidInfo or
 * AdStatusInfo and fills a fresh org.json object through shared helpers (addBaseInfo,
 * addCommonFields, addDetailInfo, addListInfo, addExtraInfo, addQpInfo). It then passes the object
 * to the singleton's sendEvent or saveReport. Both paths call buildPayload, which merges the event
 * fields onto a copy of a device and app parameter map computed once when the singleton is
 * constructed, and then dispatch through EventReporter. Only sendLocal can also upload through
 * ReportUploader, and runOffMainThread decides whether work is queued on TaskExecutor or run
 * inline on the caller.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.base.beans.UserInfo;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 全局事件上报类。
 */

public class ReportHelper2 {
    
    /**
     * Log tag for the formatted JSON dumps written by reportConditional and buildPayload. The
     * field is public and not final, so reassigning it changes the tag used by every later dump.
     */
    public static String defaultText = StringDecoder.decrypt("");
    /**
     * Maps result codes to the message text that isIgnoredCode accepts. A value may hold one
     * message, several messages joined by a separator string, or empty text, which accepts any
     * message for that code. Only the static block below writes to it, so worker threads calling
     * isIgnoredCode later read a map that no longer changes.
     */
    private static final Map<Integer, String> eventMessages = new HashMap<>();
    
    static {
        // The table is filled in the static initializer, so it is complete before any reporter can
        // reach isIgnoredCode. A second put with the same code would replace the earlier text,
        // because a HashMap keeps one value per key.
        eventMessages.put(310001, StringDecoder.decrypt(""));
        eventMessages.put(40021, StringDecoder
                .decrypt(""));
        eventMessages.put(40006, StringDecoder.decrypt(""));
        eventMessages.put(40004, StringDecoder.decrypt(""));
        eventMessages.put(40003, StringDecoder.decrypt(""));
        eventMessages.put(20001, StringDecoder
                .decrypt(""));
        eventMessages.put(6000, StringDecoder.decrypt(""));
        eventMessages.put(5004, StringDecoder.decrypt(""));
        eventMessages.put(200, "");
    }
    
    /**
     * Reports the outcome of a position request from an AdStatusInfo. It goes through saveReport,
     * so the event passes through saveAndSend and never reaches the uploader branch in sendLocal.
     * The body runs on a worker when called from the main thread and inline otherwise. qp is read
     * inside the task without a null check, so callers must pass a non-null value.
     */
    public static void reportQpFull(AdStatusInfo qp) {
        long ts = System.currentTimeMillis();
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                int style = qp.getMode();
                int typeCode = qp.getStrategyType();
                // Strategy type 2 drops the fill flag and the whole fill-detail block below. For
                // example, type 2 with mode 4 writes only the addQpInfo fields, the chain result,
                // the optional crowd id and the mode.
                boolean fromLog = typeCode == 2;
                addQpInfo(qp, json);
                json.put(StringDecoder.decrypt(""), qp.getChainResult());
                if (!fromLog)
                    json.put(StringDecoder.decrypt(""), qp.isFilled());
                
                // Fill status, optional label, chain code, optional source URL and price are added
                // only for modes 2 and 4 when the strategy type is not 2. Mode 4 with type 1 adds
                // them; mode 3 with type 1 adds none of them.
                if (!fromLog && (style == 2 || style == 4)) {
                    json.put(StringDecoder.decrypt(""), qp.getFillStatus());
                    if (!TextUtils.isEmpty(qp.getLabel()))
                        json.put(StringDecoder.decrypt(""), qp.getLabel());
                    json.put(StringDecoder.decrypt(""), qp.getChainCode());
                    if (!TextUtils.isEmpty(qp.getSourceUrl()))
                        json.put(StringDecoder.decrypt(""),
                                qp.getSourceUrl());
                    json.put(StringDecoder.decrypt(""), qp.getPrice());
                }
                if (!TextUtils.isEmpty(qp.getCrowdId()))
                    json.put(StringDecoder.decrypt(""), qp.getCrowdId());
                json.put(StringDecoder.decrypt(""), style);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // The save sits after the catch, so if a put throws, the fields written before it are
            // still saved as a partial event.
            getInstance()
                    .saveReport(StringDecoder.decrypt(""), json);
            
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003005L) {
                System.out.println(te2 + "");
            }
        });
        
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * 添加补充参数到json中
     */
    private static void addExtraInfo(JSONObject json, AdBidInfo bidInfo) {
        long ts = System.currentTimeMillis();
        if (bidInfo.getPayload() != null)
            DeviceInfoHelper.copyJson(bidInfo.getPayload(), json);
        
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Always queues the work on TaskExecutor2, even when the caller is already a background
     * thread, so the caller never waits for the filtering in reportConditional. Inside that task,
     * reportConditional applies its own main-thread check to whatever thread TaskExecutor2 uses.
     */
    public static void reportConditionalAsync(final AdBidInfo wp, int cuCode, String cuMessage) {
        long ts = System.currentTimeMillis();
        TaskExecutor2.execute(() -> {
            long ts2 = System.currentTimeMillis();
            reportConditional(wp, cuCode, cuMessage);
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Sends a load-detail event. It combines addBaseInfo with event name, scale, count, balance,
     * elapsed time, status, load info and state, budget, elapsed, remaining time, alternate price,
     * and the list fields from addListInfo. wp is read inside the task without a guard, so it must
     * be non-null.
     */
    public static void reportLoadDetails(final AdBidInfo wp) {
        long ts = System.currentTimeMillis();
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                addBaseInfo(wp, json);
                json.put(StringDecoder.decrypt(""), wp.getEventName());
                json.put(StringDecoder.decrypt(""), wp.getScale());
                json.put(StringDecoder.decrypt(""), wp.getCount());
                json.put(StringDecoder.decrypt(""), wp.getBalance());
                json.put(StringDecoder.decrypt(""), wp.getElapsedTime());
                json.put(StringDecoder.decrypt(""), wp.getStatus());
                json.put(StringDecoder.decrypt(""),
                        wp.getLoadInfo());
                json.put(StringDecoder.decrypt(""), wp.getLoadState());
                json.put(StringDecoder.decrypt(""), wp.getBudget());
                json.put(StringDecoder.decrypt(""), wp.getElapsed());
                json.put(StringDecoder.decrypt(""), wp.getRemainingTime());
                json.put(StringDecoder.decrypt(""), wp.getPriceAlt());
                addListInfo(json, wp);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // addExtraInfo and the send are outside the try, so a put that throws still produces a
            // partial event, and that event is sent.
            addExtraInfo(json, wp);
            getInstance()
                    .sendEvent(StringDecoder.decrypt(""),
                            json);
            
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Saves a two-field event of code and message through sendReport, so it takes the saveReport
     * path rather than sendEvent.
     */
    public static void reportCode(int code, String message) {
        long ts = System.currentTimeMillis();
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decrypt(""), code);
                json.put(StringDecoder.decrypt(""), message);
                // The save is inside the try and the catch is empty. If either put throws, nothing
                // is saved and nothing is printed.
                sendReport(StringDecoder.decrypt(""), json);
            } catch (JSONException ex) {
            }
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003005L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * A load event close to reportLoadDetails. It leaves out event name, balance, elapsed time and
     * status, and adds load mode, elapsed milliseconds and tag line text. It also has no null
     * guard on wp.
     */
    public static void reportLoadInfo(final AdBidInfo wp) {
        long ts = System.currentTimeMillis();
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                addBaseInfo(wp, json);
                json.put(StringDecoder.decrypt(""), wp.getScale());
                json.put(StringDecoder.decrypt(""), wp.getCount());
                json.put(StringDecoder.decrypt(""),
                        wp.getLoadInfo());
                json.put(StringDecoder.decrypt(""), wp.getLoadState());
                json.put(StringDecoder.decrypt(""), wp.getLoadState());
                json.put(StringDecoder.decrypt(""), wp.getLoadMode());
                json.put(StringDecoder.decrypt(""), wp.getBudget());
                json.put(StringDecoder.decrypt(""), wp.getElapsed());
                json.put(StringDecoder.decrypt(""), wp.getRemainingTime());
                json.put(StringDecoder.decrypt(""), wp.getPriceAlt());
                json.put(StringDecoder.decrypt(""),
                        wp.getElapsedMillis());
                json.put(StringDecoder.decrypt(""), wp.getTagLineText());
                addListInfo(json, wp);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // As in reportLoadDetails, the payload copy and the send happen after the catch, so a
            // partially built event still goes out.
            addExtraInfo(json, wp);
            getInstance()
                    .sendEvent(StringDecoder.decrypt(""), json);
            
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * 上报请求，点击上报
     */
    public static void reportWithCode(final AdBidInfo wp, int cuCode) {
        // The null check on wp runs inside the task. Called from the main thread, a null wp still
        // costs a dispatch before returning without sending. cuCode is stored as a JSON number
        // here; reportWithCodeString stores the same value as text.
        long ts = System.currentTimeMillis();
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            if (wp == null) {
                long te2 = System.currentTimeMillis() - ts2;
                if (te2 > 1742550003006L) {
                    System.out.println(te2 + "");
                }
                return;
            }
            JSONObject json = new JSONObject();
            try {
                // addCommonFields catches its own JSON errors, so the try here only guards the
                // puts that follow it.
                addCommonFields(wp, json);
                json.put(StringDecoder.decrypt(""), wp.getBudget());
                json.put(StringDecoder.decrypt(""), wp.getElapsed());
                json.put(StringDecoder.decrypt(""), wp.getRemainingTime());
                json.put(StringDecoder.decrypt(""), cuCode);
                // addExtraInfo and the send are inside the try, so any failing put drops the whole
                // event instead of sending part of it.
                addExtraInfo(json, wp);
                getInstance()
                        .sendEvent(StringDecoder.decrypt(""),
                                json);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * 上报统计信息，只传递基本信息，一般是出错
     */
    public static void reportWithAction(final AdBidInfo wp, AdError2 error) {
        // A null wp is rejected on the caller thread before any dispatch, so nothing is queued.
        // error is read inside the task without a guard, so it must be non-null. Its code and name
        // are written next to the common fields, budget, elapsed time and time since start.
        long ts = System.currentTimeMillis();
        if (wp == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003005L) {
                System.out.println(te + "");
            }
            return;
        }
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                addCommonFields(wp, json);
                json.put(StringDecoder.decrypt(""), error.getCode());
                json.put(StringDecoder.decrypt(""), error.getName());
                json.put(StringDecoder.decrypt(""), wp.getBudget());
                json.put(StringDecoder.decrypt(""), wp.getElapsed());
                json.put(StringDecoder.decrypt(""), wp.getElapsedSinceStart());
                addExtraInfo(json, wp);
                getInstance()
                        .sendEvent(StringDecoder.decrypt(""),
                                json);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003005L) {
                System.out.println(te2 + "");
            }
        });
        
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * 上报统计信息，传递详细信息，一般是填充
     */
    public static void reportWithStats(final AdBidInfo wp) {
        // Adds slot, status text, budget, elapsed time and cutoff value to the common fields. The
        // second availability value is written only when non-null, so its key is absent otherwise.
        // A null wp returns before dispatch.
        long ts = System.currentTimeMillis();
        if (wp == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003005L) {
                System.out.println(te + "");
            }
            return;
        }
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                addCommonFields(wp, json);
                json.put(StringDecoder.decrypt(""), wp.getSlot());
                json.put(StringDecoder.decrypt(""), wp.getStatusText());
                json.put(StringDecoder.decrypt(""), wp.getBudget());
                json.put(StringDecoder.decrypt(""), wp.getElapsed());
                json.put(StringDecoder.decrypt(""), wp.getCutoffValue());
                if (wp.getAvailable2() != null)
                    json.put(StringDecoder.decrypt(""), wp.getAvailable2());
                addExtraInfo(json, wp);
                getInstance()
                        .sendEvent(StringDecoder.decrypt(""),
                                json);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003005L) {
                System.out.println(te2 + "");
            }
        });
        
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * 上报统计信息，传递基本信息和更多信息，一般是填充
     */
    public static void reportWithCounts(final AdBidInfo wp) {
        // Adds slot, status text, budget, elapsed time, an optional availability value and two
        // time texts to the common fields. A null wp is rejected before dispatch.
        long ts = System.currentTimeMillis();
        if (wp == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003005L) {
                System.out.println(te + "");
            }
            return;
        }
        
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                addCommonFields(wp, json);
                json.put(StringDecoder.decrypt(""), wp.getSlot());
                json.put(StringDecoder.decrypt(""), wp.getStatusText());
                json.put(StringDecoder.decrypt(""), wp.getBudget());
                json.put(StringDecoder.decrypt(""), wp.getElapsed());
                
                // The availability value is optional; a null value leaves its key out of the
                // event.
                if (wp.getAvailable() != null)
                    json.put(StringDecoder.decrypt(""), wp.getAvailable());
                json.put(StringDecoder.decrypt(""), wp.getTimeText());
                json.put(StringDecoder.decrypt(""), wp.getTimeText2());
                
                addExtraInfo(json, wp);
                getInstance()
                        .sendEvent(StringDecoder.decrypt(""),
                                json);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * 上报统计信息，传递基本信息和更多信息，包括打点信息，一般是填充
     */
    public static void reportWithTime(final AdBidInfo wp) {
        // Writes the same fields as reportWithCounts plus the optional second availability value
        // that reportWithStats uses. Unlike those two methods, the null check on wp happens inside
        // the task rather than before dispatch.
        long ts = System.currentTimeMillis();
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            if (wp == null) {
                long te2 = System.currentTimeMillis() - ts2;
                if (te2 > 1742550003006L) {
                    System.out.println(te2 + "");
                }
                return;
            }
            JSONObject json = new JSONObject();
            try {
                addCommonFields(wp, json);
                json.put(StringDecoder.decrypt(""), wp.getSlot());
                json.put(StringDecoder.decrypt(""), wp.getStatusText());
                json.put(StringDecoder.decrypt(""), wp.getBudget());
                json.put(StringDecoder.decrypt(""), wp.getElapsed());
                
                if (wp.getAvailable() != null)
                    json.put(StringDecoder.decrypt(""), wp.getAvailable());
                
                json.put(StringDecoder.decrypt(""), wp.getTimeText());
                json.put(StringDecoder.decrypt(""), wp.getTimeText2());
                
                if (wp.getAvailable2() != null)
                    json.put(StringDecoder.decrypt(""), wp.getAvailable2());
                
                addExtraInfo(json, wp);
                
                getInstance()
                        .sendEvent(StringDecoder.decrypt(""),
                                json);
                
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * 上报请求，只上报请求信息
     */
    public static void reportQpSimple(AdStatusInfo qp) {
        // Saves only the values of getPositionKey, getVAdPosId and getVadPosName through
        // saveReport. qp must be non-null because it is read inside the task without a guard.
        long ts = System.currentTimeMillis();
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decrypt(""), qp.getPositionKey());
                json.put(StringDecoder.decrypt(""), qp.getVAdPosId());
                json.put(StringDecoder.decrypt(""), qp.getVadPosName());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            getInstance().saveReport(StringDecoder.decrypt(""), json);
            
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003005L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * 上报请求，上报更多信息
     */
    public static void reportQp(AdStatusInfo qp) {
        // Saves the full request record. It holds the addQpInfo fields plus request key, session
        // id, eCPM, floor price, time cost, elapsed time, result code, mode and retry count. The
        // record goes out through saveReport even when a put fails partway.
        long ts = System.currentTimeMillis();
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject jsonData = new JSONObject();
            try {
                addQpInfo(qp, jsonData);
                jsonData.put(StringDecoder.decrypt(""), qp.getRequestKey());
                jsonData.put(StringDecoder.decrypt(""), qp.getSessionId());
                jsonData.put(StringDecoder.decrypt(""), qp.getEcpm());
                jsonData.put(StringDecoder.decrypt(""), qp.getFloorPrice());
                // The time cost is written only when positive, so a zero or negative measurement
                // leaves its key out of the event.
                long dv = qp.getTimeCost();
                if (dv > 0) {
                    jsonData.put(StringDecoder.decrypt(""), dv);
                }
                jsonData.put(StringDecoder.decrypt(""), qp.getElapsedTime());
                jsonData.put(StringDecoder.decrypt(""), qp.getResultCode());
                int mode = qp.getMode();
                jsonData.put(StringDecoder.decrypt(""), mode);
                int count = qp.getRetryCount();
                // A retry count of zero or less is sent as -1: a count of 0 is sent as -1, a count
                // of 3 as 3. The debug summary below logs the raw count, so for zero the log and
                // the report show different values.
                jsonData.put(StringDecoder.decrypt(""), count > 0 ? count : -1);
                // Three debug lines frame a summary of time cost, elapsed time, result code, mode
                // and raw retry count. They write to the logger only and do not change the saved
                // event.
                Logger.logDebug(StringDecoder.decrypt(""), StringDecoder
                        .decrypt(""));
                Logger.logDebug(StringDecoder.decrypt(""), new StringBuilder()
                        .append(StringDecoder.decrypt("")).append(dv)
                        .append(StringDecoder.decrypt(""))
                        .append(StringDecoder
                                .decrypt(""))
                        .append(StringDecoder.decrypt(""))
                        .append(qp.getElapsedTime())
                        .append(StringDecoder.decrypt(""))
                        .append(StringDecoder
                                .decrypt(""))
                        .append(StringDecoder.decrypt(""))
                        .append(qp.getResultCode())
                        .append(StringDecoder.decrypt(""))
                        .append(StringDecoder.decrypt(""))
                        .append(StringDecoder
                                .decrypt(""))
                        .append(mode)
                        .append(StringDecoder.decrypt(""))
                        .append(StringDecoder
                                .decrypt(""))
                        .append(StringDecoder.decrypt(""))
                        .append(count)
                        .append(StringDecoder
                                .decrypt(""))
                        .toString());
                Logger.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // The save is outside the try, so it still happens after a failed put, carrying the
            // fields written up to that point.
            getInstance()
                    .saveReport(StringDecoder.decrypt(""),
                            jsonData);
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003005L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Writes the position identity, position type, status, result, error message and strategy
     * fields shared by reportQpFull and reportQp. It does not catch JSONException, so a failing
     * put propagates to the caller's catch and stops the caller's remaining puts.
     */
    private static void addQpInfo(AdStatusInfo qp, JSONObject json) throws JSONException {
        long ts = System.currentTimeMillis();
        json.put(StringDecoder.decrypt(""), qp.getPositionKey());
        json.put(StringDecoder.decrypt(""), qp.getVAdPosId());
        json.put(StringDecoder.decrypt(""), qp.getVadPosName());
        json.put(StringDecoder.decrypt(""), qp.getAdPosName());
        json.put(StringDecoder.decrypt(""), qp.getAdPositionTypeName());
        json.put(StringDecoder.decrypt(""), qp.getAdPositionType());
        // With no strategy id, this pair of fields takes the position key and ad position name;
        // otherwise it takes the strategy id and name. The pair is written in both branches.
        if (TextUtils.isEmpty(qp.getStgId())) {
            json.put(StringDecoder.decrypt(""), qp.getPositionKey());
            json.put(StringDecoder.decrypt(""), qp.getAdPosName());
        } else {
            json.put(StringDecoder.decrypt(""), qp.getStgId());
            json.put(StringDecoder.decrypt(""), qp.getStgName());
        }
        json.put(StringDecoder.decrypt(""), qp.getStatus());
        json.put(StringDecoder.decrypt(""), qp.getResultCode());
        json.put(StringDecoder.decrypt(""), qp.getErrorMsg());
        json.put(StringDecoder.decrypt(""), qp.getStrategyType());
        json.put(StringDecoder.decrypt(""), qp.getPriority());
        json.put(StringDecoder.decrypt(""), qp.getStrategyId());
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Static entry to the singleton's saveReport, used by reportCode. The saved path builds the
     * payload and dispatches to EventReporter but never reaches ReportUploader.
     */
    public static void sendReport(String eventName, JSONObject json) {
        long ts = System.currentTimeMillis();
        getInstance().saveReport(eventName, json);
        
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Reports the final result of a bid attempt, with the optional request status qp adding the
     * virtual position id and an extra key. The event name depends on whether cuCode is 200. The
     * null check on wp runs inside the task, so a null wp from the main thread is dispatched and
     * then dropped.
     */
    public static void reportResult(final AdBidInfo wp, AdStatusInfo qp, int cuCode, String cuMessage) {
        long ts = System.currentTimeMillis();
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            if (wp == null) {
                long te2 = System.currentTimeMillis() - ts2;
                if (te2 > 1742550003006L) {
                    System.out.println(te2 + "");
                }
                return;
            }
            JSONObject json = new JSONObject();
            try {
                addCommonFields(wp, json);
                json.put(StringDecoder.decrypt(""), cuCode);
                json.put(StringDecoder.decrypt(""), cuMessage);
                // The second category is added only when non-empty.
                if (!TextUtils.isEmpty(wp.getCategory2()))
                    json.put(StringDecoder.decrypt(""), wp.getCategory2());
                json.put(StringDecoder.decrypt(""), wp.getHeight());
                json.put(StringDecoder.decrypt(""), wp.getRating());
                json.put(StringDecoder.decrypt(""), wp.getBudget());
                json.put(StringDecoder.decrypt(""), wp.getElapsed());
                if (wp.getAvailable() != null)
                    json.put(StringDecoder.decrypt(""), wp.getAvailable());
                json.put(StringDecoder.decrypt(""), wp.getResultDetail());
                // A weight of -1 marks "not set" and leaves the weight key out; any other value,
                // including 0, is sent.
                if (wp.getWeight() != -1)
                    json.put(StringDecoder.decrypt(""), wp.getWeight());
                // The duration is written only when positive, so 0 and negative durations are left
                // out.
                long durationMillis = wp.getDurationMillis();
                if (durationMillis > 0) {
                    json.put(StringDecoder.decrypt(""), durationMillis);
                }
                json.put(StringDecoder.decrypt(""), wp.getIconUrl());
                if (!TextUtils.isEmpty(wp.getChannelName2()))
                    json.put(StringDecoder.decrypt(""), wp.getChannelName2());
                // qp may be null; then its two fields are simply skipped, and each is also skipped
                // on its own when empty or null.
                if (qp != null) {
                    if (!TextUtils.isEmpty(qp.getVAdPosId()))
                        json.put(StringDecoder.decrypt(""), qp.getVAdPosId());
                    if (qp.getExtraKey() != null)
                        json.put(StringDecoder.decrypt(""), qp.getExtraKey());
                }
                json.put(StringDecoder.decrypt(""), wp.getMinScore());
                json.put(StringDecoder.decrypt(""), wp.getRank());
                if (wp.getExtraValue() != null)
                    json.put(StringDecoder.decrypt(""), wp.getExtraValue());
                if (wp.getExtraValue2() != null)
                    json.put(StringDecoder.decrypt(""), wp.getExtraValue2());
                // The ADB and developer-mode flags are read from the application context each time
                // a result is built, so they reflect the device state at report time.
                json.put(StringDecoder.decrypt(""),
                        DeviceInfo2.isAdbEnabled(AppContext.getApplication()));
                json.put(StringDecoder.decrypt(""),
                        DeviceInfo2.isDevModeEnabled(AppContext.getApplication()));
                // ReportState.current() is sampled when the event is built, which can be later
                // than the moment the result happened, since the build may run on a queued worker.
                json.put(StringDecoder.decrypt(""), ReportState.current());
                if (wp.getCachedPosition() != null)
                    json.put(StringDecoder.decrypt(""), wp.getCachedPosition());
                json.put(StringDecoder.decrypt(""), wp.getTrackInfo());
                // addExtraInfo runs before addDetailInfo and the bid value, so those later puts
                // replace any payload entry that uses the same key.
                addExtraInfo(json, wp);
                addDetailInfo(json, wp, true);
                // The bid value is added only when the retry count equals a fixed string and the
                // bid is above zero. A bid of 0.0 is left out even when the string matches.
                if (StringDecoder.decrypt("").equals(wp.getRetryCount())
                        && wp.getBidValue() > 0.0) {
                    json.put(StringDecoder.decrypt(""), wp.getBidValue());
                }
                // 成功与失败上报到不同事件
                if (cuCode == 200) {
                    // A code of exactly 200 goes to one event and every other code, including
                    // negative ones, goes to the other. Both go through sendEvent and sendLocal.
                    getInstance()
                            .sendEvent(StringDecoder.decrypt(""),
                                    json);
                } else {
                    getInstance()
                            .sendEvent(StringDecoder.decrypt(""),
                                    json);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * 上报请求，仅关注通过本地过滤的广告
     */
    public static void reportConditional(final AdBidInfo wp, int cuCode, String cuMessage) {
        // Reports a request after local filtering. Non-reportable bids and, for two event names,
        // codes not listed in eventMessages are only logged, and only when config logging is on.
        // Everything else is built into a full event and sent. A null wp returns before any
        // dispatch.
        long ts = System.currentTimeMillis();
        if (wp == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003005L) {
                System.out.println(te + "");
            }
            return;
        }
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            // A non-reportable bid never reaches sendEvent. The would-be event is written to the
            // debug log only when AppContext.isConfigEnabled() is true; otherwise this branch does
            // nothing visible.
            if (!wp.isReportable()) {
                // 不上报，仅输出日志
                if (AppContext.isConfigEnabled()) {
                    try {
                        JSONObject jsonData = new JSONObject();
                        addCommonFields(wp, jsonData);
                        jsonData.put(StringDecoder.decrypt(""), cuCode);
                        jsonData.put(StringDecoder.decrypt(""), cuMessage);
                        jsonData.put(StringDecoder.decrypt(""), wp.getBudget());
                        jsonData.put(StringDecoder.decrypt(""), wp.getElapsed());
                        jsonData.put(StringDecoder.decrypt(""), wp.getRemainingTime());
                        if (wp.getCostTime() > 0) {
                            jsonData.put(StringDecoder.decrypt(""), wp.getCostTime());
                        }
                        if (wp.getCostTime2() > 0) {
                            jsonData.put(StringDecoder.decrypt(""), wp.getCostTime2());
                        }
                        // The log entry wraps the event object under a fixed marker value so it
                        // can be told apart in the formatted output.
                        JSONObject data = new JSONObject();
                        data.put(StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""));
                        data.put(StringDecoder.decrypt(""), jsonData);
                        // JsonUtils.formatJson indents the JSON text before it goes to the debug
                        // log under defaultText.
                        Logger.logDebug(defaultText, JsonUtils.formatJson(data.toString()));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                long te2 = System.currentTimeMillis() - ts2;
                if (te2 > 1742550003006L) {
                    System.out.println(te2 + "");
                }
                return;
            }
            // For these two event names, the code table acts as a filter unless wp's second custom
            // key equals a fixed value. In that case an info line is logged and the event
            // continues unfiltered. getEventName() is compared without a null check, so it must
            // return a non-null name.
            if (wp.getEventName().equals(StringDecoder.decrypt(""))
                    || wp.getEventName().equals(StringDecoder
                    .decrypt(""))) {
                if (!StringDecoder.decrypt("").equals(wp.getCustomKey2())) {
                    // isIgnoredCode returns true only for code and message pairs listed in
                    // eventMessages, and only those continue to the send. For example, code 500
                    // has no entry, so it returns false and the event is only logged.
                    if (!isIgnoredCode(cuCode, cuMessage)) {
                        // 不在错误码表中的不上报，仅输出日志
                        if (AppContext.isConfigEnabled()) {
                            try {
                                JSONObject jsonData = new JSONObject();
                                addCommonFields(wp, jsonData);
                                jsonData.put(StringDecoder.decrypt(""), cuCode);
                                jsonData.put(StringDecoder.decrypt(""), cuMessage);
                                jsonData.put(StringDecoder.decrypt(""), wp.getBudget());
                                jsonData.put(StringDecoder.decrypt(""), wp.getElapsed());
                                jsonData.put(StringDecoder.decrypt(""),
                                        wp.getRemainingTime());
                                if (wp.getCostTime() > 0) {
                                    jsonData.put(StringDecoder.decrypt(""), wp.getCostTime());
                                }
                                if (wp.getCostTime2() > 0) {
                                    jsonData.put(StringDecoder.decrypt(""), wp.getCostTime2());
                                }
                                JSONObject data = new JSONObject();
                                data.put(StringDecoder.decrypt(""),
                                        StringDecoder.decrypt(""));
                                data.put(StringDecoder.decrypt(""), jsonData);
                                Logger.logDebug(defaultText,
                                        JsonUtils.formatJson(data.toString()));
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                        long te2 = System.currentTimeMillis() - ts2;
                        if (te2 > 1742550003006L) {
                            System.out.println(te2 + "");
                        }
                        return;
                    }
                } else {
                    Logger.logInfo(defaultText,
                            StringDecoder.decrypt(""));
                }
            }
            // Reached by reportable bids whose event name is not one of the two filtered names, by
            // filtered names whose pair is in the table, and by the custom-key bypass.
            JSONObject json = new JSONObject();
            try {
                addCommonFields(wp, json);
                json.put(StringDecoder.decrypt(""), cuCode);
                json.put(StringDecoder.decrypt(""), cuMessage);
                json.put(StringDecoder.decrypt(""), wp.getBudget());
                json.put(StringDecoder.decrypt(""), wp.getElapsed());
                json.put(StringDecoder.decrypt(""), wp.getRemainingTime());
                // The two cost times are written only when positive, so zero values leave their
                // keys out.
                if (wp.getCostTime() > 0) {
                    json.put(StringDecoder.decrypt(""), wp.getCostTime());
                }
                if (wp.getCostTime2() > 0) {
                    json.put(StringDecoder.decrypt(""), wp.getCostTime2());
                }
                if (wp.getCachedPosition() != null) {
                    json.put(StringDecoder.decrypt(""), wp.getCachedPosition());
                }
                if (!TextUtils.isEmpty(wp.getFormat2())) {
                    json.put(StringDecoder.decrypt(""), wp.getFormat2());
                }
                // The false flag makes addDetailInfo skip the fourth description field that
                // reportResult includes.
                addDetailInfo(json, wp, false);
                addExtraInfo(json, wp);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // The send is outside the try, so a failing put still sends the fields gathered before
            // it.
            getInstance()
                    .sendEvent(StringDecoder.decrypt(""),
                            json);
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Sends just the common fields and the extra payload. addCommonFields handles its own JSON
     * errors, so no try is needed here. reportBasicAlt, reportSimple and reportGroup have the same
     * shape and differ only in the event name they pass to sendEvent.
     */
    public static void reportMinimalAlt(AdBidInfo wp) {
        long ts = System.currentTimeMillis();
        if (wp == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003005L) {
                System.out.println(te + "");
            }
            return;
        }
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            addCommonFields(wp, json);
            addExtraInfo(json, wp);
            getInstance()
                    .sendEvent(StringDecoder.decrypt(""),
                            json);
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * 事件上报，只包含基本参数
     */
    public static void reportBasic(final AdBidInfo wp) {
        // Sends the common fields plus budget, elapsed time and remaining time. A null wp returns
        // before dispatch, and a failing put drops the event because the send is inside the try.
        long ts = System.currentTimeMillis();
        if (wp == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003005L) {
                System.out.println(te + "");
            }
            return;
        }
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                addCommonFields(wp, json);
                json.put(StringDecoder.decrypt(""), wp.getBudget());
                json.put(StringDecoder.decrypt(""), wp.getElapsed());
                json.put(StringDecoder.decrypt(""), wp.getRemainingTime());
                addExtraInfo(json, wp);
                getInstance()
                        .sendEvent(StringDecoder.decrypt(""),
                                json);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * 事件上报，只包含基本参数
     */
    public static void reportBasicAlt(final AdBidInfo wp) {
        // Same shape as reportMinimalAlt: common fields and payload only, sent under its own event
        // name.
        long ts = System.currentTimeMillis();
        if (wp == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003005L) {
                System.out.println(te + "");
            }
            return;
        }
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            addCommonFields(wp, json);
            addExtraInfo(json, wp);
            getInstance()
                    .sendEvent(StringDecoder.decrypt(""),
                            json);
            
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Adds slot, status text, budget, elapsed time, time since start and an optional extra value
     * to the common fields. reportRaw sends the same set without the extra value.
     */
    public static void reportSimpleAlt(final AdBidInfo wp) {
        long ts = System.currentTimeMillis();
        if (wp == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003005L) {
                System.out.println(te + "");
            }
            return;
        }
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                addCommonFields(wp, json);
                json.put(StringDecoder.decrypt(""), wp.getSlot());
                json.put(StringDecoder.decrypt(""), wp.getStatusText());
                json.put(StringDecoder.decrypt(""), wp.getBudget());
                json.put(StringDecoder.decrypt(""), wp.getElapsed());
                json.put(StringDecoder.decrypt(""), wp.getElapsedSinceStart());
                if (wp.getExtraValue() != null)
                    json.put(StringDecoder.decrypt(""), wp.getExtraValue());
                addExtraInfo(json, wp);
                getInstance()
                        .sendEvent(StringDecoder.decrypt(""), json);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * 事件上报，只包含详细参数与事件
     */
    public static void reportEventDetails(final AdBidInfo wp, String eventName, int cuCode,
            String cuMessage, String target) {
        // Sends the common fields with a caller-supplied code, message, event name and target.
        // Message, event name and target are written only when non-empty, and a weight of -1 is
        // left out as "not set". wp null returns before dispatch.
        long ts = System.currentTimeMillis();
        if (wp == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003005L) {
                System.out.println(te + "");
            }
            return;
        }
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                addCommonFields(wp, json);
                json.put(StringDecoder.decrypt(""), cuCode);
                if (!TextUtils.isEmpty(cuMessage))
                    json.put(StringDecoder.decrypt(""), cuMessage);
                if (!TextUtils.isEmpty(eventName))
                    json.put(StringDecoder.decrypt(""), eventName);
                if (!TextUtils.isEmpty(wp.getCategory2()))
                    json.put(StringDecoder.decrypt(""), wp.getCategory2());
                json.put(StringDecoder.decrypt(""), wp.getHeight());
                json.put(StringDecoder.decrypt(""), wp.getRating());
                json.put(StringDecoder.decrypt(""), wp.getBudget());
                json.put(StringDecoder.decrypt(""), wp.getElapsed());
                if (wp.getAvailable() != null)
                    json.put(StringDecoder.decrypt(""), wp.getAvailable());
                if (wp.getWeight() != -1)
                    json.put(StringDecoder.decrypt(""), wp.getWeight());
                if (!TextUtils.isEmpty(target))
                    json.put(StringDecoder.decrypt(""), target);
                json.put(StringDecoder.decrypt(""), wp.getMinScore());
                json.put(StringDecoder.decrypt(""), wp.getRank());
                addExtraInfo(json, wp);
                getInstance()
                        .sendEvent(StringDecoder.decrypt(""),
                                json);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * 事件上报，只包含一般参数和详细参数与事件
     */
    public static void reportSimpleEvent(final AdBidInfo wp, String eventName, int cuCode,
            String cuMessage) {
        // Delegates with a null target, so the target key is always absent from events sent this
        // way.
        long ts = System.currentTimeMillis();
        reportEventDetails(wp, eventName, cuCode, cuMessage, null);
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Saves four caller strings as one event through saveReport. A null argument leaves its key
     * out, because org.json's put removes the mapping when the value is null.
     */
    public static void reportFields(String value1, String value2, String value3, String value4) {
        long ts = System.currentTimeMillis();
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decrypt(""), value1);
                json.put(StringDecoder.decrypt(""), value2);
                json.put(StringDecoder.decrypt(""), value3);
                json.put(StringDecoder.decrypt(""), value4);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            getInstance()
                    .saveReport(StringDecoder.decrypt(""),
                            json);
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003005L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Saves two caller strings as one event through saveReport. As in reportFields, a null value
     * leaves its key out.
     */
    public static void reportPair(String first, String second) {
        long ts = System.currentTimeMillis();
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decrypt(""), first);
                json.put(StringDecoder.decrypt(""), second);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            getInstance()
                    .saveReport(StringDecoder.decrypt(""), json);
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003005L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Like reportWithCode, but cuCode is stored as text: 404 becomes "404". A null wp logs a
     * warning on the caller thread and returns without dispatching.
     */
    public static void reportWithCodeString(final AdBidInfo wp, int cuCode) {
        long ts = System.currentTimeMillis();
        if (wp == null) {
            Logger.logWarn(StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""));
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003005L) {
                System.out.println(te + "");
            }
            return;
        }
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            // A debug line carrying the legacy value is written before the event is built, on
            // whichever thread runs the task.
            Logger.logDebug(StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                            + wp.getLegacyValue() + StringDecoder.decrypt(""));
            JSONObject json = new JSONObject();
            try {
                addCommonFields(wp, json);
                json.put(StringDecoder.decrypt(""), wp.getBudget());
                json.put(StringDecoder.decrypt(""), wp.getElapsed());
                json.put(StringDecoder.decrypt(""), wp.getRemainingTime());
                json.put(StringDecoder.decrypt(""), String.valueOf(cuCode));
                addExtraInfo(json, wp);
                getInstance()
                        .sendEvent(StringDecoder.decrypt(""),
                                json);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Instance entry for the event path. The work is queued when the caller is on the main thread;
     * otherwise sendLocal runs inline on the calling thread.
     */
    public void sendEvent(String eventName, JSONObject value) {
        long ts = System.currentTimeMillis();
        // Calls from the static reporters already come from a task that left the main thread, so
        // here the check normally falls through and sendLocal runs without a second hop.
        runOffMainThread(() -> sendLocal(value, eventName));
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Writes the large set of bid fields shared by most reporters, starting with addBaseInfo. JSON
     * errors are caught here, so callers need no try. Many fields are optional and written only
     * when non-empty, non-null or not equal to a -1 marker.
     */
    private static void addCommonFields(AdBidInfo wp, JSONObject json) {
        long ts = System.currentTimeMillis();
        // Base fields go first, so any common field put later with the same key replaces the base
        // value.
        addBaseInfo(wp, json);
        try {
            json.put(StringDecoder.decrypt(""), wp.getRetryCount());
            json.put(StringDecoder.decrypt(""), wp.getLegacyValue());
            json.put(StringDecoder.decrypt(""), wp.getSourceName2());
            json.put(StringDecoder.decrypt(""), wp.getSummary2());
            json.put(StringDecoder.decrypt(""), wp.getScale());
            json.put(StringDecoder.decrypt(""), wp.getCount());
            json.put(StringDecoder.decrypt(""), wp.getBalance());
            json.put(StringDecoder.decrypt(""), wp.getElapsedTime());
            json.put(StringDecoder.decrypt(""), wp.getStatus());
            json.put(StringDecoder.decrypt(""), wp.getEventName());
            json.put(StringDecoder.decrypt(""), wp.getCoverText());
            if (!TextUtils.isEmpty(wp.getChannelName2())) {
                json.put(StringDecoder.decrypt(""), wp.getChannelName2());
            }
            // A request time of -1 marks "not set" and is left out; 0 and positive times are sent.
            long requestTime = wp.getRequestTime();
            if (requestTime != -1L) {
                json.put(StringDecoder.decrypt(""), requestTime);
            }
            if (!TextUtils.isEmpty(wp.getSource2())) {
                json.put(StringDecoder.decrypt(""), wp.getSource2());
            }
            if (!TextUtils.isEmpty(wp.getSource3())) {
                json.put(StringDecoder.decrypt(""), wp.getSource3());
            }
            if (!TextUtils.isEmpty(wp.getDescription2())) {
                json.put(StringDecoder.decrypt(""), wp.getDescription2());
            }
            if (!TextUtils.isEmpty(wp.getCategoryName())) {
                json.put(StringDecoder.decrypt(""), wp.getCategoryName());
            }
            if (!TextUtils.isEmpty(wp.getAdTitle())) {
                json.put(StringDecoder.decrypt(""), wp.getAdTitle());
            }
            if (!TextUtils.isEmpty(wp.getCookie())) {
                json.put(StringDecoder.decrypt(""), wp.getCookie());
            }
            if (!TextUtils.isEmpty(wp.getFormat())) {
                json.put(StringDecoder.decrypt(""), wp.getFormat());
            }
            if (!TextUtils.isEmpty(wp.getLabelText())) {
                json.put(StringDecoder.decrypt(""), wp.getLabelText());
            }
            if (!TextUtils.isEmpty(wp.getNoteText())) {
                json.put(StringDecoder.decrypt(""), wp.getNoteText());
            }
            if (wp.getExtraObject() != null) {
                json.put(StringDecoder.decrypt(""), wp.getExtraObject());
            }
            json.put(StringDecoder.decrypt(""), wp.getRatio3());
            json.put(StringDecoder.decrypt(""), wp.getCost());
            json.put(StringDecoder.decrypt(""), wp.getCostType());
            String tagText = wp.getTagText();
            if (!TextUtils.isEmpty(tagText)) {
                json.put(StringDecoder.decrypt(""), tagText);
            }
            json.put(StringDecoder.decrypt(""), wp.getCategory());
            json.put(StringDecoder.decrypt(""), wp.getCategoryId());
            json.put(StringDecoder.decrypt(""), wp.getCustomKey2());
            json.put(StringDecoder.decrypt(""), wp.getPriceDetail3());
            json.put(StringDecoder.decrypt(""), wp.getPriceAlt());
            json.put(StringDecoder.decrypt(""), wp.getAlias());
            json.put(StringDecoder.decrypt(""), wp.getGroupId());
            if (!TextUtils.isEmpty(wp.getGroupName())) {
                json.put(StringDecoder.decrypt(""), wp.getGroupName());
            }
            // The target id is written only when the target name is non-empty, so an id with an
            // empty name is never sent.
            if (!TextUtils.isEmpty(wp.getTargetName())) {
                json.put(StringDecoder.decrypt(""), wp.getTargetId());
                json.put(StringDecoder.decrypt(""), wp.getTargetName());
            }
            if (!TextUtils.isEmpty(wp.getTypeText())) {
                json.put(StringDecoder.decrypt(""), wp.getTypeText());
            }
            // As with the target, the reference id depends on a non-empty reference name.
            if (!TextUtils.isEmpty(wp.getRefName())) {
                json.put(StringDecoder.decrypt(""), wp.getRefId());
                json.put(StringDecoder.decrypt(""), wp.getRefName());
            }
            // The score is always written. The minimum price from AdConfigManager2 is added only
            // when tracking is enabled and the price is non-null.
            boolean scoreEnabled = AdConfigManager2.isTrackingEnabled();
            json.put(StringDecoder.decrypt(""), wp.getScore());
            if (scoreEnabled) {
                Double scoreValue = AdConfigManager2.getMinPrice();
                if (scoreValue != null) {
                    json.put(StringDecoder.decrypt(""), scoreValue.doubleValue());
                }
            }
            json.put(StringDecoder.decrypt(""), wp.getExtra());
            if (!TextUtils.isEmpty(wp.getExtraText())) {
                json.put(StringDecoder.decrypt(""), wp.getExtraText());
            }
            if (!TextUtils.isEmpty(wp.getExtraText2())) {
                json.put(StringDecoder.decrypt(""), wp.getExtraText2());
            }
        } catch (JSONException ex) {
            // A failed put ends this method's additions but keeps the base fields and everything
            // put before it. The caller still sends the event.
            ex.printStackTrace();
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Takes wp but builds and sends nothing.
     */
    public static void reportNoop(final AdBidInfo wp) {
        long ts = System.currentTimeMillis();
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Sends the common fields and payload under its own event name; a null wp is rejected before
     * dispatch.
     */
    public static void reportSimple(final AdBidInfo wp) {
        long ts = System.currentTimeMillis();
        if (wp == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003005L) {
                System.out.println(te + "");
            }
            return;
        }
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            addCommonFields(wp, json);
            addExtraInfo(json, wp);
            getInstance()
                    .sendEvent(StringDecoder.decrypt(""),
                            json);
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Sends slot, status text, budget, elapsed time and time since start with the common fields. A
     * null wp returns early.
     */
    public static void reportRaw(final AdBidInfo wp) {
        long ts = System.currentTimeMillis();
        if (wp == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003005L) {
                System.out.println(te + "");
            }
            return;
        }
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                addCommonFields(wp, json);
                json.put(StringDecoder.decrypt(""), wp.getSlot());
                json.put(StringDecoder.decrypt(""), wp.getStatusText());
                json.put(StringDecoder.decrypt(""), wp.getBudget());
                json.put(StringDecoder.decrypt(""), wp.getElapsed());
                json.put(StringDecoder.decrypt(""), wp.getElapsedSinceStart());
                addExtraInfo(json, wp);
                getInstance()
                        .sendEvent(StringDecoder.decrypt(""), json);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003005L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Like reportRaw, but the extra result value replaces the time since start.
     */
    public static void reportSlotResult(final AdBidInfo wp) {
        long ts = System.currentTimeMillis();
        if (wp == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003005L) {
                System.out.println(te + "");
            }
            return;
        }
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                addCommonFields(wp, json);
                json.put(StringDecoder.decrypt(""), wp.getSlot());
                json.put(StringDecoder.decrypt(""), wp.getStatusText());
                json.put(StringDecoder.decrypt(""), wp.getBudget());
                json.put(StringDecoder.decrypt(""), wp.getElapsed());
                json.put(StringDecoder.decrypt(""), wp.getExtraResult());
                addExtraInfo(json, wp);
                getInstance()
                        .sendEvent(StringDecoder.decrypt(""), json);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003005L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Sends a small id event: position id, alternate price, current request id and account user
     * id. wp and AppContext.getAccountInfo() are read without null checks. A failing put still
     * leads to a send, because the send follows the catch.
     */
    public static void reportRequestIds(final AdBidInfo wp) {
        long ts = System.currentTimeMillis();
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decrypt(""), wp.getPosId());
                json.put(StringDecoder.decrypt(""), wp.getPriceAlt());
                json.put(StringDecoder.decrypt(""),
                        AdConfigManager2.getSharedInstance().getRequestId());
                json.put(StringDecoder.decrypt(""),
                        AppContext.getAccountInfo().getUserId());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            addExtraInfo(json, wp);
            getInstance()
                    .sendEvent(StringDecoder.decrypt(""), json);
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Serializes an ErrorReport with fastjson, parses the text back into an org.json object and
     * sends it. record must be non-null because its runtime class is taken for the field filter.
     */
    public static void reportRecord(ErrorReport record) {
        long ts = System.currentTimeMillis();
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            // The filter is built from the record's runtime class, so a subclass is filtered by
            // its own class. No serializer features are passed.
            String text = JSON.toJSONString(record, new JsonFieldFilter(record.getClass()),
                    new SerializerFeature[0]);
            try {
                // If the fastjson output cannot be parsed by org.json, the exception is printed
                // and nothing is sent.
                JSONObject json = new JSONObject(text);
                getInstance()
                        .sendEvent(StringDecoder.decrypt(""),
                                json);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003004L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Sends a compact event that skips addCommonFields. It holds a flag-selected marker, the code
     * as text, retry count, legacy value, third ratio and one name value, followed by the payload.
     * A null wp returns before dispatch.
     */
    public static void reportWithFlag(final AdBidInfo wp, boolean flag, int code) {
        long ts = System.currentTimeMillis();
        if (wp == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003005L) {
                System.out.println(te + "");
            }
            return;
        }
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                // The flag chooses between two fixed strings for the same key.
                json.put(StringDecoder.decrypt(""),
                        StringDecoder.decrypt(flag ? "" : ""));
                json.put(StringDecoder.decrypt(""), String.valueOf(code));
                json.put(StringDecoder.decrypt(""), wp.getRetryCount());
                json.put(StringDecoder.decrypt(""), wp.getLegacyValue());
                json.put(StringDecoder.decrypt(""), wp.getRatio3());
                // The name key takes the alias if non-empty, else the alternate price, else an
                // empty literal. An empty alias with alternate price "x" therefore sends "x".
                if (!TextUtils.isEmpty(wp.getAlias()))
                    json.put(StringDecoder.decrypt(""), wp.getAlias());
                else if (!TextUtils.isEmpty(wp.getPriceAlt()))
                    json.put(StringDecoder.decrypt(""), wp.getPriceAlt());
                else
                    json.put(StringDecoder.decrypt(""), "");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // The payload is copied and the event sent even if a put above failed.
            addExtraInfo(json, wp);
            getInstance()
                    .sendEvent(StringDecoder.decrypt(""),
                            json);
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003005L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Sends a detailed timing event with three caller-supplied times and many pricing and boost
     * fields. It starts from addBaseInfo and addDetailInfo rather than addCommonFields. wp is read
     * without a null check.
     */
    public static void reportTimings(final AdBidInfo wp, long timeA, long timeB, long timeC) {
        long ts = System.currentTimeMillis();
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                // The base and detail fields go in first, so later puts with the same key override
                // them.
                addBaseInfo(wp, json);
                addDetailInfo(json, wp, true);
                json.put(StringDecoder.decrypt(""), wp.getRetryCount());
                json.put(StringDecoder.decrypt(""), wp.getLegacyValue());
                json.put(StringDecoder.decrypt(""), wp.getScale());
                json.put(StringDecoder.decrypt(""), wp.getCount());
                json.put(StringDecoder.decrypt(""), wp.getBalance());
                json.put(StringDecoder.decrypt(""), wp.getElapsedTime());
                json.put(StringDecoder.decrypt(""), wp.getStatus());
                json.put(StringDecoder.decrypt(""), wp.getEventName());
                int stage = wp.getStage();
                json.put(StringDecoder.decrypt(""), stage);
                // At stage 0 the ratio and cost fields are sent as 0 instead of the bid's values.
                // Any other stage sends the real third ratio and cost.
                if (stage == 0) {
                    json.put(StringDecoder.decrypt(""), 0);
                    json.put(StringDecoder.decrypt(""), 0);
                } else {
                    json.put(StringDecoder.decrypt(""), wp.getRatio3());
                    json.put(StringDecoder.decrypt(""), wp.getCost());
                }
                json.put(StringDecoder.decrypt(""), wp.getSlot());
                json.put(StringDecoder.decrypt(""),
                        wp.getStatusText());
                json.put(StringDecoder.decrypt(""), wp.getCustomKey2());
                json.put(StringDecoder.decrypt(""), wp.getPriceDetail3());
                json.put(StringDecoder.decrypt(""), wp.getRequestTime());
                json.put(StringDecoder.decrypt(""), timeA);
                json.put(StringDecoder.decrypt(""), timeB);
                json.put(StringDecoder.decrypt(""), timeC);
                json.put(StringDecoder.decrypt(""), wp.getPriceAlt());
                json.put(StringDecoder.decrypt(""), wp.getCoverText());
                json.put(StringDecoder.decrypt(""),
                        wp.getPriceAlt3());
                json.put(StringDecoder.decrypt(""), wp.getCustomPrice());
                // A price boost or third boost rate of -1 means "not set" and is left out. The
                // fifth boost rate is written only when strictly positive.
                if (wp.getPriceBoost() != -1)
                    json.put(StringDecoder.decrypt(""),
                            wp.getPriceBoost());
                json.put(StringDecoder.decrypt(""),
                        wp.getBoostValue());
                json.put(StringDecoder.decrypt(""),
                        wp.getBoostRate());
                json.put(StringDecoder.decrypt(""), wp.getBoostRate2());
                if (wp.getBoostRate3() != -1)
                    json.put(StringDecoder.decrypt(""),
                            wp.getBoostRate3());
                json.put(StringDecoder.decrypt(""),
                        wp.getBoostRate4());
                if (wp.getBoostRate5() > 0)
                    json.put(StringDecoder.decrypt(""),
                            wp.getBoostRate5());
                json.put(StringDecoder.decrypt(""), wp.getBoostRate6());
                if (!TextUtils.isEmpty(wp.getCoverUrl()))
                    json.put(StringDecoder.decrypt(""), wp.getCoverUrl());
                if (wp.getTagsList() != null && wp.getTagsList().size() > 0)
                    json.put(StringDecoder.decrypt(""), wp.getTagsList());
                if (wp.getItemListAlt() != null && wp.getItemListAlt().size() > 0)
                    json.put(StringDecoder.decrypt(""),
                            wp.getItemListAlt());
                if (!TextUtils.isEmpty(wp.getBoostText2()))
                    json.put(StringDecoder.decrypt(""), wp.getBoostText2());
                json.put(StringDecoder.decrypt(""), wp.getTitle3());
                json.put(StringDecoder.decrypt(""), wp.getExtra());
                if (!TextUtils.isEmpty(wp.getExtraText()))
                    json.put(StringDecoder.decrypt(""), wp.getExtraText());
                if (!TextUtils.isEmpty(wp.getExtraText2()))
                    json.put(StringDecoder.decrypt(""), wp.getExtraText2());
                
                if (wp.getMetaAlt() != null)
                    json.put(StringDecoder.decrypt(""), wp.getMetaAlt());
                if (wp.getCachedPosition() != null)
                    json.put(StringDecoder.decrypt(""), wp.getCachedPosition());
                json.put(StringDecoder.decrypt(""), wp.getRegionAlt());
                if (wp.getMetaAlt() != null)
                    json.put(StringDecoder.decrypt(""), wp.getMetaAlt());
                // The report state is sampled at build time, the same way reportResult samples it.
                json.put(StringDecoder.decrypt(""), ReportState.current());
                
                addListInfo(json, wp);
                // addListInfo and addExtraInfo run last, so the payload copy is applied after
                // every fixed field of this event.
                addExtraInfo(json, wp);
                getInstance()
                        .sendEvent(StringDecoder
                                .decrypt(""), json);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Common fields and payload only, sent under its own event name.
     */
    public static void reportGroup(final AdBidInfo wp) {
        long ts = System.currentTimeMillis();
        if (wp == null) {
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003005L) {
                System.out.println(te + "");
            }
            return;
        }
        runOffMainThread(() -> {
            long ts2 = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            addCommonFields(wp, json);
            addExtraInfo(json, wp);
            getInstance()
                    .sendEvent(StringDecoder.decrypt(""),
                            json);
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003006L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Returns the id produced by IdGenerator.generateDeviceId. Nothing here caches it, so repeated
     * calls give whatever that generator returns each time.
     */
    public static String getSessionId() {
        long ts = System.currentTimeMillis();
        String sessionId = IdGenerator.generateDeviceId();
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003004L) {
            System.out.println(te + "");
        }
        return sessionId;
    }
    
    // 一些通用参数添加到json中
    private static void addListInfo(JSONObject json, AdBidInfo bidInfo) throws JSONException {
        // Writes the cover URL and two lists only when they hold data, so an empty URL or an empty
        // list leaves its key out. JSONException propagates to the caller's catch.
        long ts = System.currentTimeMillis();
        if (!TextUtils.isEmpty(bidInfo.getCoverUrl())) {
            json.put(StringDecoder.decrypt(""), bidInfo.getCoverUrl());
        }
        if (bidInfo.getTagsList() != null && bidInfo.getTagsList().size() > 0) {
            json.put(StringDecoder.decrypt(""), bidInfo.getTagsList());
        }
        if (bidInfo.getItemListAlt() != null && bidInfo.getItemListAlt().size() > 0) {
            json.put(StringDecoder.decrypt(""), bidInfo.getItemListAlt());
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Adds marker, ratio, location, trailer, detail and tag-line fields. flag controls whether the
     * fourth description is included: reportResult and reportTimings pass true, reportConditional
     * passes false. JSONException propagates to the caller.
     */
    private static void addDetailInfo(JSONObject json, AdBidInfo bidInfo, boolean flag)
            throws JSONException {
        long ts = System.currentTimeMillis();
        if (!TextUtils.isEmpty(bidInfo.getMarkerText()))
            json.put(StringDecoder.decrypt(""), bidInfo.getMarkerText());
        // A negative ratio is left out; 0 and above are sent.
        if (bidInfo.getRatio() >= 0)
            json.put(StringDecoder.decrypt(""), bidInfo.getRatio());
        json.put(StringDecoder.decrypt(""), bidInfo.getLocationText());
        
        // The category text is written only alongside a non-empty trailer text, so both keys
        // appear together or not at all.
        if (!TextUtils.isEmpty(bidInfo.getTrailerText())) {
            json.put(StringDecoder.decrypt(""), bidInfo.getTrailerText());
            json.put(StringDecoder.decrypt(""), bidInfo.getCategoryText());
        }
        if (!TextUtils.isEmpty(bidInfo.getDetailText()))
            json.put(StringDecoder.decrypt(""), bidInfo.getDetailText());
        if (!TextUtils.isEmpty(bidInfo.getTagLineText()))
            json.put(StringDecoder.decrypt(""), bidInfo.getTagLineText());
        
        if (flag)
            json.put(StringDecoder.decrypt(""), bidInfo.getDescription4());
        
        json.put(StringDecoder.decrypt(""), bidInfo.getElapsedMillis());
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Writes the identity fields every bid event starts with: source, position, ad id, platform,
     * app key, priority, request id, user id and feature flag. It also adds optional channel and
     * subtitle fields and, when a logged-in user exists, the user's current IP and city. JSON
     * errors are caught here, and a failure skips the remaining base fields.
     */
    private static void addBaseInfo(AdBidInfo bidInfo, JSONObject json) {
        long ts = System.currentTimeMillis();
        try {
            json.put(StringDecoder.decrypt(""), bidInfo.getSourceName());
            json.put(StringDecoder.decrypt(""), bidInfo.getPosId());
            json.put(StringDecoder.decrypt(""), bidInfo.getAdId());
            String logTag = bidInfo.getLogTagText();
            // Without a log tag, the position id and platform name fill this pair of fields;
            // otherwise the log tag and the alternate placement id fill them.
            if (TextUtils.isEmpty(logTag)) {
                json.put(StringDecoder.decrypt(""), bidInfo.getPosId());
                json.put(StringDecoder.decrypt(""), bidInfo.getPlatformName());
            } else {
                json.put(StringDecoder.decrypt(""), logTag);
                json.put(StringDecoder.decrypt(""), bidInfo.getPlacementIdAlt());
            }
            json.put(StringDecoder.decrypt(""), bidInfo.getPlatformName());
            json.put(StringDecoder.decrypt(""), bidInfo.getAppKey());
            json.put(StringDecoder.decrypt(""), bidInfo.getPriority());
            json.put(StringDecoder.decrypt(""), bidInfo.getDescription());
            json.put(StringDecoder.decrypt(""), bidInfo.getLogTag());
            // The request id comes from AdConfigManager2's shared instance at build time, not from
            // wp, so a late build carries whatever request is current then.
            json.put(StringDecoder.decrypt(""),
                    AdConfigManager2.getSharedInstance().getRequestId());// 传递请求ID
            // AppContext.getAccountInfo() is used without a null check, so an account object must
            // exist whenever a bid event is built.
            json.put(StringDecoder.decrypt(""),
                    AppContext.getAccountInfo().getUserId());
            json.put(StringDecoder.decrypt(""),
                    bidInfo.isFeatureOn());
            if (!TextUtils.isEmpty(bidInfo.getChannelName())) {
                json.put(StringDecoder.decrypt(""), bidInfo.getChannelName());
            }
            if (!TextUtils.isEmpty(bidInfo.getSubtitleText())) {
                json.put(StringDecoder.decrypt(""), bidInfo.getSubtitleText());
            }
            
            json.put(StringDecoder.decrypt(""), bidInfo.getIconUrl());
            json.put(StringDecoder.decrypt(""), bidInfo.getCoverText());
            
            if (!TextUtils.isEmpty(bidInfo.getChannelName2())) {
                json.put(StringDecoder.decrypt(""), bidInfo.getChannelName2());
            }
            
            // The user service may not be registered, and its user info may be null. In either
            // case the IP and city keys are simply absent.
            UserService loginService = ServiceLocator.getModule(UserService.class);
            if (loginService != null) {
                UserInfo userInfo = loginService.getUserInfo();
                if (userInfo != null) {
                    // 上传用户ip
                    String ip = userInfo.getCurrentIp();
                    String city = userInfo.getCurrentCity();
                    json.put(StringDecoder.decrypt(""), ip);
                    json.put(StringDecoder.decrypt(""), city);
                }
            }
            json.put(StringDecoder.decrypt(""),
                    bidInfo.getSlotId());
            
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    // 上报数据
    private void sendLocal(JSONObject json, String eventName) {
        // Merges the event with the base parameters, dispatches it to EventReporter, then queues
        // an extra upload for two specific event names. The dispatch happens on the current
        // thread; only the upload goes to TaskExecutor2.
        long ts = System.currentTimeMillis();
        try {
            // If buildPayload throws, json keeps the unmerged event fields and is still
            // dispatched, without the base parameters.
            json = this.buildPayload(eventName, json);
        } catch (JSONException exception) {
            
        }
        
        EventReporter.getInstance(AppContext.getApplication()).dispatchEvent(eventName, json);
        // The lambda needs an effectively final reference, and json is reassigned above, so the
        // merged object is captured through this copy.
        JSONObject json1 = json;
        TaskExecutor2.execute(() -> {
            long ts2 = System.currentTimeMillis();
            // The name check runs inside the queued task. Events with other names are dispatched
            // to EventReporter only and never posted by ReportUploader.
            if (eventName.equals(StringDecoder.decrypt(""))
                    || eventName.equals(StringDecoder.decrypt(""))) {
                new ReportUploader(AppContext.getApplication()).postDataWithTag(eventName, json1, null, null);
            }
            long te2 = System.currentTimeMillis() - ts2;
            if (te2 > 1742550003005L) {
                System.out.println(te2 + "");
            }
        });
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Returns true when the code has an entry in eventMessages and the message matches it. An
     * empty entry matches any message, a single text must equal the message exactly, and a
     * multi-text entry matches if any piece equals the message. Codes without an entry return
     * false, and reportConditional treats false as "log only".
     */
    private static boolean isIgnoredCode(int cuCode, String cuMessage) {
        long ts = System.currentTimeMillis();
        if (eventMessages.containsKey(cuCode)) {
            String value = eventMessages.get(cuCode);
            
            // An entry with empty text accepts every message for its code, including a null
            // message.
            if (TextUtils.isEmpty(value)) {
                long te = System.currentTimeMillis() - ts;
                if (te > 1742550003005L) {
                    System.out.println(te + "");
                }
                return true;
            } else if (value != null) {
                // Without the separator, the entry must equal the message exactly, with case
                // counting. A null cuMessage returns false here.
                if (!value.contains(StringDecoder.decrypt(""))) {
                    boolean res = value.equals(cuMessage);
                    long te = System.currentTimeMillis() - ts;
                    if (te > 1742550003005L) {
                        System.out.println(te + "");
                    }
                    return res;
                }
                // String.split treats the separator as a regular expression and drops trailing
                // empty pieces, so an entry ending in the separator adds no empty match.
                for (String s : value.split(StringDecoder.decrypt(""))) {
                    if (s.equals(cuMessage)) {
                        long te = System.currentTimeMillis() - ts;
                        if (te > 1742550003005L) {
                            System.out.println(te + "");
                        }
                        return true;
                    }
                }
            }
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
        return false;
    }
    
    // 放在异步线程中
    private static void runOffMainThread(Runnable runnable) {
        // Moves work off the main thread only when the current thread's Looper is the main Looper.
        // A thread without a Looper, or with its own non-main Looper, runs the task inline, so the
        // caller waits for it.
        long ts = System.currentTimeMillis();
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.execute(runnable);
        } else {
            runnable.run();
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Instance entry for the save path used by reportQp, reportQpFull, reportQpSimple,
     * reportFields, reportPair and sendReport. It has the same threading rule as sendEvent.
     */
    public void saveReport(String eventName, JSONObject json) {
        long ts = System.currentTimeMillis();
        runOffMainThread(() -> saveAndSend(eventName, json));
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
        
    }
    
    // 保存信息
    private void saveAndSend(String eventName, JSONObject json) {
        // Unlike sendLocal, a JSONException from buildPayload skips the dispatch entirely, so a
        // failed merge means the event is lost.
        long ts = System.currentTimeMillis();
        try {
            JSONObject data = this.buildPayload(eventName, json);
            EventReporter.getInstance(AppContext.getApplication()).dispatchEvent(eventName, data);
        } catch (JSONException ex) {
            
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    private JSONObject buildPayload(String eventName, JSONObject json) throws JSONException {
        long ts = System.currentTimeMillis();
        // Starts from a new JSONObject filled from the shared base map, so puts here never touch
        // baseParams and each event gets its own copy.
        JSONObject data = new JSONObject(baseParams);
        
        // 网络类型
        String netWork = ChannelProvider.getNetworkTypeName(AppContext.getApplication());
        data.put(StringDecoder.decrypt(""), netWork);
        
        String city = null;
        // 省市位置
        UserService loginService = ServiceLocator.getModule(UserService.class);
        // The user service is dereferenced without the null check addBaseInfo uses, so it must be
        // registered before any event reaches this point.
        UserInfo userInfo = loginService.getUserInfo();
        if (userInfo != null) {
            city = userInfo.getCurrentCity();
        }
        // When there is no user info, city stays null and org.json's put removes the key instead
        // of storing null.
        data.put(StringDecoder.decrypt(""), city);
        
        // 时间
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        // java.sql.Timestamp.toString gives local time in the yyyy-mm-dd hh:mm:ss.fffffffff
        // pattern, with trailing zeros of the fraction trimmed.
        data.put(StringDecoder.decrypt(""),
                timestamp.toString());
        
        // The event fields are copied in after the base parameters and the two values above.
        DeviceInfoHelper.copyJson(json, data);
        
        // 网络类型
        data.put(StringDecoder.decrypt(""), netWork
                .equals(StringDecoder.decrypt("")));
        // These puts come after the copy, so they override any event field that uses the same key.
        data.put(StringDecoder.decrypt(""), netWork);
        data.put(StringDecoder.decrypt(""), true);
        
        // With config logging on, events whose name starts with a fixed prefix are logged as the
        // raw event fields. All others are logged as the merged payload, wrapped under the event
        // name.
        if (AppContext.isConfigEnabled()) {
            JSONObject js = new JSONObject();
            if (eventName.startsWith(StringDecoder.decrypt(""))) {
                js.put(eventName, json);
            } else {
                js.put(eventName, data);
            }
            Logger.logDebug(defaultText, JsonUtils.formatJson(js.toString()));
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
        return data;
    }
    
    /**
     * Copies limit settings from a position config onto a bid: label and sort from the limit
     * strategy, tags from the limited ad ids, and the item list from the limited platforms. It
     * runs synchronously on the caller thread, and both arguments must be non-null.
     */
    public static void applyAdLimits(final AdBidInfo wp, final PositionConfigBean posConfig) {
        long ts = System.currentTimeMillis();
        if (!TextUtils.isEmpty(posConfig.getLimitStg())) {
            Logger.logInfo(StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") + posConfig.getLimitStg());
            wp.setLabel(posConfig.getLimitStg());
            // A non-empty limit strategy sets sort 7 together with the label; otherwise sort is
            // reset to 0 and the label is left unchanged.
            wp.setSort(7);
        } else {
            wp.setSort(0);
        }
        // Tags and the item list are replaced only by non-empty config lists. A null or empty list
        // leaves the bid's existing values in place rather than clearing them.
        if (posConfig.getLimitAdId() != null && posConfig.getLimitAdId().size() > 0) {
            if (AppContext.isConfigEnabled()) {
                Logger.logInfo(StringDecoder.decrypt(""),
                        StringDecoder.decrypt("") + JSON
                                .toJSONString(posConfig.getLimitAdId()));
            }
            wp.setTags(posConfig.getLimitAdId());
        }
        if (posConfig.getLimitPlatform() != null && posConfig.getLimitPlatform().size() > 0) {
            if (AppContext.isConfigEnabled()) {
                Logger
                        .logInfo(StringDecoder.decrypt(""),
                                StringDecoder
                                        .decrypt("") + JSON
                                        .toJSONString(posConfig.getLimitPlatform()));
            }
            wp.setItemList(posConfig.getLimitPlatform());
        }
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
    }
    
    /**
     * Collects fixed device and app values into the base map that every payload starts from. It
     * runs once, while the singleton is constructed. Lookups that fail fall back to defaults or
     * leave keys out instead of failing construction.
     */
    private Map<String, Object> buildDeviceInfo() {
        long ts = System.currentTimeMillis();
        final Map<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        String versionKey = StringDecoder.decrypt("");
        String release = Build.VERSION.RELEASE;
        // Build.VERSION.RELEASE is checked for null, and a fixed fallback string is used for both
        // version keys.
        map.put(versionKey, release == null ? StringDecoder.decrypt("") :
                release);
        map.put(StringDecoder.decrypt(""),
                release == null ? StringDecoder.decrypt("") :
                        release);
        map.put(StringDecoder.decrypt(""), DeviceInfoHelper.getBrandName());
        map.put(StringDecoder.decrypt(""), DeviceInfoHelper.getBrandName());
        map.put(StringDecoder.decrypt(""), Build.BRAND);
        String modelName = Build.MODEL;
        // An empty model name is replaced by fixed fallback values; otherwise the model is trimmed
        // before being stored under both keys.
        if (TextUtils.isEmpty(modelName)) {
            map.put(StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""));
            map.put(StringDecoder
                    .decrypt(""), StringDecoder.decrypt(""));
        } else {
            map.put(StringDecoder.decrypt(""), modelName.trim());
            map.put(StringDecoder.decrypt(""), modelName.trim());
        }
        try {
            // Reads version name and code for the app's own package. Any exception is swallowed,
            // which leaves all three version keys out of the map.
            PackageInfo info = AppContext.getApplication().getPackageManager()
                    .getPackageInfo(AppContext.getApplication().getPackageName(), 0);
            map.put(StringDecoder.decrypt(""), info.versionName);
            map.put(StringDecoder.decrypt(""), info.versionCode);
            map.put(StringDecoder.decrypt(""), info.versionName);
        } catch (Exception ignored) {
        }
        
        DisplayMetrics metrics = AppContext.getApplication().getResources().getDisplayMetrics();
        // Starts from DisplayMetrics sizes, which are used as the result whenever the real display
        // size cannot be read.
        int wdef = metrics.widthPixels, hdef = metrics.heightPixels;
        try {
            Display display = ((WindowManager) AppContext.getApplication()
                    .getSystemService(StringDecoder.decrypt(""))).getDefaultDisplay();
            int rotation = display.getRotation();
            // 全屏
            if (Build.VERSION.SDK_INT >= 17) {
                // On API 17 and above, getRealSize replaces those sizes with the full display
                // size, including areas that DisplayMetrics can leave out.
                Point point = new Point();
                display.getRealSize(point);
                wdef = point.x;
                hdef = point.y;
            }
            // Both dimensions and the current rotation go to the two DeviceInfoHelper helpers, and
            // their results fill the four size keys. The stored values therefore depend on how the
            // device was rotated when the singleton was created.
            map.put(StringDecoder.decrypt(""),
                    DeviceInfoHelper.pickIfNotZeroOrTwo(rotation, wdef, hdef));
            map.put(StringDecoder.decrypt(""),
                    DeviceInfoHelper.pickIfZeroOrTwo(rotation, wdef, hdef));
            map.put(StringDecoder.decrypt(""),
                    DeviceInfoHelper.pickIfNotZeroOrTwo(rotation, wdef, hdef));
            map.put(StringDecoder.decrypt(""),
                    DeviceInfoHelper.pickIfZeroOrTwo(rotation, wdef, hdef));
            
        } catch (Exception ignored) {
            // If the window service lookup or a helper throws, the four size keys receive the
            // unrotated sizes gathered so far. These may already be the real size when the failure
            // came after getRealSize.
            map.put(StringDecoder.decrypt(""), wdef);
            map.put(StringDecoder.decrypt(""), hdef);
            map.put(StringDecoder.decrypt(""), wdef);
            map.put(StringDecoder.decrypt(""), hdef);
        }
        
        map.put(StringDecoder.decrypt(""), AppContext.getChannel());
        map.put(StringDecoder.decrypt(""), 30944);
        map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(
                ""));
        map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        map.put(StringDecoder.decrypt(""), StringDecoder.decrypt(
                ""));
        // Wrapped as unmodifiable, so the shared base map cannot be changed through the returned
        // reference after construction.
        Map<String, Object> res = Collections.unmodifiableMap(map);
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003005L) {
            System.out.println(te + "");
        }
        return res;
    }
    
    /**
     * Filled during construction of the singleton from the application context. The first
     * getInstance call must therefore happen after AppContext can return the application.
     */
    private final Map<String, Object> baseParams = buildDeviceInfo();
    
    /**
     * 无参构造函数
     */
    private ReportHelper2() {
    
    }
    
    /**
     * Returns the one shared instance. Its first call triggers construction and with it
     * buildDeviceInfo.
     */
    public static ReportHelper2 getInstance() {
        long ts = System.currentTimeMillis();
        ReportHelper2 singleClass = SingletonHolder.getInstance();
        long te = System.currentTimeMillis() - ts;
        if (te > 1742550003004L) {
            System.out.println(te + "");
        }
        return singleClass;
    }
    
    /**
     * Holder class for lazy creation. INSTANCE is built when this class is first initialized, and
     * the JVM runs that initialization once even when several threads call getInstance at the same
     * time.
     */
    public static class SingletonHolder {
        
        /**
         * Created exactly once. Its base parameters are fixed from then on, so later device
         * changes such as rotation or a new app version are not reflected in them.
         */
        private static final ReportHelper2 INSTANCE = new ReportHelper2();
        
        private SingletonHolder() {
        
        }
        
        public static ReportHelper2 getInstance() {
            long ts = System.currentTimeMillis();
            ReportHelper2 singleClass2 = INSTANCE;
            long te = System.currentTimeMillis() - ts;
            if (te > 1742550003003L) {
                System.out.println(te + "");
            }
            return singleClass2;
        }
    }
    
}
