package unnamed

import android.app.Application
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/** Display options of the image loader (Glide [RequestOptions]). */
class ImageOptions(val requestOptions: RequestOptions) {
    companion object {
        private val defaultOptions = ImageOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))

        /** Starts the image loader with the application. */
        @JvmStatic
        fun init(application: Application) {
            Glide.get(application)
        }

        @JvmStatic
        fun getDefault(): ImageOptions = defaultOptions

        @JvmStatic
        fun getDefaultOptions(): ImageOptions = defaultOptions
    }
}
