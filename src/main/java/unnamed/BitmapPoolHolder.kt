package unnamed

import android.content.Context

/** The image loader ([ImageLoader3], Glide) under the name ImageLoaderImpl uses. */
object BitmapPoolHolder {
    @JvmStatic
    fun with(context: Context): ImageLoader3.Requests = ImageLoader3.with(context)
}
