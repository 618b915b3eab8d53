package unnamed

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.config.SelectorProviders
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import com.yalantis.ucrop.view.UCropView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import localserver.LocalApi
import java.io.File

/**
 * Photo widgets: a photo picked for a widget goes to uCrop's crop screen at the widget's aspect ratio.
 * PictureSelector calls the crop step that WidgetHelper.openImagePicker gave it, with its own fragment, once a photo
 * is picked (uCrop 2.2.0 is mapped to androidx in pom.xml, execution jetify-ucrop). The screen loads the picture and
 * its crop action saves it at that ratio (uCrop's load and crop run in background tasks; native graphics decode it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetPhotoCropTest {

    @Test
    fun pickedPhotoIsCroppedAtTheWidgetRatio() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picker = Fragment()
        activity.supportFragmentManager.beginTransaction().add(picker, null).commitNow()
        WidgetHelper.openImagePicker(activity, 1, 2, 1, object : WidgetHelper.ListCallback {
            override fun onResult(list: List<String>) {}
        })
        val photo = File(activity.cacheDir, "photo.png")
        val bitmap = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(0, 128, 128)) }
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
        val cropView = screen.findViewById<UCropView>(com.yalantis.ucrop.R.id.ucrop).cropImageView
        LocalApi.awaitMain(5000) { cropView.viewBitmap != null } // uCrop loads and crops in background tasks
        assertNotNull("the picked photo is loaded", cropView.viewBitmap)
        shadowOf(screen).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop)
        LocalApi.awaitMain(5000) { screen.isFinishing }
        assertTrue("the crop is saved", screen.isFinishing)

        val result = shadowOf(screen)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val cropped = BitmapFactory.decodeFile(UCrop.getOutput(result.resultIntent)!!.path)
        assertEquals(2f, cropped.width.toFloat() / cropped.height, 0.1f)
        val pixel = cropped.getPixel(cropped.width / 2, cropped.height / 2) // the photo's teal, through JPEG
        assertEquals(0f, Color.red(pixel).toFloat(), 2f)
        assertEquals(128f, Color.blue(pixel).toFloat(), 2f)
    }
}
