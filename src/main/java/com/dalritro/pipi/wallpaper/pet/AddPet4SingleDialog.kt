/*
 * Shows a centered popup with close, add and replace actions for the given petBean, working
 * against the pet list held by PetManager. On creation it caches the current pet when PetManager
 * holds exactly one, then wires three views to companion handlers. Each handler logs an analytics
 * event before it acts. Both action paths report 1 to the optional callback and then dismiss, so
 * the caller learns only that one of them ran.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsHelper
import unnamed.Callback3
import unnamed.PetManager
import unnamed.StringDecoder

class AddPet4SingleDialog(
    context: Context,
    bean: PetBean,
    hk: Callback3<Int>? = null
) : BaseCenterPopupView(context) {
    var mContext = context
    var petBean: PetBean = bean
    var callBack: Callback3<Int>? = hk
    /**
     * Stays null unless PetManager held exactly one pet when onCreate ran, and the replace handler
     * depends on it.
     */
    var pet1: PetBean? = null

    /**
     * The current pet is cached before the listeners are wired, so pet1 is ready before any
     * replace tap can read it.
     */
    override fun onCreate() {
        super.onCreate()
        loadPet1()
        bindClickListeners()
    }

    override fun bindClickListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(this)
        }
        findViewById<ConstraintLayout>(R.id.clAddPet).setOnClickListener {
            onAddPetClick(this)
        }
        findViewById<ConstraintLayout>(R.id.clReplacePet).setOnClickListener {
            onReplacePetClick(this)
        }

    }

    private fun loadPet1() {
        val petList = PetManager.getPetList()
        // With zero or several pets, pet1 stays null. For example, a list of two leaves replace
        // with nothing to swap.
        if (petList.size == 1) {
            pet1 = petList[0].petBean
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_add_pet_for_single


    /**
     * Leaves a 32dp margin on each side. On a 1080px-wide screen at density 3, 64dp is 192px, so
     * the popup is capped at 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)
    }


    override fun onShow() {
        super.onShow()
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                null,
                StringDecoder.decrypt("")
            )
        )
    }


    companion object {
        /**
         * The handlers receive the dialog explicitly. In the listener lambdas above, `this` is the
         * dialog, not the clicked view.
         */
        private fun onCloseClick(dialog: AddPet4SingleDialog) {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                )
            )
            dialog.dismiss()
        }

        private fun onAddPetClick(dialog: AddPet4SingleDialog) {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                )
            )
            PetManager.removePet(dialog.petBean)
            // The callback gets 1 from both action paths, so the value alone does not tell add
            // from replace.
            dialog.callBack?.call(1)
            dialog.dismiss()
        }

        private fun onReplacePetClick(dialog: AddPet4SingleDialog) {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                )
            )
            // Replacement needs the cached single pet. When pet1 is null the swap is skipped, yet
            // the callback and dismiss below still run.
            dialog.pet1?.let {
                PetManager.replacePet(it, dialog.petBean)
            }
            dialog.callBack?.call(1)
            dialog.dismiss()
        }
    }
}
