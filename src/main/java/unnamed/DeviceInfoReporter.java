/*
 * Gathers device and environment details into a JSON body and sends it, along with simpler status
 * and result reports, as requests to URLs built per call. Each report method first gets its URL
 * from buildUrl, which combines the token from DeviceInfoHelper2, this class's placement id and a
 * method name. It then fills a JSONObject, hands it with listeners to a request builder and calls
 * deliver. Callers learn the outcome only through the listeners. Any exception raised while
 * building the body or request is caught and its stack trace printed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfoReporter extends AdSourceBase {

    public DeviceInfoReporter(Context context) {
        super(context);
    }

    /**
     * Fields are added conditionally, so the receiving side must tolerate absent keys. Both user
     * agent strings appear only when non-empty, and the SIM state only when isBlocked() is false.
     * The channel appears only when isPermitted() is false and a channel matched. If any step
     * throws, neither listener is called from here.
     */
    public void reportDeviceInfo(Callbacks.SuccessListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // The URL is computed outside the try block, so a failure in buildUrl propagates to the
        // caller rather than being caught below.
        String url = buildUrl(StringDecoder.decrypt(""));

        try {
            JSONObject requestJson = new JSONObject();
            String userAgent = DeviceInfo2.getUserAgent();
            String systemUA = DeviceInfo2.getSystemUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                // URLEncoder.encode with one argument uses the platform default charset, and the
                // encoded text, not the raw agent string, is stored.
                requestJson.put(StringDecoder.decrypt(""), URLEncoder.encode(userAgent));
            }
            if (!TextUtils.isEmpty(systemUA)) {
                requestJson.put(StringDecoder.decrypt(""), URLEncoder.encode(systemUA));
            }

            long installTime = DeviceInfo2.getFirstInstallTime(this.context);
            requestJson.put(StringDecoder.decrypt(""), installTime);
            requestJson.put(StringDecoder.decrypt(""), DeviceInfo2.getDeviceModel(this.context));
            requestJson.put(StringDecoder.decrypt(""), DeviceInfo2.getDeviceBrand(this.context));
            requestJson.put(StringDecoder.decrypt(""), NetworkUtils2.getNetworkStatus());

            if(!AdValidator.Validator.isBlocked()) {
                requestJson.put(StringDecoder.decrypt(""), DeviceInfo2.isSimCardReady());
            }
            if(!AdValidator.Validator.isPermitted()) {
                String scen = RemoteConfigManager.getInstance().getMatchedChannel();
                if(!TextUtils.isEmpty(scen)) {
                    // The channel is wrapped in a one-element array, so the value is a JSON list
                    // even though only one matched channel is ever added.
                    JSONArray scenArray = new JSONArray();
                    scenArray.put(scen);
                    requestJson.put(StringDecoder.decrypt(""), scenArray);
                }
            }
            LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + requestJson.toString());

            // Unlike the other report methods, this one starts from HttpClient.newRequest(context)
            // rather than the inherited requestBuilder(). The caller's own listeners are attached
            // unchanged, so they receive the response or error directly.
            JsonApiRequest2 request = (JsonApiRequest2) HttpClient.newRequest(context)
                    .setUrl(url)
                    .setJsonBody(requestJson)
                    .setSuccessListener(listener)
                    .setErrorListener(errorListener)
                    .setMethod(1)
                    .build();
            request.deliver();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Elapsed time is printed only when it exceeds the fixed limit; the request itself does
        // not depend on this check.
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003133L) {
            System.out.println(thisMethodCost + "");
        }
    }

    /**
     * Supplies the placement id that buildUrl feeds into every URL; it is recomputed on each call
     * rather than stored.
     */
    @Override
    public String getPlacementId() {
        long startTime = System.currentTimeMillis();
        String slotId = StringDecoder.decrypt("");
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003133L) {
            System.out.println(thisMethodCost + "");
        }
        return slotId;
    }

    /**
     * Returns whatever DeviceInfoHelper2.buildSignature produces from the current token, the
     * placement id and the given method name. All three report methods use that value as their
     * request URL, so they all depend on the argument order here.
     */
    @Override
    public String buildUrl(String methodName) {
        long startTime = System.currentTimeMillis();
        String signature = DeviceInfoHelper2.buildSignature(DeviceInfoHelper2.getToken(), getPlacementId(), methodName);
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003133L) {
            System.out.println(thisMethodCost + "");
        }
        return signature;
    }

    /**
     * Sends only the action code. Both listeners just log, so the caller gets no feedback about
     * delivery and nothing is retried here.
     */
    public void reportStatus(int action) {
        long startTime = System.currentTimeMillis();
        String methodName = StringDecoder.decrypt("");
        String url = buildUrl(methodName);
        try {
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decrypt(""), action);
            JsonApiRequest2 request = (JsonApiRequest2) requestBuilder().setUrl(url)
                    .setJsonBody(body)
                    .setSuccessListener(response -> {
                        long lambdaStartTime = System.currentTimeMillis();
                        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                        long lambdaCost = System.currentTimeMillis() - lambdaStartTime;
                        if (lambdaCost > 1742550003133L) {
                            System.out.println(lambdaCost + "");
                        }
                    })
                    .setErrorListener(error -> {
                        long lambdaStartTime = System.currentTimeMillis();
                        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + error.getMessage());
                        long lambdaCost = System.currentTimeMillis() - lambdaStartTime;
                        if (lambdaCost > 1742550003133L) {
                            System.out.println(lambdaCost + "");
                        }
                    })
                    .setMethod(1)
                    .build();

            request.deliver();

        } catch (Exception e) {
            e.printStackTrace();
        }
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003133L) {
            System.out.println(thisMethodCost + "");
        }
    }

    /**
     * Sends the result code and message, then on either outcome passes both to
     * EventReporter4.logErrorCode. The last argument is true after a success response and false
     * after an error, and the third is false in both cases. The lambdas can capture the parameters
     * because they are never reassigned.
     */
    public void reportResult(int result, String msg) {
        long startTime = System.currentTimeMillis();
        String methodName = StringDecoder.decrypt("");
        String url = buildUrl(methodName);
        try {
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decrypt(""), result);
            body.put(StringDecoder.decrypt(""), msg);
            JsonApiRequest2 request = (JsonApiRequest2) requestBuilder().setUrl(url)
                    .setJsonBody(body)
                    .setSuccessListener(response -> {
                        long lambdaStartTime = System.currentTimeMillis();
                        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + result +
                                StringDecoder.decrypt("") + msg + StringDecoder.decrypt(""));
                        EventReporter4.logErrorCode(result, msg, false, true);
                        long lambdaCost = System.currentTimeMillis() - lambdaStartTime;
                        if (lambdaCost > 1742550003133L) {
                            System.out.println(lambdaCost + "");
                        }
                    })
                    .setErrorListener(error -> {
                        long lambdaStartTime = System.currentTimeMillis();
                        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + error.getMessage());
                        EventReporter4.logErrorCode(result, msg, false, false);
                        long lambdaCost = System.currentTimeMillis() - lambdaStartTime;
                        if (lambdaCost > 1742550003133L) {
                            System.out.println(lambdaCost + "");
                        }
                    })
                    .setMethod(1)
                    .build();

            request.deliver();

        } catch (Exception e) {
            e.printStackTrace();
        }
        long thisMethodCost = System.currentTimeMillis() - startTime;
        if (thisMethodCost > 1742550003133L) {
            System.out.println(thisMethodCost + "");
        }
    }
}
