package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.io.File

/**
 * The app's image loader: Glide under the app's names. with/get/getLoader/withActivity/withContext/bindContext/
 * bindFragment give the Glide request manager of the context, view or fragment (as [Requests]);
 * [getInstance] gives Glide itself (its bitmap pool).
 */
object ImageLoader3 {

    @JvmStatic fun with(context: Context): Requests = Requests(Glide.with(context))
    @JvmStatic fun with(activity: Activity): Requests = Requests(Glide.with(activity))
    @JvmStatic fun with(activity: FragmentActivity): Requests = Requests(Glide.with(activity))
    @JvmStatic fun with(fragment: Fragment): Requests = Requests(Glide.with(fragment))
    @JvmStatic fun with(view: View): Requests = Requests(Glide.with(view))

    @JvmStatic fun get(context: Context): Requests = with(context)
    @JvmStatic fun getLoader(context: Context): Requests = with(context)
    @JvmStatic fun withActivity(activity: Activity): Requests = with(activity)
    @JvmStatic fun withContext(context: Context): Requests = with(context)
    @JvmStatic fun bindContext(context: Context): Requests = with(context)
    @JvmStatic fun bindFragment(fragment: Fragment): Requests = with(fragment)

    /** Glide itself (bitmap pool, memory) */
    @JvmStatic fun getInstance(context: Context): Glide = Glide.get(context)

    /** Glide's RequestManager with the app's extra names for loading a resource or a file, or just a placeholder */
    class Requests(val manager: RequestManager) {
        fun load(model: Any?): RequestBuilder<Drawable> = manager.load(model)
        fun load(url: String?): RequestBuilder<Drawable> = manager.load(url)
        fun load(@DrawableRes resId: Int?): RequestBuilder<Drawable> = manager.load(resId)
        fun load(file: File?): RequestBuilder<Drawable> = manager.load(file)
        fun loadResource(@DrawableRes resId: Int): RequestBuilder<Drawable> = manager.load(resId)
        fun loadFile(file: File?): RequestBuilder<Drawable> = manager.load(file)

        /** nothing to load: the target shows the placeholder */
        fun placeholder(@DrawableRes resId: Int): RequestBuilder<Drawable> = manager.load(null as Any?).placeholder(resId)

        fun asBitmap(): RequestBuilder<Bitmap> = manager.asBitmap()
        fun asDrawable(): RequestBuilder<Drawable> = manager.asDrawable()
        fun asGif(): RequestBuilder<GifDrawable> = manager.asGif()
        fun asFile(): RequestBuilder<File> = manager.asFile()

        fun pauseRequests() = manager.pauseRequests()
        fun resumeRequests() = manager.resumeRequests()
        fun clear(view: View) = manager.clear(view)
    }
}
