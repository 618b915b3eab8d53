package unnamed

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.config.SelectorProviders
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Job 44 (photo widgets): a photo picked for a widget goes to uCrop's crop screen at the widget's aspect ratio.
 * PictureSelector calls the crop step that WidgetHelper.openImagePicker gave it, with its own fragment, once a photo
 * is picked (uCrop 2.2.0 is mapped to androidx in pom.xml, execution jetify-ucrop).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetPhotoCropTest {

    @Test
    fun pickedPhotoOpensTheCropScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picker = Fragment()
        activity.supportFragmentManager.beginTransaction().add(picker, null).commitNow()
        WidgetHelper.openImagePicker(activity, 1, 2, 1, object : WidgetHelper.ListCallback {
            override fun onResult(list: List<String>) {}
        })
        val photo = File(activity.cacheDir, "photo.png")
        val bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888)
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val source = Uri.fromFile(photo)
        val destination = Uri.fromFile(File(activity.cacheDir, "crop.png"))
        SelectorProviders.getInstance().selectorConfig.cropFileEngine
            .onStartCrop(picker, source, destination, arrayListOf(source.toString()), 69)

        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        val ratio = crop.getParcelableArrayListExtra<AspectRatio>(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS)!!.single()
        assertEquals(2f, ratio.aspectRatioX / ratio.aspectRatioY, 0f)
        // the screen the intent names, as the system opens it (uCrop's UCropActivity)
        val screenClass = Class.forName(crop.component!!.className).asSubclass(Activity::class.java)
        val screen = Robolectric.buildActivity(screenClass, crop).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.isFinishing)
    }
}
