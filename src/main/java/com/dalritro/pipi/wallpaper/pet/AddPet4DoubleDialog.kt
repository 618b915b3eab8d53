/*
 * Shows a centred popup that lets the user replace one of their first two pets with petBean.
 * initData takes the first two entries of PetManager's pet list into pet1 and pet2 and loads their
 * preview images with Glide. onCreate wires the close and replace buttons, and onShow records a
 * show event. Each replace button records an event with that slot's pet name, replaces that pet if
 * it is set, calls callBack with 1 and dismisses.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsHelper
import unnamed.Callback3
import unnamed.PetManager
import unnamed.StringDecoder

public class AddPet4DoubleDialog(
    context: Context,
    var petBean : PetBean,
    var callBack: Callback3<Int>? = null
) : BaseCenterPopupView(context) {

    /**
     * Kept so initData can pass it to Glide.with.
     */
    var mContext = context
    /**
     * Stay null until initData runs with at least two pets; the replace handlers skip the
     * replacement while they are null.
     */
    var pet1 : PetBean? = null
    var pet2 : PetBean? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_double
    }

    override fun getMaxWidth(): Int {
        // The popup is capped at screen width minus 64dp; for example, a 1080px screen at density
        // 3 gives 1080 - 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        initListener()
    }

    override fun onShow() {
        super.onShow()
        AnalyticsHelper.track2(StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                null,
                StringDecoder.decrypt(""),
                null, null, 0, null, null, null, null, 0, null))
    }

    private fun initListener(){

        (findViewById<View>(R.id.imgClose) as ImageView).setOnClickListener { _: View? ->
            AnalyticsHelper.track2(StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    null, null, 0, null, null, null, null, 0, null)
            )
            dismiss()
        }
        (findViewById<View>(R.id.tvReplacePet1) as TextView).setOnClickListener { _: View? ->
            AnalyticsHelper.track2(StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    pet1?.wallpaperName ?: "",
                    null, 0, null, null, null, null, 0, null)
            )
            // The callback below fires with 1 even when pet1 is null and nothing was replaced, and
            // both buttons send the same value, so the caller cannot tell which slot was chosen.
            pet1?.let { PetManager.replacePet(it,petBean) }
            callBack?.call(1)
            dismiss()
        }
        (findViewById<View>(R.id.tvReplacePet2) as TextView).setOnClickListener { _: View? ->
            AnalyticsHelper.track2(StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    pet2?.wallpaperName ?: "",
                    null, 0, null, null, null, null, 0, null)
            )
            pet2?.let { PetManager.replacePet(it,petBean) }
            callBack?.call(1)
            dismiss()
        }
    }

    override fun initData() {
        val mPetList : List<PetView4Float> = PetManager.getPetList()

        // With fewer than two pets, both slots stay null and no images load; replace taps then
        // record an empty name and only dismiss.
        if(mPetList.size < 2) {
            return
        }

        // Only the first two list entries are used; any further pets are ignored.
        pet1 = mPetList[0].petBean
        Glide.with(mContext).load(pet1?.previewImage).into(findViewById<View>(R.id.imgPet1) as ImageView)
        pet2 = mPetList[1].petBean
        Glide.with(mContext).load(pet2?.previewImage).into(findViewById<View>(R.id.imgPet2) as ImageView)
    }
}
