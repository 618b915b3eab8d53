package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

/** How the crop screen ([ImageCropper]) loads images: the caller hands it the app's own image loader. */
interface ImageEngine {
    fun loadImage(context: Context?, url: String?, imageView: ImageView?)

    fun loadBitmap(context: Context?, allroProup: Uri?, width: Int, height: Int, call: Callback2<Bitmap?>?)

    /** Receives the loaded bitmap. */
    interface Callback2<T> {
        fun onCall(data: T)
    }
}
