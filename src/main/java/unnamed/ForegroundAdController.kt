/*
 * Shows a full-screen ad when the app comes back after staying in the background for at least
 * delayMillis. When onActivityStopped drops the started count to zero, scheduleBackgroundCheck
 * posts a delayed message, and the handler sets adPending if that message fires. The next
 * onActivityStarted sees pendingCheck and runs handleStartedActivity. That method cancels any
 * unfired message and goes through a chain of checks. It then either lays the ad over the
 * activity's decor view or posts a refresh event for MainActivity. All of this state lives in the
 * singleton's fields.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.jpush.android.api.JPushInterface
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import org.greenrobot.eventbus.EventBus

object ForegroundAdController : Application.ActivityLifecycleCallbacks {

    /**
     * This is the only message code the handler acts on. removeCallbacksAndMessages(null) clears
     * it together with anything else posted to this handler.
     */
    private const val MSG_BACKGROUND_CHECK = 65537

    // Marks an ad as pending once the app has stayed in the background for delayMillis
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_BACKGROUND_CHECK) {
                if (!suppressAd) {
                    adPending = true
                    Tag.log(StringDecoder.decode(""))
                }
            }
        }
    }

    /**
     * Example: if the last activity stops at 0 s and one starts at 3 s, the message is removed
     * before it fires and no ad is shown. If the start comes at 7 s, adPending is already true.
     */
    var delayMillis = 5 * 1000L
    /**
     * This is a one-shot switch. It blocks both marking and showing, and resetFlags clears it at
     * the next handled start, so it covers only one background trip.
     */
    private var suppressAd = false
    /**
     * This is the number of started activities minus stopped ones. Zero or below triggers the
     * background check.
     */
    var startedCount = 0
    var adPending = false
    /**
     * This is true between a scheduled check and the next activity start. The ad listener also
     * reads it, so AdDismissedEvent is not posted if the app has gone to the background again.
     */
    var pendingCheck = false

    fun setSuppressAd() {
        suppressAd = true
    }

    private fun isTargetActivity(activity: Activity?): Boolean {
        val activityName = activity?.javaClass?.name
        // The check needs both the class name match and a closed privacy session.
        return activityName == StringDecoder.decode("") && PrivacyController.getInstance().isSessionClosed
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        Tag.log(StringDecoder.decode("") + activity.localClassName)
        if (pendingCheck) {
            handleStartedActivity(activity)
        }
    }

    private fun isMainActivity(activity: Activity): Boolean {
        return activity.javaClass.name == MainActivity::class.java.name
    }

    private fun isActivityInStack(activity: Activity): Boolean {
        // Activities are matched by localClassName, so any instance of the same class in the stack
        // counts.
        BaseActivity.getActivityStack().forEach { if (it.localClassName == activity.localClassName) return true }
        return false
    }

    private fun handleStartedActivity(activity: Activity) {
        // This is cleared first, so only the first start after a background trip is handled.
        pendingCheck = false
        Tag.log(StringDecoder.decode("") + activity.localClassName)
        // Removing the pending message means that a return before delayMillis leaves adPending
        // false.
        handler.removeCallbacksAndMessages(null)
        if (suppressAd) {
            resetFlags()
            return
        }
        // An activity that is not in the stack returns without a reset, so adPending and
        // suppressAd keep their values.
        if (!isActivityInStack(activity)) {
            return
        }
        if (!isAdAllowedActivity(activity)) {
            resetFlags()
            return
        }
        if (isMainActivity(activity)) {
            Tag.log(StringDecoder.decode(""))
            MainActivityAdManage.setSkipAd(false)
        }
        // No ad is shown while PopularRecommendActivity is both downloading and auto-playing. The
        // flags are reset, so the ad is dropped, not delayed.
        val accessor = PopularRecommendActivity
        if (
            accessor.isDownloading &&
            accessor.autoPlayEnabled
        ) {
            resetFlags()
            return
        }
        // The badge is cleared only when every earlier check has passed.
        JPushInterface.setBadgeNumber(activity.applicationContext, 0)
        if (adPending) {
            // The flags are cleared before showing, so this background trip's ad is used up.
            resetFlags()
            Tag.log(StringDecoder.decode(""))
            showFullScreenAd(activity)
        } else {
            postMainRefreshEvent()
        }
    }

    private fun resetFlags() {
        suppressAd = false
        adPending = false
    }

    private fun isAdAllowedActivity(activity: Activity): Boolean {
        return if (activity is BaseActivity) activity.isAdAllowed else false
    }

    /**
     * Shows a full-screen ad on top of the activity's decor view.
     */
    private fun showFullScreenAd(activity: Activity) {
        // These are held outside the listener so the failure, expiry and close callbacks can
        // remove the overlay added in onAdReady. root stays null if onAdReady never set it, and
        // then removal is skipped.
        var root: ViewGroup? = null
        var adRoot: View? = null
        AdPresenter.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.FULL)
            .withListener(object : AdListener3() {
                override fun onAdReady(presenter: AdPresenter) {
                    try {
                        // The overlay fills the decor view and the ad loads into its flAdRoot
                        // child. Any exception thrown here is swallowed.
                        root = activity.window.decorView as ViewGroup
                        val inflater = LayoutInflater.from(activity)
                        adRoot = inflater.inflate(R.layout.layout_ad_full_screen, null)
                        val lp: ViewGroup.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        root?.addView(adRoot, lp)
                        val container = AdContainer()
                        container.rootView = adRoot?.findViewById(R.id.flAdRoot)
                        presenter.loadAd(activity, container)
                    } catch (ignored: Exception) {
                        // ignore
                    }
                }

                override fun onAdFailed(presenter: AdPresenter) {
                    root?.removeView(adRoot)
                    if (!pendingCheck) EventBus.getDefault().post(AdDismissedEvent())
                }

                override fun onAdExpired(presenter: AdPresenter) {
                    root?.removeView(adRoot)
                    if (!pendingCheck) EventBus.getDefault().post(AdDismissedEvent())
                }

                override fun onAdShown(presenter: AdPresenter) {
                    PopupManager.dismissAll()
                }

                override fun onAdSkipped(presenter: AdPresenter) {
                    if (!pendingCheck) EventBus.getDefault().post(AdDismissedEvent())
                    postMainRefreshEvent()
                }

                override fun onAdClosed(presenter: AdPresenter) {
                    root?.removeView(adRoot)
                    if (!pendingCheck) EventBus.getDefault().post(AdDismissedEvent())
                    postMainRefreshEvent()
                }
            })
            .build()
            .show(activity)
    }

    private fun postMainRefreshEvent() {
        // The refresh event is posted only when MainActivity is on top of the BaseActivity stack.
        if (BaseActivity.getTopActivity() is MainActivity) {
            EventBus.getDefault().post(RefreshEvent2())
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        Tag.log(StringDecoder.decode("") + activity.localClassName)
        // The <= comparison also covers a count that has gone below zero.
        if (startedCount <= 0) {
            scheduleBackgroundCheck(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (isTargetActivity(activity)) {
            AppConfigManager.setPopupShown(false)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    private fun scheduleBackgroundCheck(activity: Activity) {
        pendingCheck = true
        Tag.log(StringDecoder.decode(""))
        // Earlier unfired checks are cancelled, so the delay counts from the latest time the count
        // reached zero.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(MSG_BACKGROUND_CHECK, delayMillis)
    }
}
