/*
 * A bottom popup that points the user to search. Its layout comes from dialog_search_guide. It
 * passes values from DynamicDataReader to AnalyticsHelper.track2 when it is shown and when either
 * control is tapped. The close icon only reports and dismisses. The search button reports, opens
 * SearchActivity from the stored context, and then dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.AnalyticsHelper
import unnamed.DynamicDataReader

class SearchGuideDialog(var mContext: Context) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId() = R.layout.dialog_search_guide

    /**
     * The base listeners are bound first, before the two controls in this layout are wired.
     */
    override fun bindClickListeners() {
        super.bindClickListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsHelper.track2(
                DynamicDataReader.read(""),
                AnalyticsHelper.params(
                    DynamicDataReader.read(""),
                    DynamicDataReader.read(""),
                    DynamicDataReader.read(""),
                    DynamicDataReader.read("")
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvGoSearch).setOnClickListener {
            AnalyticsHelper.track2(
                DynamicDataReader.read(""),
                AnalyticsHelper.params(
                    DynamicDataReader.read(""),
                    DynamicDataReader.read(""),
                    DynamicDataReader.read(""),
                    DynamicDataReader.read("")
                )
            )
            // SearchActivity is started from mContext rather than from the view's own context, and
            // the popup is dismissed only after the launch.
            mContext.startActivity(Intent(mContext, SearchActivity::class.java))
            dismiss()
        }
    }

    /**
     * This event is added after the base show tracking; unlike the click events, it passes two
     * positional values and a named action.
     */
    override fun trackShowEvent() {
        super.trackShowEvent()
        AnalyticsHelper.track2(
            DynamicDataReader.read(""),
            AnalyticsHelper.params(
                DynamicDataReader.read(""),
                DynamicDataReader.read(""),
                action = DynamicDataReader.read("")
            )
        )
    }
}
