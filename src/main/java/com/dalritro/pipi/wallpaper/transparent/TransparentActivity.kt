/*
 * Lets the user start setting the transparent wallpaper. A tap on the setup view stores a
 * preference, logs an event and checks three VIP flags: without any of them, the user gets a toast
 * and the VIP page; with one, a permission request follows, and granting it leads to
 * applyWallpaper. applyWallpaper shows the success screen when TransparentWallpaperService2 is
 * already the active wallpaper. Otherwise it starts the wallpaper screen with request code 100,
 * and onActivityResult shows success if that wallpaper is active afterwards. The activity listens
 * on EventBus from initData until onDestroy.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.ForegroundAdController
import unnamed.MoveIntegralHelper
import unnamed.PageSource
import unnamed.PageTagUtils
import unnamed.StringDecoder
import unnamed.TextValue
import unnamed.VipRouter
import unnamed.equalsIgnoreCase

class TransparentActivity: BaseActivity() {

    companion object Launcher {
        /**
         * The tag stored in the intent is read back through getPageTag, which feeds analytics and
         * the success screen.
         */
        fun launch(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            val launchIntent = Intent(context, TransparentActivity::class.java)
            PageTagUtils.putPageTag(launchIntent, tag)
            context.startActivity(
                launchIntent
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transparent
    }

    /**
     * Any TextValue posted on EventBus, whatever it holds, goes straight to the permission request
     * and skips the VIP check in startWallpaperSetup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(evenMessage: TextValue) {
        requestPermission()
    }

    override fun initListeners() {
        super.initListeners()
        val activity = this
        findViewById<RelativeLayout>(R.id.transparent_screen_setup).setOnClickListener {
            // The value is written on every tap, before the VIP check, so it is stored even when
            // the user is sent to the VIP page.
            SPUtils.getInstance().put(
                StringDecoder.decrypt(
                    ""),
                StringDecoder.decrypt( "")
            )
            activity.startWallpaperSetup()
        }
    }

    override fun initData() {
        super.initData()
        // This registration is paired with the unregister in onDestroy, and both @Subscribe
        // methods receive events only between the two calls.
        EventBus.getDefault().register(this)

        AnalyticsHelper.track2(
            StringDecoder.decrypt( ""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt( ""),
                StringDecoder.decrypt( ""),
                extraParam2 = StringDecoder.decrypt( ""),
                pageTag = getPageTag().info
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun requestPermission() {

        // A grant goes on to applyWallpaper. A denial only shows a toast, and nothing is retried.
        PermissionUtils.permission(StringDecoder.decrypt(""))
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    applyWallpaper()
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decrypt(""))
                }
            }).request()
    }

    private fun startWallpaperSetup() {
        AnalyticsHelper.track2(
            StringDecoder.decrypt( ""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt( ""),
                StringDecoder.decrypt( ""),
                extraParam1 = StringDecoder.decrypt( ""),
                extraParam2 = StringDecoder.decrypt( ""),
                pageTag = getPageTag().info
            )
        )

        // Any one of the three VIP types is enough. Only when all three are missing does the user
        // get the VIP page, and no permission is requested.
        if (!AppConfigManager.hasVipTypeOne() && !AppConfigManager.hasVipTypeTwo() && !AppConfigManager.hasVipTypeThree()) {
            ToastUtils.showShort(StringDecoder.decrypt(""))
            VipRouter.openVipPage(this, EventHelper().apply {
                fromPage = PageTag.TRANSPARENT.des
            })
        } else {
            requestPermission()
        }
    }

    private fun applyWallpaper() {
        // If the wallpaper is already active, no intent is started and the success screen is shown
        // at once.
        if (isWallpaperActive()) {
            WallPaperModuleHelper.showSetSuccess(
                this,
                SetSuccessScene.TRANSPARENT_WALLPAPER,
                from = getPageTag()
            )
            return
        }
        val paperIntent = Intent(StringDecoder.decrypt( ""))

        // The extra names TransparentWallpaperService2 of this app as the component the started
        // screen should set.
        paperIntent.putExtra(
            StringDecoder.decrypt(""),
            ComponentName(applicationContext, TransparentWallpaperService2::class.java)
        )
        ForegroundAdController.setSuppressAd()
        // 100 is the request code that onActivityResult checks for.
        startActivityForResult(paperIntent, 100)
    }

    /**
     * Returns false when WallpaperManager reports no live wallpaper, since wallpaperInfo is then
     * null. Returns true only when both the service class name and the package match this app's.
     */
    private fun isWallpaperActive(): Boolean {
        val instance = WallpaperManager.getInstance(applicationContext)
        if (instance != null) {
            val wallpaperInfo = instance.wallpaperInfo
            if (wallpaperInfo != null && applicationContext != null) {
                return equalsIgnoreCase(
                    TransparentWallpaperService2::class.java.name,
                    wallpaperInfo.serviceName,
                    true
                )
                        && equalsIgnoreCase(
                    applicationContext.packageName,
                    wallpaperInfo.packageName,
                    true
                )
            }
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; success is shown only if the wallpaper is actually active
        // after returning.
        if (requestCode == 100 && isWallpaperActive()) {
            WallPaperModuleHelper.showSetSuccess(
                this,
                SetSuccessScene.TRANSPARENT_WALLPAPER,
                from = getPageTag()
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pageSource: PageSource) {
        // Reacts only to events from the transparent page, and shows the dialog only when
        // MoveIntegralHelper is enabled and the user lacks VIP type one.
        if (pageSource.fromPageDes == PageTag.TRANSPARENT.des) {
            if (MoveIntegralHelper.isEnabled&&!AppConfigManager.hasVipTypeOne()){
                MoveIntegralHelper.showMoveIntegralDialog(this)
            }
        }
    }
}
