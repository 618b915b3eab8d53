package unnamed

import android.app.Application
import android.graphics.Color
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The widgets' text colour rule (TextColorApplier, used by every widget page): a chosen colour is applied, the
 * "none" choice (ColorBean.disable) leaves the widget's own default to the fallback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextColorApplierTest {

    @Test
    fun chosenColourIsAppliedAndNoneFallsBackToTheDefault() {
        val view = TextView(RuntimeEnvironment.getApplication())
        TextColorApplier.applyColor(view, ColorBean.fromColor(Color.RED)) { view.setTextColor(Color.BLUE) }
        assertEquals(Color.RED, view.currentTextColor)

        TextColorApplier.applyColor(view, ColorBean(Color.RED, disable = true)) { view.setTextColor(Color.BLUE) }
        assertEquals(Color.BLUE, view.currentTextColor)
    }
}
