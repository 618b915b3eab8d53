@file:JvmName("AppTestSetup")

package localserver

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.MainApplication
import com.tencent.mmkv.MMKV
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import unnamed.ClassMapRegistry
import unnamed.ClassPairRegistrar
import unnamed.ModuleRegistry

/** What MainApplication.onCreate leaves for the code: MainApplication.currentApp, on [app]'s base context. */
fun attachCurrentApp(app: Application) {
    MainApplication.currentApp = MainApplication().also {
        ReflectionHelpers.callInstanceMethod<Any>(it, "attachBaseContext", ClassParameter.from(Context::class.java, app))
    }
}

/** The modules AppCore.initLibraries registers (MMKV first: the modules read it). */
fun registerAppModules(app: Application) {
    MMKV.initialize(app)
    ClassMapRegistry.registerAll()
    ClassPairRegistrar.registerAll()
    ModuleRegistry.init(app)
}

/** What Android hands [app] when it binds [serviceClass]: the created service's binder. Gives the service. */
fun <T : Service> bindableService(app: Application, serviceClass: Class<T>): T {
    val service = Robolectric.buildService(serviceClass).create().get()
    val intent = Intent(app, serviceClass)
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        intent, ComponentName(app, serviceClass), service.onBind(intent)
    )
    return service
}

/** Measures and lays [view] out on a 1080x1920 screen, then idles the main looper (so a list binds its rows). */
fun layOutScreen(view: View) {
    view.measure(1080, 1920)
    view.layout(0, 0, 1080, 1920)
    shadowOf(Looper.getMainLooper()).idle()
}
