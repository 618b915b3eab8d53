/*
 * Computes a hash of the app's own signing certificate and uses it in two ways: checkSignature
 * compares an encoded form of it with an expected value, and reportAppInfo sends it with channel
 * data in a JSON request. Both go through getSignatureHash. It reads the first signature from
 * PackageManager, parses it as a certificate, digests the encoded certificate and formats the
 * digest with bytesToHex as colon-separated uppercase hex. Neither public method lets an exception
 * escape: checkSignature turns failures into false, and reportAppInfo drops them. Each method
 * times itself and prints the elapsed milliseconds only when they pass a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.talratra.guang.convert.Convert;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用签名工具类
 * 关键功能：签名校验、签名信息上报
 */
public final class AppSignatureUtils {
    // 配置常量接口
    public interface ConstantKeys {
        String keyFirst = StringDecoder.decrypt("");
        String keySecond = StringDecoder.decrypt("");
        String keyThird = StringDecoder.decrypt("");
    }

    /**
     * 将字节数组转换为以冒号分隔的大写十六进制字符串
     * 
     * @param byteArray 输入字节数组
     * @return 十六进制字符串
     */
    private static String bytesToHex(byte[] byteArray) {
        long startTime = System.currentTimeMillis();

        // The capacity is only a starting size; the colons make the final text longer, and the
        // builder grows to fit.
        StringBuilder hexBuilder = new StringBuilder(byteArray.length * 2);
        // 遍历字节数组
        for (int i = 0; i < byteArray.length; i++) {
            // 转换为十六进制并处理长度
            String hexStr = Integer.toHexString(byteArray[i]);
            // 补零处理
            int strLength = hexStr.length();
            // Integer.toHexString works on the sign-extended int, so a byte of 0x80 or above comes
            // back as eight characters, while a value below 0x10 gives one. strLength holds the
            // length from before any padding, so only the original text decides which branch runs.
            if (strLength == 1) {
                hexStr = StringDecoder.decrypt("") + hexStr;
            }
            // 截取最后两位
            if (strLength > 2) {
                // This keeps the low byte's two digits. For the byte 0xAB (-85), toHexString gives
                // "ffffffab", which is trimmed to "ab" and then becomes "AB". The bytes {0x1F,
                // 0xAB} end up as "1F:AB".
                hexStr = hexStr.substring(strLength - 2, strLength);
            }
            // 转大写并添加冒号
            hexBuilder.append(hexStr.toUpperCase());
            // A colon goes only between bytes, so none follows the last one, and an empty array
            // yields an empty string.
            if (i < byteArray.length - 1) {
                hexBuilder.append(':');
            }
        }
        // 最终结果
        String result = hexBuilder.toString();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        // The elapsed time is printed only when it passes this fixed threshold; the same check
        // ends every method in this class.
        if (executionTime > 1742550003094L) {
            System.out.println(executionTime + ""); // 打印执行时间
        }

        return result;
    }

    /**
     * 获取应用签名哈希值
     * 
     * @param appContext 应用上下文
     * @param hashAlgorithm 哈希算法
     * @return 签名哈希字符串
     */
    private static String getSignatureHash(Context appContext, String hashAlgorithm) throws Exception {
        long startTime = System.currentTimeMillis();

        // 获取包信息和签名字节数组
        PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 64);
        // 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures. Only the first
        // signature is hashed, and an empty array throws here and reaches the caller's catch.
        byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
        
        // 从签名字节创建证书
        ByteArrayInputStream inputStream = new ByteArrayInputStream(signatureBytes);
        CertificateFactory certFactory = CertificateFactory.getInstance(StringDecoder.decrypt(""));
        // The cast assumes the factory yields an X509Certificate; a parse failure or another
        // certificate type throws to the caller.
        X509Certificate x509Certificate = (X509Certificate) certFactory.generateCertificate(inputStream);
        
        // 获取指定算法的哈希值
        byte[] hashBytes = MessageDigest.getInstance(hashAlgorithm).digest(x509Certificate.getEncoded());
        // The digest covers only the certificate's encoded bytes, so it changes with the signing
        // certificate and not with the app's contents. hashAlgorithm must be a name MessageDigest
        // knows, or getInstance throws.
        String result = bytesToHex(hashBytes); // 转换为十六进制字符串
        
        long endTime = System.currentTimeMillis();
        long timeSpent = endTime - startTime;
        if (timeSpent > 1742550003094L) {
            System.out.println(timeSpent + ""); // 调试时间输出
        }
        return result;
    }

    /**
     * 上报应用信息到服务器
     * 
     * @param appContext 应用上下文
     */
    public static void reportAppInfo(Context appContext) {
        long startTime = System.currentTimeMillis(); // 记录开始时间

        // 检查功能开关是否开启 
        if (!AppCore.isConfigEnabled()) {
            // When the feature switch is off, nothing is built or sent; only the timing check runs
            // before returning.
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1742550003094L) { // 超过阈值才输出
                System.out.println(duration + ""); // 性能日志
            }
            return;
        }
        
        // Everything from hashing to sending sits in one try whose catch ignores the exception. A
        // missing signature, a bad algorithm or a request-building error therefore means the
        // report is silently not sent.
        try {
            // 获取签名哈希值
            String signatureHash = getSignatureHash(appContext, StringDecoder.decrypt(""));
            
            // 准备上报数据
            JSONObject postData = new JSONObject();
            // The three fields carry the application's default channel, the current channel and
            // the signature hash. A JSONException is only printed, and the request still goes out
            // with whatever fields were added before it.
            try {
                postData.put(StringDecoder.decrypt(""), AppCore.getDefaultChannel(AppCore.getApplication()));
                postData.put(StringDecoder.decrypt(""), AppCore.getChannel());
                postData.put(StringDecoder.decrypt(""), signatureHash);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 构建请求URL
            String baseUrl = ModuleRegistry.getModule(ConfigService.class).getEnvironment() == 0
                    ? StringDecoder.decrypt("")
                    : StringDecoder.decrypt("");
            // The base URL depends on whether ConfigService reports environment 0 or anything
            // else. buildSignature then combines the base, this endpoint and a third decoded value
            // into the URL that is actually requested.
            String endpoint = StringDecoder.decrypt("");
            String signedUrl = DeviceInfoHelper2.buildSignature(baseUrl, endpoint, StringDecoder.decrypt(""));
            
            // 创建API请求
            JsonApiRequest2 apiRequest = (JsonApiRequest2) HttpClient.createFor(appContext)
                    .url(signedUrl)
                    .withBody(postData)
                    .setMethod(1)
                    .setSuccessListener(response -> {
                        long innerStartTime = System.currentTimeMillis();
                        // 处理成功响应
                        int status = response.optInt(StringDecoder.decrypt(""), -1);
                        // optInt falls back to -1 when the status field is missing or not numeric,
                        // so such a response takes the else branch along with every value other
                        // than 1.
                        if (status == 1) {
                            LogUtils.logExceptionMessage(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                        } else {
                            LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                        }
                        long innerEndTime = System.currentTimeMillis();
                        long innerDuration = innerEndTime - innerStartTime;
                        if (innerDuration > 1742550003094L) {
                            System.out.println(innerDuration + "");
                        }
                    })
                    .setErrorListener(error -> {
                        // 处理错误响应
                        long innerStartTime = System.currentTimeMillis();
                        // A failed request is only logged, with no retry.
                        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                        long innerEndTime = System.currentTimeMillis();
                        long innerDuration = innerEndTime - innerStartTime;
                        if (innerDuration > 1742550003094L) {
                            System.out.println(innerDuration + "");
                        }
                    })
                    .build();
            
            // 发送请求
            apiRequest.deliver();
        } catch (Exception e) {
            // 静默捕获异常
        }
        // The time measured here covers the work up to deliver() returning; the listeners time
        // themselves separately.
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1742550003094L) {
            System.out.println(executionTime + ""); // 打印执行时间
        }
    }

    /**
     * 验证应用签名是否匹配
     * 
     * @param appContext 应用上下文
     * @param expectedSignature 预期的签名哈希
     * @return 签名是否匹配
     */
    public static boolean checkSignature(Context appContext, String expectedSignature) {
        long startTime = System.currentTimeMillis(); 

        // The metric is recorded before any check, so every call is counted, including calls with
        // an empty expected value.
        MetricsHelper.record(2);
        
        // 检查签名参数是否为空
        if (expectedSignature == null || expectedSignature.length() == 0) {
            // A null or empty expected signature can never match, so it is logged and rejected
            // without hashing anything.
            LogUtils.logInfo(null, StringDecoder.decrypt(""));
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1742550003094L) {
                System.out.println(duration + ""); // 打印执行时间
            }
            return false;
        }
        
        try {
            // 获取当前应用签名哈希
            String currentSignature = getSignatureHash(appContext, StringDecoder.decrypt(""));
            // The colon-hex hash goes through Convert.encode before the comparison, so
            // expectedSignature must be in that encoded form and not the raw hex from bytesToHex.
            // TextUtils.equals then compares the two values as text.
            String normalizedSignature = Convert.encode(currentSignature);
            
            // 比较签名是否匹配
            boolean isMatch = TextUtils.equals(normalizedSignature, expectedSignature);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1742550003094L) {
                System.out.println(duration + ""); // 打印执行时间
            }
            return isMatch;
        } catch (Exception e) {
            // 异常时默认返回false
            long endTime = System.currentTimeMillis();
            // Any failure while reading or hashing the certificate, or inside Convert.encode,
            // counts as a mismatch.
            long duration = endTime - startTime;
            if (duration > 1742550003094L) {
                System.out.println(duration + ""); // 打印执行时间
            }
            return false;
        }
    }
}
