/*
 * Shows every WoodenFishSound name in a horizontal RecyclerView and keeps one row highlighted. A
 * click highlights that row, writes its name into the EditConfig.WoodenFishSound last passed to
 * setSelectedSound, and reports the name to listener. setSelectedSound highlights a row from code
 * by matching names against the enum order, which is the order the list is built in.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class WoodenFishSoundListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ConstraintLayout(context, attrs) {

    //选中的item
    private var selectedSound: EditConfig.WoodenFishSound? = null

    /**
     * Holds the highlight position, which starts at 0, so the first sound is highlighted until
     * another one is selected.
     */
    private val adapter = SoundItemAdapter()

    //选中监听器
    interface OnSoundSelectedListener {
        fun onSoundSelected(soundName: String)
    }

    var listener: OnSoundSelectedListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_woodenfish_sound_list, this)

        var manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter


        adapter.apply {
            // Names keep enum declaration order, so list positions equal the enum indices found in
            // setSelectedSound.
            val vlist =  WoodenFishSound.values().toList().map { it.soundName }
            val newList = mutableListOf<String>()
            newList.addAll(vlist)

            setList(newList)


            setOnItemClickListener { adapter, view, position ->

                setSelectedPosition(position)
                val newSelectSound = adapter.data[position]

                // Changes the stored config object in place; if no sound has been set yet nothing
                // is written, but the listener is still called.
                selectedSound?.soundName=newSelectSound as String
                listener?.onSoundSelected(newSelectSound)
            }
        }

    }

    fun setSelectedSound(sound: EditConfig.WoodenFishSound) {
        // A name not found in the enum leaves the highlight where it is, yet the object is still
        // stored below.
        val index = WoodenFishSound.values().indexOfFirst { it.soundName == sound.soundName }
        if (index >= 0) {
            adapter.setSelectedPosition(index)
        }

        selectedSound = sound
    }


    //选择item适配器
    inner class SoundItemAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_widget_detail_woodenfish_sound) {

        private var selectedPosition = 0

        fun setSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            // Both rows are rebound so the old one loses its highlight and the new one gains it.
            notifyItemChanged(oldPosition);
            notifyItemChanged(position);
        }


        override fun convert(holder: BaseViewHolder, item: String) {

            val selectIcon = holder.getView<ImageView>(R.id.ivIcon)
            val selectTitle = holder.getView<TextView>(R.id.tvTitle)
            // Selection is compared by position rather than text; the selected row gets a white
            // icon tint and title, the others black.
            val itemPosition = holder.bindingAdapterPosition

            if (itemPosition == selectedPosition) {
                holder.itemView.isSelected = true

                selectIcon.setColorFilter(Color.WHITE)
                selectTitle.setTextColor(Color.WHITE)
            } else {
                holder.itemView.isSelected = false

                selectIcon.setColorFilter(Color.BLACK)
                selectTitle.setTextColor(Color.BLACK)
            }

            selectTitle.text = item
        }
    }
}
