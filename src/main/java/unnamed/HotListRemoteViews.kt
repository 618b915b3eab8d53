/*
 * Builds the hot-list widget's remote views from a fixed layout and reports its preview size and
 * refresh interval. Its release step resets four wallpaper slots to the launch image and resets
 * four set-count labels. Images load asynchronously through Glide, and each finished load pushes
 * the widget again.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.RemoteViews

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class HotListRemoteViews(context: Context, params: WidgetBean) : BaseRemoteViews(context, params) {


    /**
     * A new RemoteViews is created from the package and layout on every call, so it holds no state
     * from earlier calls.
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_hot_list_widget)
    }
    override fun getPreviewWidth(): Int {
        return 4
    }
    override fun getPreviewHeight(): Int {
        // The height comes from the base class constant, not from a literal like the width.
        return BaseRemoteViews.minuteUnit
    }
    override fun getRefreshInterval(): Int {
        return 2
    }
    /**
     * Nothing is built here, so the widget content changes only through release.
     */
    override fun buildContent() {}
    /**
     * The four label texts are set at once, but no explicit update is made for them here. They
     * reach the widget only when one of the image callbacks below calls updateWidget.
     */
    override fun release() {
        loadWallpaperImage(R.mipmap.launch, R.id.imgWallpaper1)
        loadWallpaperImage(R.mipmap.launch, R.id.imgWallpaper2)
        loadWallpaperImage(R.mipmap.launch, R.id.imgWallpaper3)
        loadWallpaperImage(R.mipmap.launch, R.id.imgWallpaper4)
        remoteViews.setTextViewText(R.id.tvWallpaperSetNum1, StringDecoder.decode(""))
        remoteViews.setTextViewText(R.id.tvWallpaperSetNum2, StringDecoder.decode(""))
        remoteViews.setTextViewText(R.id.tvWallpaperSetNum3, StringDecoder.decode(""))
        remoteViews.setTextViewText(R.id.tvWallpaperSetNum4, StringDecoder.decode(""))
    }

    /**
     * Each call starts its own load, so release can trigger up to four separate widget updates,
     * one per slot.
     */
    private fun loadWallpaperImage(@DrawableRes imageRes: Int, @IdRes viewId: Int) {
        Glide.with(context).asBitmap().load(imageRes).into(object : CustomTarget<Bitmap?>() {
            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap?>?) {
                // The viewId captured from this call picks the slot, so concurrent loads cannot
                // overwrite each other's image view.
                remoteViews.setImageViewBitmap(viewId, bitmap)
                updateWidget()
            }

            // Does nothing on clear; a bitmap already handed to the remote views stays set.
            override fun onLoadCleared(drawable: Drawable?) {

            }
        })
    }
}
