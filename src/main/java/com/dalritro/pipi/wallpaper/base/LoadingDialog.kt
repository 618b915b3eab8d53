/*
 * Popup that inflates dialog_loading and, in onCreate, writes a non-empty message into tvProgress;
 * with an empty message the layout's own text stays.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.dialog_loading.view.*

class LoadingDialog(var activity: Activity, private var message: String = "") :
    BaseCenterPopupView(activity) {

    override fun onCreate() {
        super.onCreate()

        if (!TextUtils.isEmpty(message)) {
            tvProgress.text = message
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_loading
}
