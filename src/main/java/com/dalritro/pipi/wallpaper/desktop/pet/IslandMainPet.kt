package com.dalritro.pipi.wallpaper.desktop.pet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager

/**
 * The pet picker of the desktop island page: lists the pets in [layout], keeps the chosen one in
 * [currentPet] and tells [listener] (its index; whether it came from a rewarded ad) when it changes.
 * Pets not yet unlocked show a lock.
 */
class IslandMainPet(private val activity: Activity, private val layout: ViewGroup) {

    var currentPet: IslandPetBean? = null
    var listener: (Int, Boolean) -> Unit = { _, _ -> }
    var isInitialized = false

    val lottieFileName: String get() = currentPet?.pet?.lottieFileName ?: ""
    val lottieImageAssets: String get() = currentPet?.pet?.lottieImageAssets ?: ""

    private var selectedIndex = 0

    private val adapter = object : BaseQuickAdapter<IslandPetBean, BaseViewHolder>(R.layout.item_island_pet) {
        override fun convert(holder: BaseViewHolder, item: IslandPetBean) {
            holder.getView<TextView>(R.id.tvPetName).text = item.pet.name
            holder.getView<View>(R.id.imgPetLock).visibility =
                if (DesktopIslandManager.isPetUnlocked(item.pet)) View.GONE else View.VISIBLE
            holder.itemView.isSelected = holder.layoutPosition == selectedIndex
        }
    }

    init {
        layout.findViewById<RecyclerView>(R.id.rcvIslandPet)?.let {
            it.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position -> select(position, false) }
    }

    /** Shows [data] and selects the pet of the widget [type] (the first one if none matches). */
    fun updatePets(data: ArrayList<IslandPetBean>, type: String?) {
        adapter.setList(data)
        isInitialized = true
        val index = data.indexOfFirst { it.widgetInfoBean?.widgetCode == type }
        select(if (index >= 0) index else 0, false)
    }

    fun reset() {
        isInitialized = false
        selectedIndex = 0
        currentPet = null
    }

    private fun select(index: Int, isAdSuccess: Boolean) {
        if (index !in adapter.data.indices) return
        selectedIndex = index
        currentPet = adapter.data[index]
        adapter.notifyDataSetChanged()
        listener(index, isAdSuccess)
    }
}
