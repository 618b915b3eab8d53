/*
 * A FrameLayout header that shows three gravity wallpaper previews, each with a tag badge, and
 * opens a preview screen for the tapped one. setup must run first: it inflates the header layout
 * and binds the click listeners, and the three setGravityHeaderImage methods then find their views
 * through findCachedView. A tap logs an analytics event and starts GravityPreviewActivity with the
 * whole list. Separately, an EventBus event may show an interstitial ad in the container passed to
 * setup.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdContainer
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import unnamed.IntBox2
import unnamed.StringDecoder

class GravityHeadView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Assigned only in setup; onMessageEvent reads it, so an event arriving before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: Fragment

    private var container: ViewGroup? = null

    private var gravityList: List<GravityBean>? = null

    /**
     * Null until the matching setter runs; the click listener passes it to trackBeanClick.
     */
    private var header1Bean: GravityBean? = null

    private var header2Bean: GravityBean? = null

    private var header3Bean: GravityBean? = null


    /**
     * Needs setup to have inflated the layout first, otherwise the lookup returns null and the !!
     * throws.
     */
    fun setGravityHeaderImage1(header1Bean: GravityBean) {
        this.header1Bean = header1Bean
        val imageView = findCachedView<ImageView>(R.id.imgTag1)!!
        applyVipTag(imageView, header1Bean.vipFeatures)
        val image = findCachedView<ImageView>(R.id.gravityHeaderImage1)!!
        loadPreviewImage(header1Bean, image)

    }

    fun setGravityHeaderImage2(header2Bean: GravityBean) {
        this.header2Bean = header2Bean
        val imageView = findCachedView<ImageView>(R.id.imgTag2)!!
        applyVipTag(imageView, header2Bean.vipFeatures)
        val image = findCachedView<ImageView>(R.id.gravityHeaderImage2)!!
        loadPreviewImage(header2Bean, image)

    }

    fun setGravityHeaderImage3(header3Bean: GravityBean) {
        this.header3Bean = header3Bean
        val imageView = findCachedView<ImageView>(R.id.imgTag3)!!
        applyVipTag(imageView, header3Bean.vipFeatures)
        val image = findCachedView<ImageView>(R.id.gravityHeaderImage3)!!
        loadPreviewImage(header3Bean, image)

    }

    /**
     * A vipFeature of exactly 1 shows the VIP tag; any other value, including 0, shows the bg_3d
     * image.
     */
    private fun applyVipTag(
        imageView: ImageView,
        vipFeature: Int
    ) {
        Glide.with(context)
            .load(if (vipFeature == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
            .into(imageView)
    }

    private fun loadPreviewImage(gravityBean: GravityBean, imageView: ImageView) {
        Glide.with(context)
            .load(gravityBean.previewImage)
            .into(imageView)
        // The image is enabled as soon as the load is requested, without waiting for Glide to
        // finish.
        imageView.isEnabled = true

    }

    private fun bindClickListeners() {

        val image1 = findCachedView<ImageView>(R.id.gravityHeaderImage1)!!
        image1.setOnClickListener {
            trackBeanClick(header1Bean)
            openPreview(1)
        }


        val image2 = findCachedView<ImageView>(R.id.gravityHeaderImage2)!!
        image2.setOnClickListener {
            trackBeanClick(header2Bean)
            openPreview(2)
        }


        val image3 = findCachedView<ImageView>(R.id.gravityHeaderImage3)!!
        image3.setOnClickListener {
            trackBeanClick(header3Bean)
            openPreview(3)
        }
    }

    /**
     * selectedIndex is 1-based, matching the three header images. Tapping the third image gives
     * position 2 in the list handed to the preview.
     */
    private fun openPreview(selectedIndex: Int) {
        GravityPreviewActivity.start(
            context,
            GravityBeanList().apply {
                position = selectedIndex - 1
                listData = gravityList as ArrayList<GravityBean>
            }
        )
    }

    private fun trackBeanClick(bean: GravityBean?) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    /**
     * Call once per view. The layout is inflated with no parent and then added to fill this
     * FrameLayout, and the click listeners need those children to exist.
     */
    fun setup(
        container: ViewGroup,
        fragment: Fragment,
        gList: List<GravityBean>
    ) {
        this.fragment = fragment
        this.container = container
        this.gravityList = gList
        addView(
            LayoutInflater.from(context.applicationContext)
                .inflate(R.layout.gravity_wallpaper_header, null),
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )
        bindClickListeners()
    }


    /**
     * Runs on the main thread. percent falls in 0..99, and the ad shows when percent <
     * probability. With the default of 30, values 0 through 29 show it, which is 30 of 100
     * outcomes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntBox2) {
        // 30 is used when no ad config is cached.
        val probability = AdManager.getCachedAdConfig()?.closedInsetScreensProbability ?: 30
        val percent = (Math.random() * 100).toInt()
        Tag.log(
            StringDecoder.decode("") + percent + StringDecoder.decode("") + probability
        )
        if (percent < probability) {
            val adPresenter =
                AdPresenter.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.INSERT)
                    .withForceShow()
                    .withContainer(AdContainer().apply { setContainerView(this@GravityHeadView.container) })
                    .build()
            // Needs a fragment that is attached, since requireActivity throws otherwise.
            adPresenter.show(this@GravityHeadView.fragment.requireActivity())
        }
    }

    /**
     * Keyed by view id. It holds only views that were found, so a missing id is looked up again on
     * every call.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    // Looks a view up once and keeps it for later calls.
    @Suppress("UNCHECKED_CAST")
    private fun <V : View?> findCachedView(resId: Int): V? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        // The cast is unchecked, so a wrong type parameter fails where the caller uses the view,
        // not here.
        return view as V?
    }

}
