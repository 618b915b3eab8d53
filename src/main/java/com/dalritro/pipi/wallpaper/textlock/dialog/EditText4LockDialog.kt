/*
 * Shows a bottom popup with a text field and a submit view, and hands the trimmed, non-blank input
 * to callBack before the popup closes. Tapping the view and pressing the keyboard's Done action
 * both go through submit. Every view lookup uses a small id-to-view cache that the dialog owns.
 */
package com.dalritro.pipi.wallpaper.textlock.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.IdRes
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.textlock.R
import unnamed.StringDecoder

/**
 * 一个输入框 dialog for lock
 *
 * @property callBack ResultCallback5<String,Unit>
 */
class EditText4LockDialog(context: Context, var callBack: (String) -> Unit) : BottomPopupView(context) {

    public override fun getImplLayoutId(): Int {
        return R.layout.dialog_edittext_for_lock
    }

    public override fun onCreate() {
        super.onCreate()
        (findViewCached(R.id.tvLockDialog) as TextView).setOnClickListener {
            submit()
        }
        (findViewCached(R.id.edtLockDialog) as EditText).setOnEditorActionListener { editText, actionId, event ->
            when(actionId){//设置IME动作监听
                EditorInfo.IME_ACTION_DONE -> {//键盘上点击完成时提交
                    submit()
                    true

                }
                else ->{
                    false
                }
            }
        }
    }

    private fun submit(){
        val trim = (findViewCached(R.id.edtLockDialog) as EditText).text.toString().trim()
        // Input made only of whitespace trims to nothing, so a short toast is shown and the dialog
        // stays open without calling back.
        if (!TextUtils.isEmpty(trim)){
            // The callback runs before dismiss, so it still sees the dialog open.
            callBack.invoke(trim)
            dismiss()
        }else{
            ToastUtils.showShort(StringDecoder.decrypt(""))
        }
    }

    /**
     * The early return inside getOrPut stores nothing, so an id that is not found is looked up
     * again on every call instead of being cached. Cached views stay until clearViewCache runs, so
     * call it if the layout's views are replaced.
     */
    val views = mutableMapOf<Int, View>()

    /**
     * 缓存式findViewById(减少反复查找view的次数)
     */
    fun findViewCached(@IdRes id: Int): View? = views.getOrPut(id) { findViewById<View?>(id) ?: return null }

    fun clearViewCache() {
        views.clear()
    }

}
