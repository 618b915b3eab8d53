/*
 * A settings screen that shows and edits several switches: wallpaper voice, charge voice, the
 * charge switch, the two DecorateManager toggles behind cbWx and cbQq, a button that clears the
 * wallpaper, and an opacity slider. Each resume posts refreshState, which reads every value from
 * WallPaperModuleHelper, ChargeManager and DecorateManager into the views. The listeners wired in
 * initListeners then write user changes back to those managers. Turning off cbCharge, cbWx or cbQq
 * first shows a HintDialog, and only a callback value of 1 applies the change. The slider value
 * lives in the progress field until onPause saves it.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.WallpaperManager
import android.view.View
import android.widget.CompoundButton

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.base.custom.HintDialog
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import kotlinx.android.synthetic.main.activity_app_switch.*

import unnamed.DecorateManager
import unnamed.DialogBuilder
import unnamed.StringDecoder

/**
 * 应用开关设置
 */
class AppSwitchActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_app_switch
    }

    /**
     * When refreshState changes isChecked in code, this listener fires as well and writes the same
     * state back to the helper.
     */
    private fun onWallpaperVoiceCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        updateWallVoice(isChecked)
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    private fun onChargeVoiceCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        updateChargeVoice(isChecked)
    }

    /**
     * Turning on takes effect at once, while turning off waits for the dialog. If that dialog's
     * callback gets any value other than 1, both the check mark and ChargeManager stay as they
     * were.
     */
    private fun onChargeClick(view: View?) {
        if (cbCharge.isCheck()) {
            val dialog = HintDialog(this, 0) {
                if (it == 1) {
                    cbCharge.setCheck(false)
                    ChargeManager.setVoiceDisabled()
                }
            }
            DialogBuilder.Builder(this)
                .setDialog(dialog)
                .show()
        } else {
            cbCharge.setCheck(true)
            ChargeManager.setVoiceEnabled()
        }
    }

    private fun onWallpaperClick(view: View?) {
        DialogBuilder.Builder(this)
            .setDialog(
                GeneralDialog(this)
                    .setTitle(StringDecoder.decrypt(""))
                    .setMessage(StringDecoder.decrypt(""))
                    .setListener(object : GeneralDialog.ActionListener {
                        override fun onConfirm() {
                            // clear() resets the device wallpaper to the system default. The toast
                            // follows only after clear() has returned.
                            WallpaperManager.getInstance(this@AppSwitchActivity).clear()
                            ToastUtils.showShort(StringDecoder.decrypt(""))
                        }

                        override fun onCancel() {
                        }
                    })
            )
            .show()
    }

    private fun onQqClick(view: View?) {
        if (cbQq.isCheck()) {
            val dialog = HintDialog(this, 2) {
                if (it == 1) {
                    cbQq.setCheck(false)
                    DecorateManager.setAutoChangeEnabled(false)
                }
            }
            DialogBuilder.Builder(this)
                .setDialog(dialog)
                .show()
        } else {
            // This branch runs only when isCheck() is false, so the negation always sets the mark
            // to true.
            cbQq.setCheck(!cbQq.isCheck())
            DecorateManager.setAutoChangeEnabled(true)
        }
    }

    private fun onWxClick(view: View?) {
        if (cbWx.isCheck()) {
            val dialog = HintDialog(this, 1) {
                if (it == 1) {
                    cbWx.setCheck(false)
                    DecorateManager.setDecorateEnabled(false)
                }
            }
            DialogBuilder.Builder(this)
                .setDialog(dialog)
                .show()
        } else {
            cbWx.setCheck(true)
            DecorateManager.setDecorateEnabled(true)
        }
    }

    override fun initListeners() {
        super.initListeners()
        imgBack.setOnClickListener { onBackClick(it) }
        cbWallpaperVoice.setOnCheckedChangeListener { buttonView, isChecked ->
            onWallpaperVoiceCheckedChanged(buttonView, isChecked)
        }
        cbChargeVoice.setOnCheckedChangeListener { buttonView, isChecked ->
            onChargeVoiceCheckedChanged(buttonView, isChecked)
        }
        cbCharge.setOnClickListener { onChargeClick(it) }
        btWallpaper.setOnClickListener { onWallpaperClick(it) }
        cbWx.setOnClickListener { onWxClick(it) }
        cbQq.setOnClickListener { onQqClick(it) }

        // The bar's value is stored before the UI update because onPause persists the field. For
        // example, 73 becomes the label "73%", and the label is posted to the UI thread through
        // runOnUiThread.
        dragProgress.setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgress(progress: Int) {
                this@AppSwitchActivity.progress = progress
                val text = "$progress%"
                runOnUiThread {
                    updateAlphaText(text)
                }
            }
        })
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Holds the slider value as an integer percent, starting at 50. refreshState replaces it with
     * the stored level, and onPause writes it back.
     */
    private var progress = 50

    /**
     * The stored flag is kept as the inverse of the check state: a checked box saves false.
     * refreshState negates the value on read, so a save and a later load agree.
     */
    private fun updateWallVoice(isVoiceOpen: Boolean) {
        if (isVoiceOpen) {
            tvWallVoiceInfo.text = StringDecoder.decrypt("")
            vBg1.setBackgroundResource(R.drawable.bg_e9fafa_circle)
            WallPaperModuleHelper.setWallpaperVoiceOpen(false)
        } else {
            tvWallVoiceInfo.text = StringDecoder.decrypt("")
            vBg1.setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            WallPaperModuleHelper.setWallpaperVoiceOpen(true)
        }
    }

    private fun updateChargeVoice(isVoiceOpen: Boolean) {
        if (isVoiceOpen) {
            tvChargeVoice.text = StringDecoder.decrypt("")
            vBg2.setBackgroundResource(R.drawable.bg_e9fafa_circle)
            ChargeManager.unmuteVoice()
        } else {
            tvChargeVoice.text = StringDecoder.decrypt("")
            vBg2.setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            ChargeManager.muteVoice()
        }
    }

    private fun updateAlphaText(alpha: String) {
        tvAlphaNum.text = alpha
    }

    /**
     * The checkbox states must be set before the matching update calls so the text and backgrounds
     * match them. The saved level is divided by 100 for the bar, so 50 becomes 0.5.
     */
    private fun refreshState() {
        val wallVoiceOpen = !WallPaperModuleHelper.getWallpaperVoiceOpen()
        cbWallpaperVoice.isChecked = wallVoiceOpen
        updateWallVoice(wallVoiceOpen)
        val chargeManager = ChargeManager
        val chargeVoiceEnabled = chargeManager.isVoiceEnabled()
        cbChargeVoice.isChecked = chargeVoiceEnabled
        updateChargeVoice(chargeVoiceEnabled)
        cbCharge.setCheck(chargeManager.isSwitchEnabled())
        cbWx.setCheck(DecorateManager.isDecorateEnabled())
        cbQq.setCheck(DecorateManager.isAutoChangeEnabled())
        progress = DecorateManager.getOpacityLevel()
        dragProgress.setProgress(progress.toFloat() / 100)
    }

    override fun onPause() {
        super.onPause()
        // Saving here means a drag is kept even without a separate confirm action, and the next
        // onResume reads the same value back.
        DecorateManager.setOpacityLevel(progress)
    }

    override fun onResume() {
        super.onResume()
        // post queues refreshState on clRoot's message queue, so it runs after the current resume
        // work rather than inside it.
        clRoot.post { refreshState() }
    }
}
