/*
 * A centered popup that shows an app name in an editable field, checks the edited text and hands
 * it back with the list position the dialog was opened for. onCreate fills the field and wires
 * three buttons: cancel and close only dismiss, while confirm runs saveAppName. It calls the
 * callback and dismisses only when the text is non-empty and shorter than 10 characters; otherwise
 * a toast appears and the dialog stays open.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.AnalyticsHelper
import unnamed.StringDecoder

/**
 * Dialog for editing app name
 */
class EditAppNameDialog(            
    val activity: Activity,
    val layoutPosition: Int,
    val appName: String,
    val callback: AppNameCallback,
) : BaseCenterPopupView(activity) {
    


    override fun onCreate() {
        super.onCreate()
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
        findViewById<EditText>(R.id.editAppNameEditText).setText(appName)
        // Puts the cursor after the last character, so the name "Camera" gives selection index 6.
        findViewById<EditText>(R.id.editAppNameEditText).setSelection(findViewById<EditText>(R.id.editAppNameEditText).text.toString().length)
        
        findViewById<TextView>(R.id.editAppNameCancel).setOnClickListener {
            handleCancelClick()
        }
        
        findViewById<ImageView>(R.id.editAppNameClose).setOnClickListener {
            handleCloseClick()
        }
        
        findViewById<TextView>(R.id.editAppNameSure).setOnClickListener {
            handleSureClick()
        }
    }
    
    private fun handleSureClick() {
        saveAppName()
    }
    
    private fun handleCloseClick() {
        dismiss()
    }
    
    private fun handleCancelClick() {
        dismiss()
    }
    
    private fun saveAppName() {
        val newAppName = findViewById<EditText>(R.id.editAppNameEditText).text.toString()
        
        if (!TextUtils.isEmpty(newAppName)) {
            // Length counts UTF-16 chars, so "Calculator" (10) is rejected while "Calendar" (8)
            // passes.
            if (newAppName.length >= 10) {
                ToastUtils.showShort(StringDecoder.decrypt(""))
                return
            }
            
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
            
            // The callback runs before dismiss, and layoutPosition is passed unchanged so the
            // caller can find the matching item.
            callback.onAppNameChanged(layoutPosition, newAppName)
            dismiss()
        } else {
            ToastUtils.showShort(StringDecoder.decrypt(""))
        }
    }
    
    /**
     * Supplies the layout whose view ids onCreate and saveAppName look up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit_app_name
    }
    
    /**
     * Implemented by the caller and invoked only from saveAppName, at most once per confirm click.
     */
    interface AppNameCallback {
        fun onAppNameChanged(position: Int, newAppName: String)
    }
}
