/*
 * Keeps one OSS client with STS credentials and uses it to sign PUT upload URLs. A locally stored
 * expiry, measured on the SDK's skew-corrected clock, decides whether the credentials are usable.
 * requestStsToken fetches new credentials, sets that expiry, then rebuilds the client through
 * refreshClient. generatePresignedUrl does not wait for a fetch: when the credentials are expired
 * it starts one and returns null, so callers must try again after the fetch has succeeded.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.HttpMethod
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.DateUtil
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.make.util.oss.StsConfigBean
import org.json.JSONObject

object OssUploader {
    private var ossClient: OSS? = null

    /**
     * Expiry in milliseconds on DateUtil's skew-corrected clock; 0 means no credentials were ever
     * obtained, which isTokenExpired treats as expired.
     */
    private var stsTokenExpired = 0L

    /**
     * qd receives the new client; the only shown caller passes this object itself.
     */
    fun refreshClient(
        qd: OssUploader,
        context: Context,
        accessKeyId: String?,
        accessKeySecret: String?,
        endPoint: String?,
        stsToken: String?
    ) {
        qd.createOrUpdateClient(context, accessKeyId, accessKeySecret, endPoint, stsToken)
    }

    //判断是否过期
    private fun isTokenExpired(): Boolean {
        val currentTime = DateUtil.getFixedSkewedTimeMillis()
        return stsTokenExpired == 0L || currentTime > stsTokenExpired
    }

    //使用STS Token初始化或更新OSS客户端。
    private fun createOrUpdateClient(
        context: Context,
        accessKeyId: String?,
        accessKeySecret: String?,
        endPoint: String?,
        stsToken: String?
    ) {
        // A new client is built when none exists or when the stored expiry is still ahead;
        // otherwise the existing client only gets the new credentials. On the requestStsToken path
        // the expiry is set just before this call, so that path always builds a new client.
        if (ossClient == null || !isTokenExpired()) {
            val provider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, stsToken)
            // the API server's setting (BaseNetApi.BASE_URL_PROPERTY) points the uploads at that server too
            ossClient = OSSClient(context.applicationContext, System.getProperty(BaseNetApi.BASE_URL_PROPERTY) ?: endPoint, provider)
        } else {
            ossClient?.updateCredentialProvider(
                OSSStsTokenCredentialProvider(
                    accessKeyId,
                    accessKeySecret,
                    stsToken
                )
            )
        }
        Log.e(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        )
    }


    //设置STS Token的过期时间
    public  fun setTokenExpireTime(expireTime:Long){
        stsTokenExpired=expireTime
    }

    /**
     * 生成一个预签名的URL，用于上传对象。
     *
     * @param contentType 上传对象的内容类型。
     * @param context 上下文对象，凭证过期时用于重新请求凭证。
     * @param serverPath 对象在OSS上的存储路径。
     * @return 返回生成的预签名URL；凭证已过期时先请求新凭证并返回null，生成失败也返回null。
     */
    fun generatePresignedUrl(contentType: String, context: Context, serverPath: String): String? {
        // An expired or never-set token returns null at once, and the fetch it starts finishes
        // later through a callback.
        if (isTokenExpired()) {
            requestStsToken(context)
            return null
        }

        var url: String? = null
        try {
            val request = GeneratePresignedUrlRequest(StringDecoder.decrypt(""), serverPath)
            // Validity of the signed URL as passed to the SDK, set independently of the ten-minute
            // credential expiry.
            request.setExpiration(1800L)
            request.contentType = contentType
            request.method = HttpMethod.PUT
            // A ClientException leaves url null, which the caller cannot tell apart from the
            // expired-token case.
            url = ossClient!!.presignConstrainedObjectURL(request)
        } catch (e: ClientException) {
            e.printStackTrace()
        }
        // 预签名URL带有临时凭证，只记录是否生成成功
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (url != null))
        return url
    }

    /**
     * 请求OSS的STS Token。
     *
     * @param context Android上下文，用于创建OSS客户端。
     */
    public fun requestStsToken(context: Context) {
        // Skips the network call while a client exists and its expiry is still ahead, so repeated
        // calls do not refetch.
        if (ossClient != null && !isTokenExpired()) {
            return
        }
        EventTracker().requestStsConfig(object : ApiCallbacks.JsonResponseListener{
            override fun onSuccess(data: JSONObject?) {
                // The credentials arrive as a JSON string under one response field. Null data or a
                // null bean leaves all state unchanged, and any missing credential field throws at
                // its !!.
                val bean: StsConfigBean? = if (data == null) null else GsonUtils.fromJson(data.optString(StringDecoder.decrypt("")),StsConfigBean::class.java)
                if (bean!=null){
                    // Example: a response handled at skewed time T stores T + 600000, so the
                    // credentials count as valid for ten minutes from receipt.
                    setTokenExpireTime(DateUtil.getFixedSkewedTimeMillis()+10 * 60 * 1000L)
                    refreshClient(this@OssUploader,context,bean.accessKeyId!!,bean.accessKeySecret!!,bean.endpoint!!,bean.securityToken!!)
                }
            }

            // Failures are ignored, so the expiry stays as it was and the next
            // generatePresignedUrl call starts another fetch.
            override fun onFailure(error: JSONObject?) {
            }

        })
    }
}
