/*
 * Previews a magic wallpaper. initView reads the MagicBean from the Intent and asks MagicPresenter
 * to download its resources, and the presenter reports back through onLoadFailed. On code 0,
 * setupGlView builds a GLSurfaceView with a WallpaperRenderer2 and feeds it finger positions.
 * tvMagicSet hands the bean to MagicWallpaperHelper, and onResume and onPause pass the lifecycle
 * to the GL view once it exists.
 */
package com.dalritro.pipi.wallpaper.magic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.MagicPresenter
import unnamed.MagicWallpaperHelper
import unnamed.MakeMagicCallback
import unnamed.PageTagUtils
import unnamed.StringDecoder
import unnamed.WallpaperRenderer2

/*
 * 魔法壁纸预览：下载图片与粒子素材后用 WallpaperRenderer2 预览（手指划过出现粒子），可设为动态壁纸
 */
class MagicPreviewActicity : BaseActivity(), MakeMagicCallback {

    private var bean: MagicBean? = null
    private var glView: GLSurfaceView? = null
    private var renderer: WallpaperRenderer2? = null

    override fun getLayoutId(): Int = R.layout.activity_magic_preview

    override fun initView() {
        super.initView()
        // The key is decoded the same way launch decodes it when putting the bean; a missing or
        // wrong-typed extra leaves bean null, so nothing downloads and the set button does
        // nothing.
        bean = intent.getSerializableExtra(StringDecoder.decrypt("")) as? MagicBean
        findViewById<ImageView>(R.id.ivMagicBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvMagicSet).setOnClickListener {
            val magic = bean ?: return@setOnClickListener
            MagicWallpaperHelper.showMagicWallpaper(this, magic, findViewById<FrameLayout>(R.id.flMagicStatistics))
        }
        bean?.let { MagicPresenter(this).downloadMagicResource(it) }
    }

    /** 素材下载结束：0 成功，其余失败 */
    override fun onLoadFailed(errorCode: Int) {
        // The result may arrive off the UI thread, so view work moves to the UI thread and is
        // skipped once the activity is finishing.
        runOnUiThread {
            if (isFinishing) return@runOnUiThread
            if (errorCode == 0) setupGlView() else ToastUtils.showShort(R.string.load_failed)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupGlView() {
        val container = findViewById<FrameLayout>(R.id.flMagicPreview)
        // Clearing the container means a repeated success replaces the GL view instead of stacking
        // a second one.
        container.removeAllViews()
        val renderer = WallpaperRenderer2(this)
        val view = GLSurfaceView(this).apply {
            // Requests an OpenGL ES 2.0 context; GLSurfaceView needs this before setRenderer.
            setEGLContextClientVersion(2)
            setRenderer(renderer)
            setOnTouchListener { _, event ->
                when (event.action) {
                    // Coordinates are read on the UI thread, and the renderer is called through
                    // queueEvent so the call runs on the GL thread alongside drawing.
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> { val x = event.x; val y = event.y; queueEvent { renderer.setTouchPosition(x, y) } }
                    // Lifting or cancelling the touch clears the stored position.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> queueEvent { renderer.clearTouch() }
                }
                // Returning true for every event keeps the rest of the gesture coming to this
                // listener.
                true
            }
        }
        container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // glView stays null until a successful load, so onResume and onPause skip it before then.
        this.renderer = renderer
        glView = view
    }

    override fun onResume() {
        super.onResume()
        glView?.onResume()
    }

    override fun onPause() {
        // The GL view is paused before the activity's own onPause.
        glView?.onPause()
        super.onPause()
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, bean: MagicBean, category: CategoryBean? = null, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, MagicPreviewActicity::class.java)
            intent.putExtra(StringDecoder.decrypt(""), bean)
            PageTagUtils.putPageTag(intent, tag)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
