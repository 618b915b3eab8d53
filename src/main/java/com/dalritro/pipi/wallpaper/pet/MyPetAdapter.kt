/*
 * Binds each PetBean to a grid cell with its name, its preview image and two badges. The badges
 * show only when PetManager's pet list holds a pet with the same id. Tapping the cancel badge logs
 * an event, passes the bean to PetManager.updatePet and hides both badges on that cell directly
 * instead of rebinding it.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.AnalyticsHelper
import unnamed.PetManager
import unnamed.StringDecoder

class MyPetAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_my_pet_list) {

    /**
     * Scans the whole list without stopping at the first match. convert calls it twice per bind,
     * once for each badge.
     */
    private fun isPetInUse(bean: PetBean): Boolean {
        var isUse = false
        PetManager.getPetList().forEach {
            if (it.petBean.id == bean.id) {
                isUse = true
            }
        }
        return isUse
    }

    override fun convert(holder: BaseViewHolder, bean: PetBean) {
        holder.itemView.findViewById<TextView>(R.id.tvName)
            .text = bean.wallpaperName ?: ""
        Glide.with(context).load(bean.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        // Both badges use the same test, so they are shown or hidden together.
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility =
            if (isPetInUse(bean)) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvUseIng).visibility =
            if (isPetInUse(bean)) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet)
            .setOnClickListener {
                onApplyClick(bean, holder, it)
            }
    }


    companion object {
        private fun onApplyClick(bean: PetBean, holder: BaseViewHolder, view: View) {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    "${bean.wallpaperName}"
                )
            )
            PetManager.updatePet(bean)
            // Only this holder's views change here. Other cells update when a PetChangedEvent
            // reaches MyPetAct and it rebinds the whole grid.
            holder.itemView.findViewById<TextView>(R.id.tvUseIng).visibility =
                View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility =
                View.GONE
        }
    }

}
