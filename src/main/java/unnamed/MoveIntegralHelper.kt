/*
 * Offers an entry button that opens a non-cancelable dialog on the top activity, and builds a JSON
 * launch request passed to AppCore.openUrl. Analytics events are sent both when the button is
 * bound and when it is tapped. Because isEnabled returns false as written, bindView leaves the
 * button untouched.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.mission.integral.MoveIntegralDialog
import org.json.JSONObject

object MoveIntegralHelper {

    val isEnabled: Boolean
        get() {
            return false
        }

    fun bindView(btn: View) {
        if (!isEnabled) {
            return
        }
        // The impression event fires once per bind, before the click listener is attached.
        AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(StringDecoder.decode(""),
            StringDecoder.decode(""), null, StringDecoder.decode("")))
        btn.visibility = View.VISIBLE
        btn.setOnClickListener { view -> onViewClicked(view) }
    }

    private fun onViewClicked(view: View?) {
        AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        // The dialog opens on whichever activity is on top at tap time, not on the button's own
        // context.
        val topActivity: Activity = ActivityUtils.getTopActivity()
        showMoveIntegralDialog(topActivity)
    }

    fun showMoveIntegralDialog(activity: Activity) {
        // The builder gets the application context while the dialog content gets the activity
        // itself.
        DialogBuilder.Builder(activity.applicationContext)
            .setCancelable(false)
            .setContentView(MoveIntegralDialog(activity))
            .show()
    }

    /**
     * Builds the launch parameters and hands them to [AppCore].
     */
    fun reportDialogShown(context: Context) {
        val jsonObjParent = JSONObject()
        val jsonObj = JSONObject()
        jsonObjParent.put(StringDecoder.decode(""), StringDecoder.decode(""))
        jsonObjParent.put(StringDecoder.decode(""), jsonObj)
        // User type 0 selects one value for this field; every other type selects the other.
        if (AppConfig.getUserType() == 0) {
            jsonObj.put(StringDecoder.decode(""), StringDecoder.decode(""))
        } else {
            jsonObj.put(StringDecoder.decode(""), StringDecoder.decode(""))
        }
        jsonObj.put(StringDecoder.decode(""), true)
        jsonObj.put(StringDecoder.decode(""), false)
        jsonObj.put(StringDecoder.decode(""), true)
        jsonObj.put(StringDecoder.decode(""), false)
        // The bridge is passed by its class name, read from JsBridge at run time.
        jsonObj.put(StringDecoder.decode(""), JsBridge::class.java.name)
        AppCore.openUrl(context, jsonObjParent.toString())
    }

}
