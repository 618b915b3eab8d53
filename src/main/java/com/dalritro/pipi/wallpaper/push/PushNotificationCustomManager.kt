/*
 * Turns a JSON push payload into a custom-layout notification and later routes a tap on it to the
 * page the payload names. onMessage parses the payload, fills RemoteViews, and chains Glide image
 * loads whose callbacks end in showNotificationInternal. The raw JSON is stored as an extra on the
 * content intent aimed at MyLauncherActivity, and handlePushIntent reads that extra back and
 * parses it again to pick the target page. The requestCode counter is state shared by every posted
 * notification.
 */
package com.dalritro.pipi.wallpaper.push

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AnalyticsHelper
import unnamed.AppConfig
import unnamed.ImageTransform
import unnamed.PageIntentHelper
import unnamed.PushMessageHandler
import unnamed.StringDecoder

object PushNotificationCustomManager {
    /**
     * Boolean extra key marking intents that come from a push, read by isFromPush.
     */
    @JvmField
    val FROM_PUSH_EXTRA = StringDecoder.decrypt("")
    /**
     * One channel id for every notification; creating a channel whose id already exists leaves
     * that channel's importance as it is.
     */
    private val CHANNEL_ID = StringDecoder.decrypt("")
    private var requestCode = 1

    private fun attachContentIntent(builder: NotificationCompat.Builder, extra: String) {
        val intent = Intent()
        intent.putExtra(FROM_PUSH_EXTRA, true)
        intent.putExtra(StringDecoder.decrypt(""), extra)
        intent.setClass(AppConfig.context, MyLauncherActivity::class.java)
        // Codes cycle through 2..10001: at 10001 it resets to 1 and the increment makes it 2.
        // Distinct codes keep each PendingIntent separate, so FLAG_UPDATE_CURRENT does not rewrite
        // an earlier intent's extras.
        if (requestCode > 10000) {
            requestCode = 1
        }
        requestCode++
        builder.setContentIntent(
            PendingIntent.getActivity(
                AppConfig.context, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

    }

    @SuppressLint("RemoteViewLayout")
    fun onMessage(context: Context, data: String) {

        val notificationCustomBean = GsonUtils.fromJson(data, NotificationCustomBean::class.java)
        val remoteViews = RemoteViews(context.packageName, R.layout.custom_push_layout_1).apply {
            setTextViewText(R.id.copywritingContent, notificationCustomBean.copywritingContent)
            // Work runs in order: background, then the first copywriting image if there is one,
            // then posting. Each step starts in the previous step's callback, so the notification
            // appears only after the images have loaded or failed.
            setRemoteViewBg(notificationCustomBean, this) {
                if (notificationCustomBean.imageArrList.size > 0) {
                    loadImageIntoView(
                        R.id.copywritingImage, notificationCustomBean.imageArrList[0], this
                    ) { showNotificationInternal(this, data) }
                } else showNotificationInternal(this, data)
            }
        }
    }

    fun isFromPush(intent: Intent): Boolean {
        return intent.getBooleanExtra(FROM_PUSH_EXTRA, false)
    }

    /**
     * A missing or unparsable payload yields the MAIN page and no content extra. The bean's extra
     * field, not copywritingContent, is what gets forwarded.
     */
    fun handlePushIntent(activity: Activity, intent: Intent) {
        var copywritingContent: String? = ""
        val stringExtra = intent.getStringExtra(StringDecoder.decrypt(""))
        val jpushCustomBean =
            try {
                GsonUtils.fromJson(stringExtra, NotificationCustomBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        var targetPage = jpushCustomBean?.getTargetPage()
        if (targetPage == null) {
            targetPage = PageTag.MAIN
        }
        if (jpushCustomBean != null) {
            copywritingContent = jpushCustomBean.extra
        }

        if (copywritingContent == null) {
            copywritingContent = ""
        }
        // When the target is the main page and tab 0 is current, PushMessageHandler refreshes the
        // main activities before the new intent starts.
        if (targetPage == PageTag.MAIN && MainActivity.currentTabIndex == 0) {
            PushMessageHandler.refreshMainActivities()
        }
        val targetIntent = PageIntentHelper.createIntent(
            activity,
            targetPage.id
        ).apply {
            putExtra(FROM_PUSH_EXTRA, true)
            putExtra(StringDecoder.decrypt(""), true)
            // This assignment replaces any flags set by PageIntentHelper, leaving only
            // FLAG_ACTIVITY_NEW_TASK.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (!TextUtils.isEmpty(copywritingContent)) {
                putExtra(StringDecoder.decrypt(""), copywritingContent)
            }
        }
        activity.startActivity(targetIntent)
    }

    /**
     * A color takes precedence over an image, and Color.parseColor throws IllegalArgumentException
     * on a value it cannot parse. If both fields are empty, ol is never called and no notification
     * is posted.
     */
    private fun setRemoteViewBg(bean: NotificationCustomBean, views: RemoteViews, ol: Function0<Unit>) {
        if (!TextUtils.isEmpty(bean.backgroundColor)) {
            views.setInt(
                R.id.pusRooView,
                StringDecoder.decrypt(""),
                Color.parseColor(bean.backgroundColor)
            )
            ol.invoke()
        } else if (!TextUtils.isEmpty(bean.backgroundImage)) {
            loadImageIntoView(
                R.id.layoutBackground, bean.backgroundImage, views
            ) { ol.invoke() }
        }
    }

    /**
     * The same RemoteViews serve as both the collapsed and expanded layout. The fixed id 101 makes
     * each new push replace the one already shown, and an analytics event is recorded after
     * posting.
     */
    private fun showNotificationInternal(views: RemoteViews, extra: String) {
        val manager = AppConfig.applicationContext.getSystemService(StringDecoder.decrypt("")) as NotificationManager
        val builder = NotificationCompat.Builder(AppConfig.applicationContext).apply {
            setSmallIcon(R.mipmap.icon)
            setAutoCancel(true)
            setPriority(NotificationCompat.PRIORITY_MAX)
            // The later setCategory call below overwrites this value.
            setCategory(StringDecoder.decrypt(""))
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            setCategory(StringDecoder.decrypt(""))
        }
        // Channels exist only from Android O onward; on older versions the priority set above
        // applies instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID, StringDecoder.decrypt(
                        ""
                    ), NotificationManager.IMPORTANCE_HIGH
                )
            )
            builder.setChannelId(CHANNEL_ID)
        }
        builder.setContent(views)
        builder.setCustomBigContentView(views)
        // The raw JSON payload is kept so that handlePushIntent can parse it again on tap.
        attachContentIntent(builder, extra)
        manager.notify(101, builder.build())
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""), StringDecoder.decrypt(
                    ""
                ), null, StringDecoder.decrypt("")
            )
        )
    }

    /**
     * Loads url as a bitmap with 20dp RoundedCorners applied through ImageTransform.create. ol
     * runs on both success and failure, so a bad image leaves only that view unset instead of
     * blocking the notification.
     */
    private fun loadImageIntoView(viewId: Int, url: String, views: RemoteViews, ol: Function0<Unit>) {
        Glide.with(MainApplication.currentApp).asBitmap()
            .load(url).transform(ImageTransform.create(RoundedCorners(SizeUtils.dp2px(20f)))).into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    views.setImageViewBitmap(viewId, resource)
                    ol.invoke()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ol.invoke()
                }
            })
    }
}
