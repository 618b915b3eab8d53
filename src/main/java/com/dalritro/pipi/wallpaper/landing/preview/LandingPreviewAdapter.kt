/*
 * Drives a list of landing previews where one row at a time is selected and previewed live.
 * Selecting a row resets the previous row, attaches the shared element-group adapter to the new
 * one, and asks a LandingPresenter to load the bean; this adapter is that presenter's
 * GravityCallback, so onLoadSuccess fills the element groups and starts loading the first group.
 * Each group load reports through its own callback, which hides the loading overlay and renders
 * the row: it publishes the preview id and group to LandingPreviewManager, sets up one shared
 * GLSurfaceView with a ParticleRenderer, and enables the set-wallpaper button. Row holders are
 * cached by position so these callbacks can reach the selected row's views.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import unnamed.AdapterExtension
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.ElementGroupLoader
import unnamed.GravityCallback
import unnamed.LandingPresenter
import unnamed.LandingPreviewManager
import unnamed.LandingWallpaperFlow
import unnamed.PageTagUtils
import unnamed.ParticleRenderer
import unnamed.PetAction
import unnamed.PetConfig
import unnamed.StatReporter
import unnamed.StringDecoder
import unnamed.TaskInfo

class LandingPreviewAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(
    R.layout.item_landing_preview_list
), GravityCallback, AdapterExtension {

    /**
     * Becomes the title of the TaskInfo reported in selectItem; when null the title is empty.
     */
    var category: CategoryBean? = null
    /**
     * -1 means nothing is selected yet. Every load callback reads getItem(selectedPosition), so
     * results are checked against the currently selected bean.
     */
    private var selectedPosition = -1
    /**
     * Filled in convert keyed by layoutPosition; a lookup returns null when no holder has been
     * bound at that position.
     */
    private var viewHolders = HashMap<Int, BaseViewHolder>()
    /**
     * One GL view shared by all rows: resetItemViews removes it from the old row, and
     * onLoadSuccess or setupRenderer adds it to the selected row.
     */
    private var glSurfaceView: GLSurfaceView? = null
    /**
     * Null until the first render. Once set, the GL view already has its renderer, because a
     * GLSurfaceView accepts setRenderer only once.
     */
    private var renderer: ParticleRenderer? = null
    /**
     * A single adapter for the group chips, attached only to the selected row's RecyclerView.
     */
    private val elementGroupAdapter = ElementGroupAdapter()
    private var activity: Activity? = null

    init {
        // Clicking the chip that is already selected does nothing. Otherwise the new group is
        // loaded with animate false, so the preview image is not animated again.
        elementGroupAdapter.setOnItemClickListener { adapter, view, position ->
            if (elementGroupAdapter.selectedPosition == position) return@setOnItemClickListener
            elementGroupAdapter.selectedPosition = position

            val params = AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                pageTag = PageTagUtils.getPageTag(activity).info
            )
            AnalyticsHelper.track2(StringDecoder.decrypt(""), params)

            loadElementGroup(getItem(selectedPosition).id, elementGroupAdapter.data[position], false)
        }
    }

    /**
     * The GL view is created here lazily because it needs the adapter's context.
     */
    override fun convert(helper: BaseViewHolder, item: LandingBean) {
        viewHolders[helper.layoutPosition] = helper
        bindItemViews(helper, item)
        ensureGlSurfaceView()
    }

    /**
     * The analytics and stat reports run on every call, including re-selecting the current row;
     * only after them does the early return skip the reload. The presenter's result comes back
     * through onLoadSuccess or onLoadError.
     */
    fun selectItem(position: Int) {
        val params = AnalyticsHelper.buildParams(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            clickName = StringDecoder.decrypt(""),
            contentId = getItem(position).id.toString(),
            pageTag = PageTagUtils.getPageTag(activity).info
        )
        AnalyticsHelper.track2(StringDecoder.decrypt(""), params)
        val reportInput = TaskInfo(
            getItem(position).id.toString(),
            PetConfig.getPetId(),
            PetAction.getActionSource()
        )
        reportInput.title = category?.code ?: ""
        reportInput.subtitle = AppConfigManager.getFirstDayFlag().toString()
        reportInput.description = AppConfigManager.getSex().toString()
        StatReporter.reportData(reportInput)
        // resetItemViews must run before selectedPosition changes, because it works on the old
        // position.
        if (position == selectedPosition) return
        resetItemViews()
        selectedPosition = position
        viewHolders[position]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.let {
            it.adapter = elementGroupAdapter
        }
        LandingPresenter(this).bindLandingBean(getItem(selectedPosition))
    }

    /**
     * Needs a cached holder for the selected row, since the result is force-unwrapped.
     */
    fun getVideoAdLayout(): ViewGroup {
        return viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.flDetailVideoAd)!!
    }

    /**
     * Puts the previously selected row back into its unloaded look: chips detached and hidden, GL
     * view removed, preview image and loading overlay shown.
     */
    private fun resetItemViews() {
        if (selectedPosition == -1) {
            return
        }
        viewHolders[selectedPosition]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.apply {
            adapter = null
        }
        viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.removeAllViews()
        viewHolders[selectedPosition]?.itemView?.findViewById<ImageView>(R.id.landingPreviewImageView)?.visibility = View.VISIBLE
        viewHolders[selectedPosition]?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility = View.VISIBLE
        viewHolders[selectedPosition]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.INVISIBLE
    }

    /**
     * A result whose id differs from the selected bean belongs to an earlier selection and is
     * dropped. The chip selection resets to 0 before the new data is set.
     */
    override fun onLoadSuccess(id: Int) {
        val landingBean = getItem(selectedPosition)
        if (landingBean.id != id) {
            return
        }
        elementGroupAdapter.selectedPosition = 0
        elementGroupAdapter.setData(getItem(selectedPosition).elementGroup)

        // With an existing renderer, setupRenderer will not add the view again, so the GL view is
        // moved into the new row here.
        if (renderer != null) {
            viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(glSurfaceView)
        }
        // With no element groups nothing is loaded, and the loading overlay is left as it was.
        if (landingBean.elementGroup.size > 0) {
            loadElementGroup(id, landingBean.elementGroup[0], true)
        }
    }

    /**
     * The same stale-id check applies; only a failure for the selected bean hides the overlay and
     * shows the toast.
     */
    override fun onLoadError(id: Int) {
        val landingBean = getItem(selectedPosition)
        if (landingBean.id != id) {
            return
        }
        setLoadingVisible(false)
        Toast.makeText(context, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show()
    }

    /**
     * Each call makes a new loader with its own callback and shows the overlay first. If the user
     * selects another row meanwhile, the id check drops this result.
     */
    private fun loadElementGroup(id: Int, elementGroup: LandingElementGroupBean, animate: Boolean) {
        setLoadingVisible(true)
        ElementGroupLoader(id, object : GravityCallback {
            override fun onLoadSuccess(id: Int) {
                val landingBean = getItem(selectedPosition)
                if (landingBean.id != id) {
                    return
                }
                setLoadingVisible(false)
                viewHolders[selectedPosition]?.let {
                    renderItem(it, animate)
                }
            }

            override fun onLoadError(id: Int) {
                val landingBean = getItem(selectedPosition)
                if (landingBean.id != id) {
                    return
                }
                setLoadingVisible(false)
                Toast.makeText(context, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show()
            }
        }).load(elementGroup)
    }

    /**
     * Only the selected row's overlay is touched; hiding uses GONE so it takes no space.
     */
    private fun setLoadingVisible(visible: Boolean) {
        viewHolders[selectedPosition]?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * An OpenGL ES 2 context is requested here, before setRenderer is called in setupRenderer.
     */
    private fun ensureGlSurfaceView() {
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(context).apply {
                this.setEGLContextClientVersion(2)
            }
        }
    }

    /**
     * Beans with make set get a suffix after the id; the result is the id published to
     * LandingPreviewManager.
     */
    private fun toIdString(item: LandingBean): String {
        return if (item.make) {
            "${item.id}${StringDecoder.decrypt("")}"
        } else {
            item.id.toString()
        }
    }

    private fun bindItemViews(helper: BaseViewHolder, item: LandingBean) {
        Glide.with(context).load(item.previewImage).into(helper.itemView.findViewById<ImageView>(R.id.landingPreviewImageView))

        // The VIP label shows only when vipFeatures is exactly 1.
        if (item.vipFeatures == 1) {
            helper.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.GONE
        }

        // The chip list stays invisible until renderItem shows it after the first group loads.
        helper.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).visibility = View.INVISIBLE
        helper.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        helper.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).setBackgroundResource(
            if (AppConfigManager.isLoggedIn()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35
        )

        // The set-wallpaper button starts disabled and is enabled in renderItem once a group has
        // rendered.
        helper.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = false
        // The group used is the one at elementGroupAdapter.selectedPosition. The title here comes
        // from LandingPreviewActivity.category, not from this adapter's category. The wallpaper
        // state is reset before the flow starts.
        helper.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).setOnClickListener {
            val params = AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                contentId = "${item.id}${StringDecoder.decrypt("")}${item.elementGroup[elementGroupAdapter.selectedPosition].groupCode}",
                pageTag = PageTagUtils.getPageTag(activity).info
            )
            AnalyticsHelper.track2(StringDecoder.decrypt(""), params)
            val taskInfo = TaskInfo(item.id.toString(), PetConfig.getPetId(), PetAction.getActionType())
            taskInfo.title = LandingPreviewActivity.category?.code ?: ""
            taskInfo.subtitle = AppConfigManager.getFirstDayFlag().toString()
            taskInfo.description = AppConfigManager.getSex().toString()
            StatReporter.reportData(taskInfo)
            LandingPreviewManager.resetWallpaperState(context)
            LandingWallpaperFlow.handleLandingClick(activity!!, item, item.elementGroup[elementGroupAdapter.selectedPosition], helper.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
        }
    }

    private fun renderItem(helper: BaseViewHolder, animate: Boolean) {
        // The work is posted through runOnMainThread because it changes views and the GL view.
        runOnMainThread {
            // The id and group are published before setupRenderer, so they are in place when the
            // renderer is created or cycled.
            LandingPreviewManager.setPreviewId(toIdString(getItem(selectedPosition)))
            LandingPreviewManager.setPreviewGroup(getItem(selectedPosition).elementGroup[elementGroupAdapter.selectedPosition])

            setupRenderer()
            helper.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = true
            helper.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.VISIBLE
            // Only the first group of a selection hides the preview image, over 1200 ms.
            if (animate) {
                AnimationUtils.animateView(
                    helper.itemView.findViewById<ImageView>(R.id.landingPreviewImageView),
                    AnimationUtils.AnimationState.STATE_HIDDEN,
                    1200L
                )
            }
        }
    }

    private fun setupRenderer() {
        // On the first render the renderer is created, set on the GL view, and the view is added
        // to the selected row.
        if (renderer == null) {
            renderer = ParticleRenderer(context)
            glSurfaceView!!.setRenderer(renderer)
            viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(glSurfaceView)
        } else {
            // Later renders pause and resume the existing GL view instead of building a second
            // renderer, which setRenderer would not allow.
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    /**
     * The activity supplies page tags for analytics and is force-unwrapped by the set-wallpaper
     * click, so it must be set before that click.
     */
    fun setActivity(value: Activity) {
        activity = value
    }

    /**
     * Valid only after a row has been selected; with selectedPosition at -1 there is no item to
     * return.
     */
    fun getSelectedItem(): LandingBean {
        return getItem(selectedPosition)
    }
}
