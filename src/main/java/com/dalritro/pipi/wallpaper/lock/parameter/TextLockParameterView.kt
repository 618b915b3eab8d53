/*
 * A settings panel for the text lock that inflates its own layout and fills each row's labels. It
 * shows the stored state in the switches and hints, and wires each row to TextLockManager, a
 * dialog or a system permission screen. Construction runs initViews, then initSwitchStates, then
 * initViewEvent. The rows exist only after inflation, and the switches get their starting values
 * before any listener is attached. refreshPermissionHints and setCloseEvent are public, so the
 * host can re-check permissions and react to the close button.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import unnamed.AnalyticsHelper
import unnamed.DecorateManager
import unnamed.DialogBuilder
import unnamed.StringDecoder

class TextLockParameterView : RelativeLayout {

    /**
     * Set from the constructor's context, which must be an Activity or the cast throws
     * ClassCastException. Handlers fall back to the top activity only when this is null.
     */
    private var activity: Activity? = null

    /**
     * The shorter constructors chain down to the three-argument one with null attrs and a default
     * style of 0, so they all run the same setup.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        activity = context as Activity
        // Order matters. The rows looked up by id exist only after initViews inflates the layout.
        // Switch values must be set before initViewEvent attaches listeners.
        initViews()
        initSwitchStates()
        initViewEvent()
    }

    /**
     * This constructor does not delegate, so it repeats the setup sequence itself. It is limited
     * to Lollipop and later because the four-argument RelativeLayout constructor needs it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        activity = context as Activity
        initViews()
        initSwitchStates()
        initViewEvent()
    }

    /**
     * Every handler calls trackEvent before acting. The switch handlers write straight to
     * TextLockManager, and the row clicks open a dialog, a settings screen or a toast.
     */
    private fun initViewEvent() {
        // 锁屏
        findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                trackEvent(StringDecoder.decode(""))
                // Checking marks the text lock enabled and unchecking clears the flag. The state
                // lives in TextLockManager, not in this view.
                if (isChecked) {
                    TextLockManager.markTextLockEnabled()
                } else {
                    TextLockManager.disableTextLockFlag()
                }
            }
        // 锁定应用
        findViewById<View>(R.id.selectApp).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            // Prefers the Activity captured at construction and uses the current top activity only
            // if that field is null.
            val act_temp = if (activity != null) (activity as Activity) else ActivityUtils.getTopActivity()
            // The dialog can be closed neither by back nor by an outside touch. The selection is
            // saved only when its callback fires, and the result goes straight to saveLockedApps.
            DialogBuilder.Builder(context)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setDialog(TextLockSelectAppDialog(act_temp, PageTag.LOCK_SETTING_PARAMETER) {
                    TextLockManager.saveLockedApps(it)
                })
                .show()
        }
        // 锁屏音
        findViewById<View>(R.id.lockSoundSwitch).findViewById<CheckBox>(R.id.checkBox)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                trackEvent(StringDecoder.decode(""))
                if (isChecked) {
                    TextLockManager.markDismissFlag()
                } else {
                    TextLockManager.disableTextLockEnabled()
                }
            }
        // 应用使用权限
        findViewById<View>(R.id.appUsePermission).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            // Opens accessibility settings only while the service is off; otherwise the click does
            // nothing beyond tracking. The hint is not updated here, so refreshPermissionHints
            // must run again to show the new state.
            if (!TextLockManager.isAccessibilityServiceEnabled(context)) {
                DecorateManager.openAccessibilitySettings(context)
            }
        }
        // 出现在其他应用上权限
        findViewById<View>(R.id.windowPermission).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            if (!TextLockManager.canDrawOverlays()) {
                // The overlay request runs only when the permission is missing. onGranted does
                // nothing, so the row's hint stays unchanged until refreshPermissionHints is
                // called.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {}

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                })
            }
        }
        // 解锁设置
        findViewById<View>(R.id.unlockSetting).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            // The reset screen opens only when isTextLockShown returns true; otherwise a toast is
            // shown instead.
            if (TextLockManager.isTextLockShown()) {
                TextLockResetAct.start(context)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
        // 免打扰时间段
        findViewById<View>(R.id.exemptDisturbTime).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            val act_temp = if (activity != null) (activity as Activity) else ActivityUtils.getTopActivity()
            DialogBuilder.Builder(context)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setDialog(TextLockExemptDisturbTimeDialog(act_temp) {
                    // The callback first updates this row's hint with the chosen enumName. It then
                    // stores the item's time as the cooldown and the name through
                    // saveLockedPackageName, which initSwitchStates reads back with
                    // getSavedPackageName.
                    findViewById<View>(R.id.exemptDisturbTime)
                        .findViewById<TextView>(R.id.hint).text = it.enumName.toString()
                    TextLockManager.setLockCooldown(it.time)
                    TextLockManager.saveLockedPackageName(it.enumName)
                })
                .show()
        }
    }

    /**
     * Runs before initViewEvent, so setting isChecked here fires no listener and causes no
     * tracking or write-back.
     */
    private fun initSwitchStates() {
        // 锁屏
        findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox)
            .isChecked = TextLockManager.isTextLockEnabled()
        // 免打扰时间段
        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.hint).text =
            TextLockManager.getSavedPackageName()
        // 锁屏音
        findViewById<View>(R.id.lockSoundSwitch).findViewById<CheckBox>(R.id.checkBox)
            .isChecked = TextLockManager.isDismissFlagSet()

        // Sets the two permission rows to match the current system state.
        refreshPermissionHints()
    }

    private fun initViews() {
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_parameter, this, true)
        // The rows seem to reuse the same child ids (title, hint, checkBox), so each lookup finds
        // the row first and then searches inside it for the right instance.
        findViewById<View>(R.id.screenLockSwitch).findViewById<TextView>(R.id.title).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.appLockSwitch).findViewById<TextView>(R.id.title).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.selectApp).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.lockSoundSwitch).findViewById<TextView>(R.id.title).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.unlockSetting).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.title).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.title).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.titleExplain).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")
        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.titleExplain).text =
            StringDecoder.decode("")
    }

    /**
     * The ?. means nothing is attached if the layout has no close view. Calling this again
     * replaces the earlier listener.
     */
    fun setCloseEvent(onClose: () -> Unit) {
        findViewById<ImageView>(R.id.close)?.setOnClickListener {
            onClose.invoke()
        }
    }

    /**
     * The two permission checks are independent. Each picks its own hint color and text from the
     * state read at the moment of the call.
     */
    fun refreshPermissionHints() {
        if (TextLockManager.isAccessibilityServiceEnabled(context)) {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)
                ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text =
                StringDecoder.decode("")
        } else {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)
                ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text =
                StringDecoder.decode("")
        }
        if (TextLockManager.canDrawOverlays()) {
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)
                ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text =
                StringDecoder.decode("")
        } else {
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)
                ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text =
                StringDecoder.decode("")
        }
        // Unlike the click handlers, this passes a literal event and overrides the default
        // eventName.
        trackEvent("", StringDecoder.decode(""))
    }

    /**
     * Builds a parameter set from two fixed values plus event and eventName, then sends it through
     * track2 under a fixed key. Callers that pass only event get the default eventName.
     */
    private fun trackEvent(event: String, eventName: String = StringDecoder.decode("")) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.createParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                event, eventName
            )
        )
    }

}
