/*
 * Base for app widget content built as RemoteViews. A subclass supplies createRemoteViews,
 * buildContent, release and the preview and interval values. This class holds the context and
 * WidgetBean and pushes the result to AppWidgetManager under the bean's appWidgetId. One
 * RemoteViews is created lazily and then reused, so buildContent and the image callbacks all
 * change the same instance. Images load asynchronously through Glide and are dropped when larger
 * than a screen-based memory budget. Click targets are PendingIntents that open MyWidgetAct with
 * the widget id, view id and data position.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews

import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.StringDecoder
import java.util.Objects

/**
 * The constructor arguments are copied into the mutable context and widgetBean properties in init.
 * setContext and setWidgetBean can replace them later, and updateWidget, createPendingIntent and
 * the Glide callbacks read whichever values are current when they run.
 */
abstract class BaseRemoteViews(context: Context, widgetBean: WidgetBean) {
    // read by the subclasses as properties; the JVM names keep clear of getContext()/getWidgetBean() below
    @get:JvmName("contextField") @set:JvmName("contextField")
    protected var context: Context
    @get:JvmName("widgetBeanField") @set:JvmName("widgetBeanField")
    protected var widgetBean: WidgetBean

    /**
     * createRemoteViews runs once, at the first getRemoteViews or remoteViews access. refresh and
     * setWidgetBean never recreate it, so release and buildContent work on that same instance.
     */
    private val remoteViewsLazy = lazy { createRemoteViews() }


    /**
     * 检查图片大小是否在允许的范围内。
     * @param bitmap 要检查的图片。
     * @param maxMemoryFraction 允许内存上限的除数。
     * @return 如果图片大小在允许的范围内，返回 true；否则返回 false。
     */
    private fun checkBitmapSize(bitmap: Bitmap, maxMemoryFraction: Int): Boolean {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val bytesPerPixel = 4
        // 基准内存为整屏ARGB图片所占内存的1.5倍
        val maxMemory = screenWidth * screenHeight * bytesPerPixel * 1.5
        // allocationByteCount is the size of the bitmap's backing allocation, which can exceed
        // width times height times 4 when a buffer is reused.
        val actualMemory = bitmap.allocationByteCount
        // Example: a 1080x2400 screen gives 1080*2400*4*1.5 = 15,552,000 bytes, and a fraction of
        // 2 allows 7,776,000, so a 1080x1920 ARGB bitmap (8,294,400 bytes) is rejected. maxMemory
        // is a Double, so a fraction of 0 makes the limit infinite.
        val allowedMemory = maxMemory / maxMemoryFraction

        // The comparison is strict, so a bitmap exactly at the limit is rejected.
        val isAllowed = actualMemory < allowedMemory
        Tag.log(
            StringDecoder.decrypt("") + maxMemory
                    + StringDecoder.decrypt("")
                    + actualMemory + StringDecoder.decrypt("") + allowedMemory
                    + StringDecoder.decrypt("") + isAllowed
        )
        return isAllowed
    }

    init {
        this.context = context
        this.widgetBean = widgetBean
    }

    /**
     * 创建 RemoteViews 实例。
     * @return RemoteViews 实例。
     */
    abstract fun createRemoteViews(): RemoteViews

    /**
     * 是否自动刷新。
     * @return 如果自动刷新，返回 true；否则返回 false。
     */
    open fun isAutoRefresh(): Boolean = false

    /**
     * 获取刷新间隔时间。
     * @return 刷新间隔时间。
     */
    abstract fun getRefreshInterval(): Int

    /**
     * 获取预览宽度。
     * @return 预览宽度。
     */
    abstract fun getPreviewWidth(): Int

    /**
     * 获取预览高度。
     * @return 预览高度。
     */
    abstract fun getPreviewHeight(): Int

    /**
     * 构建内容。
     */
    abstract fun buildContent()

    /**
     * 释放资源。
     */
    abstract fun release()

    fun setWidgetBean(widgetBean: WidgetBean) {
        this.widgetBean = widgetBean
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun getContext(): Context {
        return context
    }


    /**
     * Unlike refresh, this does not call release before rebuilding.
     */
    fun buildAndUpdate() {
        buildContent()
        updateWidget()
    }

    /**
     * 加载图片并设置到指定的 ImageView。
     *
     * @param url 图片的 URL。
     * @param viewId ImageView 的 ID。
     * @param maxMemoryFraction 最大内存比例。
     */
    fun loadImage(url: String?, viewId: Int, maxMemoryFraction: Int = 1) {
        // A null url does nothing. A bitmap arrives later on Glide's callback, and onResourceReady
        // then pushes its own updateWidget.
        url?.let {
            try {
                Glide.with(MainApplication.currentApp)
                    .asBitmap()
                    .load(it)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // A bitmap over the budget is silently dropped, and the view keeps
                            // whatever image it already had.
                            if (checkBitmapSize(resource, maxMemoryFraction)) {
                                getRemoteViews().setImageViewBitmap(viewId, resource)
                                updateWidget()
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // 必须实现该方法
                        }
                    })
            } catch (e: Exception) {

            }
        }
    }


    /**
     * 应用文本颜色到指定的 TextView。
     *
     * @param viewId TextView 的 ID。
     * @param textColor 文本颜色。
     */
    fun applyTextColor(viewId: Int, textColor: String?) {
        try {
            if (!TextUtils.isEmpty(textColor)) {
                getRemoteViews().setTextColor(viewId, Color.parseColor(textColor))
            }
        } catch (e: Exception) {

        }
    }

    /**
     * 刷新组件视图。
     */
    fun refresh() {
        // release runs first so the subclass can drop old state before buildContent refills the
        // same RemoteViews, and updateWidget then sends it.
        release()
        buildContent()
        updateWidget()
    }


    /**
     * 加载图片并设置到指定的 ImageView。如果加载失败或大小不符合要求，则执行备用方案。
     *
     * @param url 图片的 URL。
     * @param viewId ImageView 的 ID。
     * @param maxMemoryFraction 最大内存比例。
     * @param fallback 当加载失败或大小不符合要求时的备用方案。
     */
    fun loadImageWithFallback(url: String?, viewId: Int, maxMemoryFraction: Int = 1, fallback: () -> Unit) {
        try {
            // fallback runs in four cases: a null url, a bitmap over the budget, a Glide load
            // failure, or an exception thrown while starting the request.
            url?.let {
                Glide.with(MainApplication.currentApp)
                    .asBitmap()
                    .load(it)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            if (checkBitmapSize(resource, maxMemoryFraction)) {
                                getRemoteViews().setImageViewBitmap(viewId, resource)
                                updateWidget()
                            } else {
                                // 如果大小不符合要求，执行备用方案
                                fallback()
                            }
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            // The base method is called first, then the alternative content is
                            // applied.
                            fallback()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // 必须实现该方法
                        }
                    })
            } ?: fallback()
        } catch (e: Exception) {
            fallback()
        }
    }


    fun getRemoteViews(): RemoteViews = remoteViewsLazy.value

    /**
     * Returns the same lazy instance as getRemoteViews. The JvmName keeps this getter from
     * clashing with getRemoteViews() on the JVM.
     */
    protected val remoteViews: RemoteViews
        @JvmName("remoteViewsField") get() = remoteViewsLazy.value

    /**
     * 创建 PendingIntent。
     * @param viewId 视图 ID。
     * @param dataPosition 数据位置。
     * @return PendingIntent 实例。
     */
    fun createPendingIntent(viewId: Int, dataPosition: Int): PendingIntent {
        val intent = Intent(context, MyWidgetAct::class.java).apply {
            // The three extras carry the widget id, the clicked view id and the data position for
            // MyWidgetAct to read back.
            putExtra(StringDecoder.decrypt(""), getWidgetBean().appWidgetId)
            putExtra(StringDecoder.decrypt(""), viewId)
            putExtra(StringDecoder.decrypt(""), dataPosition)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Intents that differ only in extras count as the same PendingIntent, so the hash of
        // widget id, view id and position gives each target its own request code.
        // FLAG_UPDATE_CURRENT rewrites the extras of an existing equal one.
        return PendingIntent.getActivity(
            getContext(),
            Objects.hash(getWidgetBean().appWidgetId, viewId, dataPosition),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun getWidgetBean(): WidgetBean {
        return widgetBean
    }

    /**
     * The whole current RemoteViews is sent for the bean's id and replaces what the host shows, so
     * every change must already be applied to that instance.
     */
    fun updateWidget() {
        Tag.log(StringDecoder.decrypt("") + widgetBean.appWidgetId)
        var appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetBean.appWidgetId, getRemoteViews())
    }

    companion object {
        /**
         * Seconds per unit: a minute is 60, an hour is 60*60 = 3600, and a day is 24*3600 = 86400.
         * These are mutable values shared by all instances.
         */
        var secondUnit = 1
        var minuteUnit = 60
        var hourUnit = 3600
        var dayUnit = 86400
    }

    /**
     * 将指定的View渲染成Bitmap。
     *
     * @param view 要渲染的View。
     * @param width View的宽度。
     * @param height View的高度。
     * @return 渲染后的Bitmap。
     */
    fun captureView(view: View, width: Int, height: Int): Bitmap {
        // EXACTLY specs force the given size whatever the view's layout params say. layout must
        // follow before draw, or the view keeps zero bounds and draws nothing.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // The bitmap uses the requested size with 4 bytes per pixel, for example 200x100 gives
        // 80,000 bytes.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // 在Canvas上调用draw方法来绘制View
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }


}
