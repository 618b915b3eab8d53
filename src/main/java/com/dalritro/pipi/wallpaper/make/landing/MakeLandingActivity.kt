/*
 * Lets the user turn a chosen picture into a landing wallpaper with a live particle preview.
 * loadIntentParameters reads the bitmap and registers this activity with HomePresenter.
 * saveLandingImage writes the bitmap under the wallpaper directory and asks the presenter for
 * landing data, which comes back through onLandingLoaded or onLoadFailed. onLandingLoaded fills
 * the element-group list and loads the first group; each later tap loads another, and every
 * successful load updates LandingPreviewManager and the GL renderer on the UI thread.
 */
package com.dalritro.pipi.wallpaper.make.landing

import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.preview.ElementGroupAdapter
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import unnamed.AppConfigManager
import unnamed.AppPreferences
import unnamed.DialogBuilder
import unnamed.ElementGroupLoader
import unnamed.GravityCallback
import unnamed.LandingPreviewManager
import unnamed.LandingView
import unnamed.LandingWallpaperFlow
import unnamed.ParamConfig
import unnamed.ParticleRenderer

/**
 * Acts as the LandingView that HomePresenter reports to once loadIntentParameters has registered
 * it.
 */
class MakeLandingActivity : MakeBaseActivity(), LandingView {

    // Both BaseActivity and LandingItemView offer loadPage(); the page loads as an activity does.
    override fun loadPage() = super<MakeBaseActivity>.loadPage()

    /**
     * saveLandingImage and applyWallpaper both build the saved file's path from this directory
     * plus the wallpaper id.
     */
    private val pathPrefix: String = WallPaperModuleHelper.getWallpaperDir()
    private var homePresenter: HomePresenter = HomePresenter(this)
    /**
     * Set only by onLandingLoaded; while null, applyWallpaper does nothing.
     */
    private var landingBean: LandingBean? = null
    private var landingBitmap: Bitmap? = null
    private val elementGroupAdapter: ElementGroupAdapter = ElementGroupAdapter()

    /**
     * Created on the first successful group load, so a non-null value means the GL view is already
     * in the layout.
     */
    private var particleRenderer: ParticleRenderer? = null
    private var glSurfaceView: GLSurfaceView? = null

    companion object {
        /**
         * The preview group comes from the adapter's current selection, not from the loaded bean,
         * so callers must move the selection before calling loadElementGroup.
         */
        private fun showLandingContent(activity: MakeLandingActivity, first: Boolean) {
            val id = activity.getWallpaperParameters()?.id + ParamConfig.get("")
            LandingPreviewManager.setPreviewId(id)
            val elementGroup = activity.landingBean!!.elementGroup[activity.elementGroupAdapter.getSelectedPosition()]
            LandingPreviewManager.setPreviewGroup(elementGroup)
            activity.setupRenderer()
            // Only the first load fades the static image out over 1200 ms; later group switches
            // leave it as it is.
            if (first) {
                AnimationUtils.playAnimation(activity.findCachedView(R.id.makeLandingImage) as ImageView, AnimationUtils.AnimationState.STATE_HIDDEN, 1200L)
            }
            // The list stays invisible from setupViews until a group has loaded, so no other group
            // can be picked before the first one shows.
            activity.findCachedView(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility = View.VISIBLE
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_make_landing
    }

    override fun setupViews() {
        super.setupViews()
        (findCachedView(R.id.makeLandingImage) as ImageView).setImageBitmap(landingBitmap)
        val labelVipImageView = findCachedView(R.id.makeLandingInclude)!!.findViewById<ImageView>(R.id.labelVip)
        labelVipImageView.visibility = View.INVISIBLE
        findCachedView(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findCachedView(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility = View.INVISIBLE
        initGlSurfaceView()
    }

    /**
     * Creates the view once and requests an OpenGL ES 2.0 context, which must happen before
     * setRenderer is called in setupRenderer.
     */
    private fun initGlSurfaceView() {
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(this)
            glSurfaceView?.setEGLContextClientVersion(2)
        }
    }

    /**
     * A GLSurfaceView accepts setRenderer only once, so later calls cycle the existing view
     * through onPause and onResume instead of attaching it again.
     */
    private fun setupRenderer() {
        if (particleRenderer == null) {
            particleRenderer = ParticleRenderer(this)
            glSurfaceView!!.setRenderer(particleRenderer)
            val linearLayout = findCachedView(R.id.makeLandingView) as FrameLayout?
            linearLayout?.addView(glSurfaceView)
        } else {
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    override fun setItemClickListener() {
        // Tapping the group that is already selected does nothing. Otherwise the selection moves
        // before the load starts, because showLandingContent reads it when the load finishes.
        elementGroupAdapter.setOnItemClickListener { adapter, view, position ->
            if (elementGroupAdapter.getSelectedPosition() == position) {
                return@setOnItemClickListener
            }
            elementGroupAdapter.setSelectedPosition(position)
            loadElementGroup(elementGroupAdapter.data[position] as LandingElementGroupBean, false)
        }
    }

    private fun showLandingOnUiThread(first: Boolean) {
        runOnUiThread {
            showLandingContent(this, first)
        }
    }

    /**
     * Both callbacks hide the loading indicator. Success is posted through runOnUiThread before
     * any view is touched.
     */
    private fun loadElementGroup(data: LandingElementGroupBean, first: Boolean) {
        AppConfigManager.showLoading(ParamConfig.get(""), 1)
        ElementGroupLoader(10, object : GravityCallback {
            override fun onSuccess(resultCode: Int) {
                AppConfigManager.hideLoading()
                showLandingOnUiThread(first)
            }

            override fun onFailure(reason: Int) {
                AppConfigManager.hideLoading()
                ToastUtils.showShort(ParamConfig.get(""))
            }
        }).load(data)
    }

    override fun getEventCategory(): String {
        return ParamConfig.get("")
    }

    override fun getAnalyticsName(): String {
        return ParamConfig.get("")
    }

    override fun getPageName(): String {
        return ParamConfig.get("")
    }

    override fun getMediaType(): Int {
        return 4
    }

    override fun getMaxSize(): Long {
        // 1024 * 1024 * 10 = 10,485,760 bytes, computed as an Int and then widened.
        return ((1024 * 1024) * 10).toLong()
    }

    override fun getSaveDir(): String {
        return ParamConfig.get("")
    }

    override fun getFileName(): String {
        return ParamConfig.get("")
    }

    override fun saveLandingImage() {
        // With no bitmap there is nothing to save, and the presenter is never asked for landing
        // data.
        if (landingBitmap == null) {
            return
        }

        val bitmap = landingBitmap!!
        val isSaved = AppPreferences.saveBitmap(bitmap, pathPrefix, getWallpaperParameters()?.id + ParamConfig.get(""))
        // The presenter is asked for landing data only after the file is written.
        if (isSaved) {
            AppConfigManager.showLoading(ParamConfig.get(""), 1)
            homePresenter.loadLanding()
        } else {
            ToastUtils.showShort(ParamConfig.get(""))
        }
    }

    override fun startSaving() {
        LandingPreviewManager.resetWallpaperState(this)
        LandingWallpaperFlow.showSetSuccessDialog(this)
    }

    override fun loadIntentParameters() {
        super.loadIntentParameters()
        val parameters = getWallpaperParameters()
        landingBitmap = AppPreferences.loadBitmap(this, parameters?.path)
        // A failed load only shows a toast, and the activity stays open with landingBitmap null.
        if (landingBitmap == null) {
            ToastUtils.showShort(ParamConfig.get(""))
        }
        // After this call, the presenter's loadLanding results reach onLandingLoaded and
        // onLoadFailed.
        homePresenter.setLandingCallbackNonNull(this)
    }

    override fun applyWallpaper() {
        // Both saveLandingImage and onLandingLoaded must have succeeded before the wallpaper is
        // applied.
        if (landingBitmap != null && landingBean != null) {
            // Point the parameters at the saved image file before applying
            getWallpaperParameters()?.path = pathPrefix + getWallpaperParameters()?.id + ParamConfig.get("")
            super.applyWallpaper()
        }
    }

    override fun onLandingLoaded(landingBean: LandingBean) {
        this.landingBean = landingBean
        landingBean.userMake = true
        // The selection is reset to 0 to match the first group loaded below, so this code assumes
        // elementGroup holds at least one entry.
        elementGroupAdapter.setSelectedPosition(0)
        elementGroupAdapter.setList(this.landingBean!!.elementGroup)
        findCachedView(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.adapter = elementGroupAdapter
        // The presenter's loading indicator is hidden here, and loadElementGroup shows its own
        // straight away.
        AppConfigManager.hideLoading()
        val firstGroup = this.landingBean?.elementGroup!![0]
        return loadElementGroup(firstGroup, true)
    }

    override fun onLoadFailed(errorType: Int) {
        AppConfigManager.hideLoading()
        ToastUtils.showShort(ParamConfig.get(""))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 400) {
            // The pending id and preview group are persisted only when the live wallpaper is
            // active on return. The success dialog then shown cannot be dismissed by touching
            // outside it.
            if (LandingPreviewManager.isLiveWallpaperActive(this)) {
                LandingPreviewManager.persistPendingId()
                LandingPreviewManager.persistPreviewGroup()
                DialogBuilder.Builder(this).dismissOnTouchOutside(false).asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getPageName())).show()
            }
        }
    }

    var viewCache8: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() {
        viewCache8.clear()
    }

    override fun findCachedView(id: Int): View? {
        // When findViewById returns null, the code returns null directly from inside getOrPut, so
        // misses are not cached and are looked up again on the next call.
        return viewCache8.getOrPut(id) { findViewById(id) ?: return null }
    }

}
