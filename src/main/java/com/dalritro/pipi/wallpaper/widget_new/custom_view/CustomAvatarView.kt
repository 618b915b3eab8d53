/*
 * Shows a titled horizontal strip of avatar choices and writes the tapped choice into the bound
 * EditConfig.CustomAvatar. bind stores that config and loads the choice list into AvatarAdapter.
 * It then preselects the entry that isSameItem matches to the config's current bean, or position 0
 * if none matches. handleItemClick routes each tap by item type: it updates the config's bean,
 * moves the adapter's single selection marker, then reports the config through
 * AvatarSelectListener. For the picture type these steps wait for the asynchronous picker result,
 * which is cropped to the size given through setSize.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.WidgetHelper

class CustomAvatarView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    interface AvatarSelectListener {
        fun onAvatarSelected(data: EditConfig.CustomAvatar)
    }

    class AvatarAdapter : BaseMultiItemQuickAdapter<CustomAvatarBean, BaseViewHolder>(null) {

        init {
            addItemType(-1, R.layout.item_widget_config_for_desktop_audio_avatar_disable)
            addItemType(0, R.layout.item_widget_config_for_desktop_audio_avatar_picture)
            addItemType(1, R.layout.item_widget_config_for_desktop_audio_avatar)
        }

        /**
         * Adapter position of the highlighted row, where -1 means none. No row shows the marker
         * until setSelectedPosition is first called.
         */
        private var selectedPosition = -1

        /**
         * convert binds nothing for type -1 and type 0 rows, which keep their fixed layouts. Only
         * type 1 rows load an image and can show the selection marker.
         */
        override fun convert(holder: BaseViewHolder, item: CustomAvatarBean) {
            when (item.itemType) {
                1 -> {
                    val avatar = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
                    // A file path takes precedence over a bundled resource; the resource branch
                    // tests resName but loads resId. Clearing the drawable when both are empty
                    // keeps a reused holder from showing another row's image.
                    if (item.filePath.isNotEmpty()) {
                        Glide.with(context).load(item.filePath).into(avatar)
                    } else if (item.resName.isNotEmpty()) {
                        Glide.with(context).load(item.resId).into(avatar)
                    } else {
                        avatar.setImageDrawable(null)
                    }

                    // Both branches set visibility explicitly because holders are reused, so a
                    // marker left visible would otherwise carry over to a different row.
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Refreshes only the old and new rows. Example: moving from 2 to 5 calls
         * notifyItemChanged(2) and notifyItemChanged(5). A negative position is stored but not
         * refreshed.
         */
        fun setSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition)
            }
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }
    }

    private val cachedViews = mutableMapOf<Int, View>()
    private var customAvatar: EditConfig.CustomAvatar? = null
    private val adapter = AvatarAdapter()
    var listener: AvatarSelectListener? = null
    /**
     * Crop size handed to the image picker; it stays 1 by 1 until setSize is called.
     */
    private var size = Size(1, 1)

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_avatar, this, true)
        findCachedView<RecyclerView>(R.id.rvAvatar).layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        findCachedView<RecyclerView>(R.id.rvAvatar).adapter = adapter
        // The clicked bean is taken from adapter.data by position, so handleItemClick can branch
        // on its type.
        adapter.setOnItemClickListener { quickAdapter, view, pos ->
            handleItemClick(quickAdapter, view, pos, adapter.data[pos])
        }
    }

    /**
     * Each branch updates the bound config before moving the highlight and notifying, so the
     * listener receives the new choice. With no bound config the bean calls are skipped, but the
     * highlight still moves.
     */
    private fun handleItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, pos: Int, data: CustomAvatarBean) {
        when (data.itemType) {
            -1 -> {
                customAvatar?.customAvatarBean?.disable()
                adapter.setSelectedPosition(pos)
                notifyListener()
            }
            0 -> {
                // pick one picture cropped to the widget's size
                WidgetHelper.instance.openImagePicker(
                    context,
                    1,
                    size.width,
                    size.height,
                    object : WidgetHelper.ListCallback {
                        override fun onResult(result: List<String>) {
                            // An empty picker result leaves both the config and the highlighted
                            // row unchanged.
                            if (result.isNotEmpty()) {
                                customAvatar?.customAvatarBean?.picture(result[0])
                                adapter.setSelectedPosition(pos)
                                notifyListener()
                            }
                        }
                    }
                )
            }
            1 -> {
                customAvatar?.customAvatarBean?.otherResource(data.resName)
                adapter.setSelectedPosition(pos)
                notifyListener()
            }
        }
    }


    /**
     * Types -1 and 0 match any item of the same type, type 1 items match only on equal resName,
     * and mixed types never match. Example: a type 1 item named x matches another type 1 item
     * named x, but not one named y or any type 0 item.
     */
    private fun isSameItem(a: CustomAvatarBean, b: CustomAvatarBean): Boolean {
        if (a.itemType == -1 && b.itemType == -1) {
            return true
        }
        if (a.itemType == 0 && b.itemType == 0) {
            return true
        }
        return if (a.itemType == 1 && b.itemType == 1) {
            a.resName == b.resName
        } else {
            false
        }
    }

    /**
     * Nothing is reported until bind has supplied a config.
     */
    private fun notifyListener() {
        customAvatar?.let {
            listener?.onAvatarSelected(it)
        }
    }

    fun setSize(size: Size) {
        this.size = size
    }

    fun bind(data: EditConfig.CustomAvatar, datum: ArrayList<CustomAvatarBean>) {
        customAvatar = data
        adapter.setList(datum)
        val index = adapter.data.indexOfFirst {
            isSameItem(it, data.customAvatarBean)
        }
        // If no entry matches the config's bean, the first entry is highlighted instead.
        adapter.setSelectedPosition(if (index >= 0) index else 0)
        findCachedView<TextView>(R.id.tvTitle).text = data.title
    }

    /**
     * Finds a child once and serves later calls from cachedViews. A failed lookup is not cached,
     * so it is tried again on the next call.
     */
    private inline fun <reified T : View> findCachedView(id: Int): T {
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById<T?>(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view as T
    }

    /**
     * After clearing, the next findCachedView call looks each view up again.
     */
    fun clearCachedViews() {
        cachedViews.clear()
    }

}
