/*
 * Shares a webpage card to WeChat through its open SDK. shareWebpage builds a WXWebpageObject and
 * wraps it in a WXMediaMessage with the fixed title, description and a 150x150 PNG thumbnail of
 * the app icon. It then sends a SendMessageToWX request through a lazily created IWXAPI, with a
 * time-based transaction id for each request.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R

import java.io.ByteArrayOutputStream

import unnamed.StringDecoder

/**
 * 分享管理器
 * 处理微信分享功能
 */
object ShareManager {

    private val title = StringDecoder.decrypt("")
    private val description = StringDecoder.decrypt("")

    /**
     * Created on the first shareWebpage call rather than when the object loads, using
     * MainApplication.currentApp instead of the caller's context.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(MainApplication.currentApp, StringDecoder.decrypt(""), false)
    }

    /**
     * Bitmap转字节数组
     */
    private fun Bitmap.bitmapToBytes(recycle: Boolean): ByteArray {
        val baos = ByteArrayOutputStream()
        compress(Bitmap.CompressFormat.PNG, 100, baos)
        // Recycles only after compress has written the pixels to the stream; when recycle is true,
        // the caller must not use the bitmap afterwards.
        if (recycle) recycle()
        return baos.toByteArray().also {
            try {
                baos.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 创建事务ID
     */
    private fun makeTransaction(type: String?): String {
        // For example, type "img" at 1700000000000 ms gives "img1700000000000", and null gives
        // just "1700000000000".
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * 分享网页
     * @param context 上下文
     * @param scene 分享场景：0-好友，1-朋友圈
     */
    fun shareWebpage(context: Context, scene: Int = 0) {
        val webPage = WXWebpageObject().apply {
            webpageUrl = ""  // 分享出去的url
        }
        val msg = WXMediaMessage(webPage).apply {
            title = this@ShareManager.title
            description = this@ShareManager.description
            val thumb = BitmapFactory.decodeResource(context.resources, R.mipmap.icon)
            val scaledThumb = Bitmap.createScaledBitmap(thumb, 150, 150, true)
            // The full-size icon is recycled once the scaled copy exists; the scaled copy is
            // recycled inside bitmapToBytes.
            thumb.recycle()
            thumbData = scaledThumb.bitmapToBytes(true)
        }
        val req = SendMessageToWX.Req().apply {
            transaction = makeTransaction(StringDecoder.decrypt(""))
            this.message = msg
            // Only 1 selects the Moments timeline; 0 and any other value fall back to a chat
            // session.
            this.scene = when (scene) {
                1 -> SendMessageToWX.Req.WXSceneTimeline
                else -> SendMessageToWX.Req.WXSceneSession
            }
        }
        api.sendReq(req)
    }
}
