/*
 * Keeps one ongoing notification built from a custom RemoteViews layout that shows four wallpaper
 * previews, a sound button and a background, and posts it again as images arrive. Creating an
 * instance makes the builder, binds the views and sets a 30-minute exact alarm. Callers then pass
 * a list to setWallpapers and call updatePreviews, which rebuilds the views and has Glide load
 * each preview into the shared remoteViews. Every click and the alarm go out as broadcasts to
 * OperateNotificationBroadcast, told apart by a PendingIntentEnum id extra.
 */
package unnamed

import android.app.AlarmManager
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

import com.blankj.utilcode.util.RomUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum

class WallpaperNotifier(val context: Context) {
    private var remoteViews: RemoteViews? = null
    /**
     * Holds the list in place, since setWallpapers clears and refills it. currentIndex is the next
     * slot nextWallpaper reads, and it wraps around.
     */
    private var wallpaperList = ArrayList<FloatItem>()
    private var currentIndex = 0
    private var backgroundUrl: String = ""
    private var backgroundColor: String = ""
    private var notificationBuilder: NotificationCompat.Builder? = null
    private val channelId: String = StringDecoder.decode("")

    init {
        // Because init runs createNotification, every new instance also re-arms the rotation
        // alarm.
        createNotification()
    }

    private fun createNotification() {
        remoteViews =
            RemoteViews(context.packageName, R.layout.layout_operate_notification)

        notificationBuilder = NotificationCompat.Builder(context)
            .setSmallIcon(R.mipmap.icon)
            .setAutoCancel(false)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(StringDecoder.decode(""))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setCategory(StringDecoder.decode(""))
            .setOngoing(true)
            .setContentIntent(createLayoutBackgroundIntent())


        // The builder must already exist here, because bindRemoteViews calls setContent on it.
        bindRemoteViews()
        scheduleRotation()
        Tag.log(StringDecoder.decode(""))
    }


    private fun bindRemoteViews() {
        // A fresh RemoteViews drops the bitmaps and actions set earlier. Glide callbacks write
        // through the remoteViews field, not a local copy, so any load still pending from an
        // earlier call lands in this newest instance.
        remoteViews =
            RemoteViews(context.packageName, R.layout.layout_operate_notification)
        notificationBuilder?.setContent(remoteViews)

        // On Vivo devices the same views also serve as the expanded layout.
        if (RomUtils.isVivo()){
            notificationBuilder?.setCustomBigContentView(remoteViews)
        }


        // Passes true when isMuted() is false. That value picks the icon and travels in the sound
        // intent's extra.
        updateSoundIcon(!WallPaperModuleHelper.isMuted())
        remoteViews?.setOnClickPendingIntent(R.id.switchPreview, createSwitchPreviewIntent())
        // A colour takes precedence over the URL, and when both are empty the background is left
        // alone. Color.parseColor throws IllegalArgumentException on a malformed colour string.
        if (!TextUtils.isEmpty(backgroundColor)) {
            remoteViews?.setInt(R.id.layoutBackground, StringDecoder.decode(""), Color.parseColor(backgroundColor))
        } else if (!TextUtils.isEmpty(backgroundUrl)) {
            loadPreviewImage(R.id.layoutBackground, backgroundUrl)
        }
    }

    fun updatePreviews(showNotification: Boolean = false) {
        // With an empty list nothing is rebuilt or posted.
        if (wallpaperList.isEmpty()) {
            return
        }

        Tag.log(StringDecoder.decode(""))

        bindRemoteViews()

        // The four calls move the cursor forward by four. With six items starting at 0, the
        // previews show 0–3, and the next update shows 4, 5, 0, 1. With two items they show 0, 1,
        // 0, 1. A null imgUrl becomes "".
        loadPreviewImage(R.id.wallpapersPreview1, nextWallpaper()?.imgUrl ?: "", showNotification)
        loadPreviewImage(R.id.wallpapersPreview2, nextWallpaper()?.imgUrl ?: "", showNotification)
        loadPreviewImage(R.id.wallpapersPreview3, nextWallpaper()?.imgUrl ?: "", showNotification)
        loadPreviewImage(R.id.wallpapersPreview4, nextWallpaper()?.imgUrl ?: "", showNotification)
    }

    private fun loadPreviewImage(
        resId: Int,
        url: String,
        autoShow: Boolean = false
    ) {
        Tag.log(StringDecoder.decode(""))
        // The load is asynchronous and no onLoadFailed is overridden. A failed slot therefore
        // keeps the layout's default image in the freshly built views.
        Glide.with(context).asBitmap().load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    Tag.log(StringDecoder.decode(""))
                    remoteViews?.setImageViewBitmap(resId, resource)

                    // Each preview that finishes reposts on its own, so one updatePreviews(true)
                    // can post up to four times. The background load passes false, so the
                    // background appears only on the next post.
                    if (autoShow) {
                        showNotification()
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    fun showNotification() {
        val notificationManager =
            context.getSystemService(StringDecoder.decode("")) as NotificationManager
        // The channel is created on every post. Creating a channel with an id that already exists
        // does not add a second one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    StringDecoder.decode(""),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
            notificationBuilder?.setChannelId(channelId)
        }
        // The fixed id 201 replaces the earlier post instead of adding another notification.
        notificationManager.notify(201, notificationBuilder?.build())

        Tag.log(StringDecoder.decode(""))
    }

    private fun nextWallpaper(): FloatItem? {
        if (isWallpaperListEmpty()) {
            return null
        } else if (currentIndex >= wallpaperList.size) {
            currentIndex = 0
        }
        // The post-increment returns the current item, then moves the cursor forward.
        return wallpaperList[currentIndex++]
    }

    fun isWallpaperListEmpty(): Boolean = wallpaperList.isEmpty()

    fun setWallpapers(
        list: ArrayList<FloatItem>,
        backgroundUrl: String,
        backgroundColor: String
    ) {
        // The views are not refreshed here. A later updatePreviews or bindRemoteViews applies the
        // new background and list.
        this.backgroundUrl = backgroundUrl
        this.backgroundColor = backgroundColor
        wallpaperList.clear()
        wallpaperList.addAll(list)
        currentIndex = 0
    }

    private fun createSwitchPreviewIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.SwitchPreview.id)
        intent.setClass(AppConfig.getAppContext(), OperateNotificationBroadcast::class.java)
        // Request codes 98–101 are distinct, so the four PendingIntents never overwrite each
        // other. FLAG_UPDATE_CURRENT replaces the extras on a matching one, which is how the sound
        // intent keeps the latest isMute.
        return PendingIntent.getBroadcast(AppConfig.getAppContext(), 101, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createLayoutBackgroundIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.LayoutBackground.id)
        intent.setClass(AppConfig.getAppContext(), OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AppConfig.getAppContext(), 98, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createSoundIntent(isMute: Boolean): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.Sound.id)
        intent.putExtra(StringDecoder.decode(""), isMute)
        intent.setClass(AppConfig.getAppContext(), OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AppConfig.getAppContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /** @param isRepostNotify true 更新图标后重新发送通知 **/
    fun updateSoundIcon(isMute: Boolean, isRepostNotify: Boolean = false) {
        // This only edits the views and the click action. Without isRepostNotify, the change
        // becomes visible at the next showNotification.
        if (isMute) {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon,  R.mipmap.icon_soubd_w_20)
        } else {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon,  R.mipmap.icon_sound_off_20)
        }
        remoteViews?.setOnClickPendingIntent(R.id.wallpaperSound, createSoundIntent(isMute))

        if (isRepostNotify) {
            showNotification()
        }
    }

    private fun createTimeSwitchIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.TimeSwitchPreview.id)
        intent.setClass(AppConfig.getAppContext(), OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AppConfig.getAppContext(), 99, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    // 30 分钟后触发定时切换预览
    fun scheduleRotation() {
        // 30 × 60 × 1000 = 1,800,000 ms after the current time.
        val triggerAtMillis = System.currentTimeMillis() + 30 * 60 * 1000L
        val alarmManager = AppConfig.getApplication().getSystemService(StringDecoder.decode("")) as AlarmManager
        val intent = createTimeSwitchIntent()
        // Cancelling the matching PendingIntent first keeps at most one rotation alarm pending.
        // Each call pushes it 30 minutes out from now.
        alarmManager.cancel(intent)
        // From M onward the alarm fires even in Doze, KitKat and later use an exact alarm, and
        // older versions fall back to set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent)
        }
    }
}
