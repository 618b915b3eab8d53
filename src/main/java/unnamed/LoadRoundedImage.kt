package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Loads [url] into the view with Glide, centre-cropped, its corners rounded by [radius] pixels. */
fun ImageView.loadRoundedImage(url: String?, radius: Int) {
    Glide.with(this).load(url).transform(CenterCrop(), RoundedCorners(radius.coerceAtLeast(1))).into(this)
}
