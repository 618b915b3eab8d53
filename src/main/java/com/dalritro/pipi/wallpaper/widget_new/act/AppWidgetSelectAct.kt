/*
 * Widget selection screen: each launch or new intent is logged to analytics, its widget id and
 * title are stored, and one fragment is swapped into flContainer. If the title equals a fixed
 * value, that fragment is a WidgetCategoryFragment; any other title becomes a MyWidgetFragment's
 * widgetCode. The activity subscribes to EventBus in initData and unsubscribes in onDestroy. While
 * it is subscribed, a WidgetId event for the stored id opens another screen and closes this one.
 * createIntent builds a launch intent flagged NEW_TASK.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.CourseDialogHelper
import unnamed.ScreenMetrics
import unnamed.StringDecoder.decrypt
import unnamed.WidgetId

/**
 * 小组件选择页
 */
class AppWidgetSelectAct: BaseActivity() {
    /**
     * Stays -1 until an intent is handled; afterwards it is whatever id the intent carried.
     */
    private var widgetId: Int = -1
    /**
     * Holds the fragment added last, so the next intent can remove it in the same transaction that
     * adds its replacement, leaving one fragment from this activity in the container.
     */
    private var currentFragment: BaseFragment? = null

    override fun getLayoutId(): Int = R.layout.activity_app_widget_select

    override fun initClickListeners() {
        super.initClickListeners()
        findViewById<ImageView>(R.id.close).setOnClickListener {
            AnalyticsHelper.track2(
                decrypt(""),
                AnalyticsHelper.buildParams(
                    decrypt(""),
                    decrypt(""),
                    decrypt(""),
                    decrypt(""),
                )
            )
            finish()
        }

        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            AnalyticsHelper.track2(
                decrypt(""),
                AnalyticsHelper.buildParams(
                    decrypt(""),
                    decrypt(""),
                    decrypt(""),
                    decrypt(""),
                )
            )
            CourseDialogHelper.showAccessible(this)
        }

    }

    /**
     * 处理intent, 尝试获取type
     */
    private fun handleIntent(intent: Intent) {
        AnalyticsHelper.track2(
            decrypt(""),
            AnalyticsHelper.buildParams(
                decrypt(""),
                decrypt(""),
                decrypt(""),
                decrypt(""),
            )
        )
        // A missing id extra gives 0, not -1, so after such an intent a WidgetId event with
        // appWidgetId 0 would match.
        val selectedWidgetId = intent.getIntExtra(decrypt(""), 0)
        widgetId = selectedWidgetId
        // A missing title takes a fixed fallback, and that fallback then goes through the same
        // branch test below.
        val pageTitle = intent.getStringExtra(EXTRA_TITLE) ?: decrypt("")

        findViewById<TextView>(R.id.tvTitle).text = ScreenMetrics.labelFor(pageTitle)

        val beginTransaction = supportFragmentManager.beginTransaction()
        currentFragment?.let { beginTransaction.remove(it) }

        // The selected id goes to the chosen fragment as selectedIndex or currentIndex; a title
        // that differs from the fixed value is used as the widget code.
        val fragment: BaseFragment = if (pageTitle == decrypt("")) {
            WidgetCategoryFragment()
                .apply {
                    categoryCode = decrypt("")
                    superWidgetDetail = true
                    selectedIndex = selectedWidgetId
                }
        } else {
            MyWidgetFragment()
                .apply {
                    widgetCode = pageTitle
                    currentIndex = selectedWidgetId
                    // loadData runs here, before the fragment is added to the container.
                    loadData()
                }
        }
        currentFragment = fragment

        beginTransaction
            .add(R.id.flContainer, fragment)
            .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode keeps startActivity and finish on the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(widgetId: WidgetId){
        // Events for other widget ids are ignored, so only the widget this screen was opened for
        // closes it.
        if (widgetId.appWidgetId == this.widgetId) {
            startActivity(Intent(decrypt("")).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addCategory(decrypt(""))
            })
            finish()
        }
    }

    /**
     * A new intent to a running instance replaces widgetId and the shown fragment, as a first
     * launch does.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        handleIntent(intent)
    }



    override fun handleLaunchIntent() {
        super.handleLaunchIntent()
        val intent = intent ?: return
        handleIntent(intent)
    }

    override fun initData() {
        super.initData()
        // Paired with the unregister call in onDestroy; events arrive only between the two.
        EventBus.getDefault().register(this)
    }

    companion object {
        @JvmField
        val EXTRA_TITLE = decrypt("")

        /**
         * NEW_TASK lets callers start the screen from a context that is not an Activity.
         */
        fun createIntent(context: Context, widgetId: Int, title: String): Intent {
            return Intent(context, AppWidgetSelectAct::class.java).apply {
                putExtra(decrypt(""), widgetId)
                putExtra(decrypt(""), title)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}
