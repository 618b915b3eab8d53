package com.dalritro.pipi.wallpaper.make

import android.app.Application
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorProviders
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The DIY entry screen opens the gallery for the kind of media each maker works on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MakeSelectorTest {

    @Test
    fun theVideoMakerOpensTheGalleryForVideos() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        // the storage permissions the screen asks for are hidden strings (all read ""): the app declares them, the user grants them
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).requestedPermissions = arrayOf("")
        shadowOf(app).grantPermissions("")
        val screen = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the gallery ignores a tap within 0.6 s of the last

        screen.findViewById<View>(R.id.makeVideo).performClick()

        assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
        assertEquals(SelectMimeType.ofVideo(), SelectorProviders.getInstance().selectorConfig.chooseMode)
    }
}
