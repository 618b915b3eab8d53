/*
 * Bottom sheet that asks the user to support an author through VIP, driven by the data in the
 * given EventHelper. It registers a weak reference to itself with WallPaperModuleHelper in
 * onCreate and clears it in onDismiss, so the helper can reach the open dialog without keeping it
 * alive. The close icon logs an event and dismisses. The grant button logs an event and opens the
 * VIP page without dismissing. onShow logs an impression tagged with the item's execId.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import unnamed.AnalyticsHelper
import unnamed.StringDecoder
import unnamed.VipRouter

class SupportAuthor4VipDialog(
    var mContext: Context, var eventHelper: EventHelper)
    : BaseBottomPopupView(mContext) {

    override fun dismiss() {
        super.dismiss()
    }
    override fun onCreate() {
        super.onCreate()

        WallPaperModuleHelper.setSupportAuthorDialogRef(WeakReference(this))

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildExtendParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source = StringDecoder.decode(""),
                    extend_params = StringDecoder.decode(""))
            )
            dismiss()
        }
        // The author photo loads only when bean, execAuthorPhoto and headUrl are all non-null.
        // Otherwise the image view keeps what the layout gives it, and the placeholder covers the
        // load time.
        eventHelper.bean?.let {
            it.execAuthorPhoto?.let {
                it.headUrl?.let {
                    Glide.with(context)
                        .load(it)
                        .placeholder(R.mipmap.img_dialog_author)
                        .into(findViewById<CircleImageView>(R.id.imgAuthorPhoto))
                }
            }
        }

        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildExtendParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source = StringDecoder.decode(""),
                    extend_params = StringDecoder.decode(""))
            )
            VipRouter.openVipPage(mContext,eventHelper)
        }
    }

    override fun onShow() {
        super.onShow()
        // A null bean sends an empty exec_id rather than skipping the event.
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildExtendParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            extend_params = StringDecoder.decode(""),
            exec_id = eventHelper.bean?.execId ?: "")
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        WallPaperModuleHelper.setSupportAuthorDialogRef(null)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_support_author_for_vip
    }
}
