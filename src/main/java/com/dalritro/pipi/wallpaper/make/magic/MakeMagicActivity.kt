/*
 * Lets the user build a magic wallpaper over a chosen picture. Loading the intent reads the
 * background bitmap and registers for events; setting up the views shows that bitmap and saves it
 * to the wallpaper directory, and only a successful save starts loading the magic bean, whose
 * resources are then downloaded. The download callback builds an OpenGL view whose renderer
 * follows the user's touches, plus an element panel bound to that view. Saving registers with
 * MagicMakeManager and shows a success dialog, a result for request code 300 confirms once the
 * wallpaper is active, and event bus messages may show an interstitial ad.
 */
package com.dalritro.pipi.wallpaper.make.magic

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import unnamed.AdContainer
import unnamed.AdPresenter
import unnamed.AppConfigManager
import unnamed.AppPreferences
import unnamed.DialogBuilder
import unnamed.ElementPanel
import unnamed.IntBox2
import unnamed.MagicDataCallback
import unnamed.MagicMakeManager
import unnamed.MagicPresenter
import unnamed.MagicWallpaperHelper
import unnamed.MakeMagicCallback
import unnamed.StringDecoder
import unnamed.WallpaperRenderer2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MakeMagicActivity : MakeBaseActivity(), MakeMagicCallback, MagicDataCallback {

    /**
     * Loads the magic bean; it reports back through onMagicBeanLoaded once this activity is set as
     * its callback in loadIntentParameters.
     */
    private var homePresenter = HomePresenter(this)
    /**
     * Downloads the bean's resources and reports through the MagicDataCallback methods such as
     * onLoadFailed and onSaveFailed.
     */
    private var magicPresenter = MagicPresenter(this)
    /**
     * Null until onMagicBeanLoaded runs. setupGlView, initMagicElements and startSaving
     * force-unwrap it, so they must not run before the bean arrives.
     */
    private var magicBean: MagicBean? = null
    private var glSurfaceView: GLSurfaceView? = null

    private var elementController: ElementPanel? = null
    /**
     * 魔术渲染器2
     */
    private var renderer: WallpaperRenderer2? = null

    /**
     * Read from the path in the wallpaper parameters. Each later step returns early or shows a
     * toast when it is null.
     */
    private var backgroundBitmap: Bitmap? = null


    /**
     * Read once when the activity object is built. It is shared by the saved background and by the
     * download path built in startDownload.
     */
    private val outputDirectory = WallPaperModuleHelper.getWallpaperDirectory()


    /**
     * 初始化魔术元素
     */
    private fun initMagicElements() {
        // 只在首次加载时初始化元素控制器
        if (elementController == null) {
            // The VIP label inside the editor panel is hidden before the panel is built.
            findCachedView(R.id.makeMagicInclude)!!.findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
            // The panel is handed the bean's element group and the GL view, so glSurfaceView must
            // be set before this runs, as setupGlView does.
            elementController = ElementPanel(
                findCachedView(R.id.makeMagicInclude)!!,
                magicBean?.elementGroup!!,
                glSurfaceView!!,
            )
            elementController?.initRecyclerView()

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupGlView() {
        AppConfigManager.dismissLoading()
        // Stores the first element's material number under the wallpaper id plus a suffix. An
        // empty element group or a null material number throws here.
        MagicMakeManager.saveMaterial(getWallpaperParameters()?.id.toString() + StringDecoder.decode(""), magicBean!!.elementGroup[0].materialNo!!)

        this.glSurfaceView = GLSurfaceView(this).apply {
            // Requests an OpenGL ES 2.0 context. This must be set before setRenderer, which also
            // starts the render thread.
            setEGLContextClientVersion(2)
            renderer = WallpaperRenderer2(this@MakeMagicActivity)
            setRenderer(renderer)
        }
        (findCachedView(R.id.makeMagicView) as FrameLayout).removeView(glSurfaceView)
        (findCachedView(R.id.makeMagicView) as FrameLayout).addView(glSurfaceView)

        glSurfaceView!!.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE,
                    -> {
                    // 事件对象会被系统回收，先取出坐标
                    val x = event.x
                    val y = event.y
                    // 在 GLSurfaceView 线程中执行触摸更新
                    glSurfaceView!!.queueEvent {
                        renderer?.setTouchPosition(x, y)
                    }
                    // Returning true for DOWN keeps the MOVE and UP events of the same gesture
                    // coming to this listener.
                    true
                }

                MotionEvent.ACTION_UP -> {
                    // 在 GLSurfaceView 线程中清除触摸状态
                    glSurfaceView!!.queueEvent {
                        renderer?.clearTouch()
                    }
                    true
                }

                else -> false
            }
        }
        initMagicElements()
        // Fades out the static preview image over 1200 ms, leaving the live GL view visible.
        AnimationUtils.animateVisibility(
            findCachedView(R.id.makeMagicImage) as ImageView,
            AnimationUtils.AnimationState.STATE_HIDDEN,
            1200L
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code is handled. The dialog appears only if MagicMakeManager reports
        // the magic wallpaper as active, and the manager is reset first.
        if (requestCode == 300) {
            if (MagicMakeManager.isMagicWallpaperActive(this)) {
                MagicMakeManager.reset()
                DialogBuilder.Builder(this).dismissOnTouchOutside(false)
                    .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, eventCategory()))
                    .show()
            }
        }
    }

    override fun loadIntentParameters() {
        super.loadIntentParameters()
        backgroundBitmap = AppPreferences.loadBitmap(this, getWallpaperParameters()?.path)
        if (backgroundBitmap == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
        EventBus.getDefault().register(this) // 注册广播监听
        // Binds this activity as the bean callback before setupViews triggers loadMagicBean, so
        // the result is not lost.
        homePresenter.setSingleMagicCallbackNonNull(this)
    }

    override fun setupViews() {
        super.setupViews()
        //设置图片
        (findCachedView(R.id.makeMagicImage) as ImageView).setImageBitmap(backgroundBitmap)
        // Starts the chain that loads the bean. Nothing further happens if the bitmap is missing
        // or the save fails.
        saveBitmapToFile()

    }

    override fun startDownload() {
        // Both the background and the bean are required. Without them the base download is skipped
        // silently.
        if (backgroundBitmap == null || magicBean == null) return
        getWallpaperParameters()?.path = "$outputDirectory${getWallpaperParameters()?.id}${StringDecoder.decode("")}"
        super.startDownload()
    }

    override fun startSaving() {
        MagicMakeManager.register(this)
        // Force-unwraps the bean, so this expects the bean to be loaded by then.
        MagicWallpaperHelper.showSetSuccessDialog(this, magicBean!!)
    }

    override fun saveBitmapToFile() {
        val bitmap = backgroundBitmap ?: return
        // A successful save shows a loading indicator, which stays up until setupGlView or
        // onSaveFailed dismisses it.
        if (AppPreferences.saveBitmap(
                bitmap,
                outputDirectory,
                getWallpaperParameters()?.id.toString() + StringDecoder.decode(""),
            )
        ) {
            AppConfigManager.showLoading(StringDecoder.decode(""), 1)
            homePresenter.loadMagicBean()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntBox2) {
        val adConfig = AdManager.getCachedAdConfig()
        val probability = adConfig?.closedInsetScreensProbability ?: 30
        // The value falls in 0..99, so the ad shows with roughly `probability` percent chance.
        // With the default 30, a draw of 29 shows it and 30 does not.
        val random = (Math.random() * 100).toInt()
        Tag.log(StringDecoder.decode("") + random + StringDecoder.decode("") + probability)
        if (random < probability) {
            AdPresenter.Builder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                AdType.INSERT
            )
                .withForceShow()
                .withContainer(AdContainer().apply { setAdLayout(findCachedView(R.id.flLoadDetailAd2) as RelativeLayout) })
                .build().show(this)
        }
    }

    override fun identify(): String = StringDecoder.decode("")

    /**
     * Whatever the code, this proceeds to build the GL view. The hop to the main thread is needed
     * because views are touched there.
     */
    override fun onLoadFailed(errorCode: Int) {
        runOnUiThread {
            setupGlView()
        }
    }

    override fun onSaveFailed(errorCode: Int) {
        runOnUiThread {
            AppConfigManager.dismissLoading()
            Toast.makeText(this@MakeMagicActivity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPublishFailed(errorCode: Int) {
        AppConfigManager.dismissLoading()
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun onMagicBeanLoaded(magicBean: MagicBean?) {
        this.magicBean = magicBean
        // Marks the bean as user-made before the download. A null bean still reaches the
        // force-unwrap below and throws.
        magicBean?.userMake = true
        magicPresenter.downloadMagicResource(this.magicBean!!)
    }


    override fun fileName(): String = StringDecoder.decode("")

    override fun mediaType(): String = StringDecoder.decode("")

    override fun relativePath(): String = StringDecoder.decode("")

    /**
     * Caps the image at 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    override fun MAX_IMAGE_SIZE(): Long = 10L * 1024 * 1024

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in loadIntentParameters, so onMessageEvent cannot fire
        // after destruction.
        EventBus.getDefault().unregister(this)
    }

    override fun eventCategory(): String = StringDecoder.decode("")

    override fun layoutId(): Int {
        return R.layout.activity_make_magic
    }

    var viewCache9: MutableMap<Int, View> = mutableMapOf()
    override fun clearViewCache() {
        viewCache9.clear()
    }

    /**
     * Caches each found view by id. A missing view returns null and is not cached, so a later call
     * looks it up again. clearViewCache empties the map so lookups hit the layout afresh.
     */
    override fun findCachedView(viewId: Int): View? {
        return viewCache9[viewId] ?: run {
            val view = findViewById<View>(viewId) ?: return null
            viewCache9[viewId] = view
            view
        }
    }

    override fun wallpaperType(): Int = 3

    // MakeBaseActivity's hooks, answered by the editor's own ones
    override fun getLayoutId() = layoutId()
    /**
     * Each base-class getter returns the matching value from this class's own methods. Note that
     * getMediaType returns wallpaperType (3) and getAnalyticsName returns mediaType.
     */
    override fun getSaveDir() = relativePath()
    override fun getMediaType() = wallpaperType()
    override fun getEventCategory() = eventCategory()
    override fun getAnalyticsName() = mediaType()
    override fun getFileName() = fileName()
    override fun getPageName() = identify()
    override fun getMaxSize() = MAX_IMAGE_SIZE()
}
