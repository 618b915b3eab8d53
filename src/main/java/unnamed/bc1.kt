package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

/** [ImageEngine] under its obfuscated name (the form WidgetHelper implements): image loading for the crop screen. */
interface bc1 {
    fun loadImage(context: Context?, url: String?, imageView: ImageView?)

    fun loadBitmap(context: Context?, url: Uri?, maxWidth: Int, maxHeight: Int, callback: Callback2<Bitmap>?)

    /** Receives the loaded bitmap. */
    interface Callback2<T> {
        fun onCall(data: T)
    }
}
