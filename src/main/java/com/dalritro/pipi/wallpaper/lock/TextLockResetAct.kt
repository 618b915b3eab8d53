package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import kotlinx.android.synthetic.main.activity_text_lock_reset.*
import unnamed.AnalyticsHelper
import unnamed.DialogHelper
import unnamed.StringDecoder

/**
 * 锁屏-找回密码
 * */
class TextLockResetAct : BaseActivity() {

    //步骤 0：初始，1：首次绘制，2：再次绘制
    var step = 0

    /**
     * Opening the screen goes through start, which only needs a Context; each new instance begins
     * with step 0.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TextLockResetAct::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_reset
    }

    override fun onStart() {
        super.onStart()
        // Re-applies the current step on every onStart, so coming back to the screen reports the
        // same step again through updateStep without changing it.
        updateStep(step)
    }

    override fun initView() {
        super.initView()
        // The lock view begins in text-input mode; it switches to line drawing only after the
        // forget-password dialog runs its callback.
        textLockView.setMode(LockViewMode.INPUT_TEXT)
    }

    override fun initEvent() {
        super.initEvent()
        imgClose.setOnClickListener {
            onBackPressed()
        }
        tvNextSet.setOnClickListener {
            // This block runs only when PwdForgetDialog invokes the callback; afterwards the view
            // accepts line drawing and the button stops responding to clicks, so the dialog cannot
            // be opened a second time.
            popPwdForgetDialog {
                updateStep(1)
                AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                textLockView.setMode(LockViewMode.DRAW_LINE)
                tvHintInfo.text = StringDecoder.decode("")
                tvNextSet.isClickable = false
            }
        }
        // The listener drives the rest of the step sequence. Finishing the first drawing moves
        // step to 2. Finishing the second drawing shows a toast and closes the screen. A failed
        // second drawing only changes the hint text and its colour. All other states are ignored.
        textLockView.setLockViewStateChangeListener { state ->
            when (state) {
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                    tvHintInfo.text = StringDecoder.decode("")
                    tvHintInfo.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
                LockViewState.CLICK_TEXT_CELL -> {
                    AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                }
                //再次绘制完成
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(StringDecoder.decode(""),
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                    ToastUtils.showShort(StringDecoder.decode(""))
                    onBackPressed()
                }
                //第一次绘制完成
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    updateStep(2)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Maps step 0, 1 or 2 to a hint string; any other value returns the empty string it starts
     * with.
     */
    private fun getStepHint(): String {
        var hint = ""
        when (step) {
            0 -> hint = StringDecoder.decode("")
            1 -> hint = StringDecoder.decode("")
            2 -> hint = StringDecoder.decode("")
        }
        return hint
    }

    private fun updateStep(step: Int) {
        // The field must be written before tracking, because getStepHint reads this.step and not
        // the parameter. For example, updateStep(2) called while step is 1 reports the hint for
        // step 2 only because of this order; swapped, it would report the hint for step 1.
        this.step = step
        AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                childBusinessName = StringDecoder.decode(""), lockTaskStep = getStepHint()))
    }

    /**
     * 展示找回密码弹窗
     */
    private fun popPwdForgetDialog(callback: () -> Unit) {
        // The dialog receives a lambda that only forwards to callback, so the caller's step change
        // happens only when PwdForgetDialog calls it.
        DialogHelper.Builder(this@TextLockResetAct)
                .setDialog(PwdForgetDialog(this@TextLockResetAct) {
                    callback.invoke()
                })
                .show()
    }
}
