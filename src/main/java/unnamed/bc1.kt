package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

/** [ImageEngine] under its obfuscated name (the form WidgetHelper implements): image loading for the crop screen. */
interface bc1 {
    fun 想想想想畅转转玩玩转(context: Context?, url: String?, imageView: ImageView?)

    fun 转想玩畅想(context: Context?, url: Uri?, maxWidth: Int, maxHeight: Int, callback: u60f3u60f3u60f3u60f3u7545u8f6cu8f6cu73a9u73a9u8f6c<Bitmap>?)

    /** Receives the loaded bitmap. */
    interface u60f3u60f3u60f3u60f3u7545u8f6cu8f6cu73a9u73a9u8f6c<T> {
        fun onCall(data: T)
    }
}
