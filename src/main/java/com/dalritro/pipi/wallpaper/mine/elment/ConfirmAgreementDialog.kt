/*
 * Centered popup that asks the user to confirm an agreement. onCreate builds the message around
 * the app name and wires two buttons. Its views are reached through a per-dialog cache that
 * onDestroy empties.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback3
import unnamed.StringDecoder

class ConfirmAgreementDialog(
    context: Context,
    var customCallBack: Callback3<Int>
) : BaseCenterPopupView(context) {


    override fun onCreate() {
        super.onCreate()
        (findViewCached(R.id.tv1) as TextView).text =
            StringDecoder.decrypt("") + StringUtils.getString(R.string.app_name) + StringDecoder.decrypt("")
        (findViewCached(R.id.tvAgree) as TextView).setOnClickListener {
            // The callback fires only on Agree, always with 200, before the popup closes; Cancel
            // just dismisses without calling it.
            customCallBack.call(200)
            dismiss()
        }
        (findViewCached(R.id.tvCancel) as TextView).setOnClickListener {
            dismiss()
        }
    }

    /**
     * For example, a 1080 px wide screen at density 3 gives 1080 − 144 = 936 px; getPopupWidth
     * uses the same value.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48F)

    override fun getPopupWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48F)


    override fun getImplLayoutId() = R.layout.dialog_confirm_agreenment

    override fun onDestroy() {
        viewCache.clear()
    }
    var viewCache: MutableMap< Int , View> = mutableMapOf()

    // Cache-based view lookup
    fun findViewCached(viewId: Int): View? {
        // Same memoizing lookup as in DeskWebView: only non-null results are cached.
        var view = viewCache[viewId]
        if (view == null) {
            view = this.findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            } else {
                // View not found, return null
                return null
            }
        }

        // Return the cached view or the newly found view
        return view
    }

}
