/*
 * Shows a vertical list of photo groups from an EditConfig.MultiPhotoSelect, one row per group.
 * Each row is a horizontal strip that starts with an add tile, followed by that group's photos,
 * with an "n/max" counter. Tapping the add tile opens WidgetHelper's image picker, sized with that
 * group's entry in aspectRatios. Picked photos, and deleted ones, change both the row's adapter
 * and the matching group held in selectConfig, and then selectedListener is told. Call
 * updateAspectRatios before photos are picked, or the picker gets a 1 by 1 size.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.WidgetHelper
import unnamed.decrypt

/**
 * 多图选择控件
 *
 * 通过OnPhotoSelectedListener回调通知照片点击和数据变化
 */
class MultiPhotoSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Kept so removePhoto and addPhotos can edit the groups in place; while it is null, those
     * edits do nothing.
     */
    private var selectConfig: EditConfig.MultiPhotoSelect? = null
    private val photoAdapter = MultiPhotoSelectAdapter()
    /**
     * Told about taps on existing photos, and about each add or delete in a group.
     */
    var selectedListener: OnPhotoSelectedListener? = null

    /**
     * 回调接口：通知照片点击和数据变化
     */
    interface OnPhotoSelectedListener {
        /**
         * position is the group's row index; photoIndex counts only real photos, so it skips the
         * add tile at the front of the row.
         */
        fun onPhotoClicked(position: Int, photoIndex: Int)
        fun onPhotoRemoved(position: Int)
    }

    /**
     * The layout is inflated straight into this LinearLayout, and its RecyclerView stacks one row
     * per group.
     */
    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_mutli_photo_select,
            this
        )

        findViewById<RecyclerView>(R.id.rvMultiPhotos).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = photoAdapter
        }
    }

    /**
     * Read by group index: entry i gives the width and height passed to the picker for group i.
     */
    var aspectRatios: MutableList<Size> = mutableListOf()

    /**
     * 更新宽高比信息
     */
    fun updateAspectRatios(ratios: List<Size>) {
        // Copies the entries into this view's own list rather than keeping the caller's list.
        aspectRatios.clear()
        aspectRatios.addAll(ratios)
    }

    fun setSelectConfig(config: EditConfig.MultiPhotoSelect) {
        selectConfig = config
        // The groups in config.photos become the rows of the outer list.
        photoAdapter.setNewData(config.photos)
    }

    /**
     * 多照片选择适配器
     *
     * 功能：
     * - 显示每个多照片组的标题和适配器
     * - 处理图片选择和删除操作
     * - 通过回调接口通知数据变化和点击事件
     */
    inner class MultiPhotoSelectAdapter :
        BaseQuickAdapter<MultiPhotoListBean, BaseViewHolder>(R.layout.item_widget_detail_mutli_photo_select_list) {
        /**
         * Right-hand titles by row position; they are filled only when there are exactly two or
         * three groups.
         */
        private val titles = mutableListOf<String>()

        /**
         * Titles are rebuilt before super.setNewData so they are ready when the rows bind.
         */
        override fun setNewData(data: MutableList<MultiPhotoListBean>?) {
            titles.clear()
            when {
                data?.size == 3 -> {
                    titles.add("".decrypt())
                    titles.add("".decrypt())
                    titles.add("".decrypt())
                }

                data?.size == 2 -> {
                    titles.add("".decrypt())
                    titles.add("".decrypt())
                }
            }
            super.setNewData(data)
        }

        override fun convert(holder: BaseViewHolder, item: MultiPhotoListBean) {
            val tvTitle = holder.getView<TextView>(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle)
            val tvRightTitle = holder.getView<TextView>(R.id.tvRightTitle)
            // Guards the index; with one or four groups titles is empty, so every row gets an
            // empty right title.
            val title = if (holder.bindingAdapterPosition < titles.size) {
                titles[holder.bindingAdapterPosition]
            } else {
                ""
            }
            tvTitle.text = "".decrypt()
            tvRightTitle.text = title

            val counter = holder.getView<TextView>(R.id.tvCount)

            val itemList = holder.getView<RecyclerView>(R.id.rvItemList)

            // A new layout manager and inner adapter are made on each bind; the listeners below
            // capture this row's counter, group and adapter.
            itemList.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
            val itemAdapter = PhotoSelectAdapter()
            itemList.adapter = itemAdapter

            // The add tile sits at index 0, so a tap on the second photo gives position 2 and
            // photoIndex 1.
            itemAdapter.setOnItemClickListener { adapter, view, position ->
                val photo = adapter.getItem(position)
                if (photo !is MultiPhotoBean) return@setOnItemClickListener

                // The group index is read when the click happens, not when the row was bound.
                val selectIndex = holder.bindingAdapterPosition
                if (photo.itemType == 1) {
                    // 点击添加按钮，打开图片选择
                    openPhotoPicker(counter, selectIndex, item, itemAdapter)
                } else {
                    // 通过回调通知点击事件
                    selectedListener?.onPhotoClicked(selectIndex, position - 1)
                }
            }

            itemAdapter.setDeleteOnClickListener(object : PhotoSelectAdapter.OnDeleteListener {
                override fun onDeleteClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
                    // Drops stale positions such as -1 from a holder that is no longer bound.
                    if (position < 0 || position >= adapter.data.size) return
                    val photo = adapter.getItem(position)
                    if (photo !is MultiPhotoBean) return

                    // The photo leaves the row adapter first so the counter counts the new size,
                    // then the same object is removed from the group in selectConfig.
                    adapter.remove(position)
                    updateCounter(counter, item, itemAdapter)
                    val pos = holder.bindingAdapterPosition

                    // 更新数据
                    removePhoto(pos, photo)

                    // 通过回调通知数据变化
                    selectedListener?.onPhotoRemoved(pos)
                }
            })

            // A new list with the add tile (itemType 1) first and the group's photos after it, so
            // the tile never goes into item.photos.
            val photos = arrayListOf<MultiPhotoBean>(
                MultiPhotoBean(
                    itemType = 1
                )
            )
            photos.addAll(item.photos)
            itemAdapter.setNewData(photos)

            updateCounter(counter, item, itemAdapter)
        }

        private fun updateCounter(
            counter: TextView,
            item: MultiPhotoListBean,
            itemAdapter: PhotoSelectAdapter
        ) {
            // One is subtracted for the add tile and the result is kept at zero or above; for the
            // tile plus 3 photos with maxNum 9, the counter reads "3/9".
            val itemCount = itemAdapter.data.size - 1
            val validCount = if (itemCount > 0) {
                itemCount
            } else {
                0
            }
            counter.text = "${validCount}/${item.maxNum}"
        }

        private fun openPhotoPicker(
            tvCount: TextView,
            selectIndex: Int,
            item: MultiPhotoListBean,
            itemAdapter: PhotoSelectAdapter
        ) {
            // Slots left: with maxNum 5 and the tile plus 2 photos, 5 - 2 = 3 photos may be
            // picked; a full row opens no picker.
            val photoCount = item.maxNum - (itemAdapter.data.size - 1)
            if (photoCount <= 0) return

            if (itemAdapter.data.size >= item.maxNum + 1) return

            val ratio: Float
            val height: Float
            // A group with no aspect-ratio entry gets a width and height of 1 and 1.
            if (aspectRatios.size > selectIndex) {
                val size = aspectRatios[selectIndex]
                ratio = size.width.toFloat()
                height = size.height.toFloat()
            } else {
                ratio = 1f
                height = 1f
            }
            WidgetHelper.instance.openImagePicker(
                context,
                photoCount,
                ratio,
                height,
                object : WidgetHelper.ListCallback {
                    // Each returned path becomes a type 0 photo and is added after the existing
                    // ones, in the row and in the group alike.
                    override fun onResult(list: List<String>) {
                        val photos =
                            list.map { MultiPhotoBean(fileUrl = it) }.toMutableList()
                        itemAdapter.addData(photos)

                        updateCounter(tvCount, item, itemAdapter)

                        //修改数据
                        addPhotos(selectIndex, photos)
                        
                        // 通过回调通知数据变化
                        selectedListener?.onPhotoRemoved(selectIndex) // 使用onPhotoRemoved作为数据变化通知
                    }
                }
            )
        }
    }

    /**
     * 图片选择列表适配器
     *
     * 功能：
     * - 显示选中的图片列表
     * - 处理图片删除操作
     * - 显示添加按钮
     */
    class PhotoSelectAdapter :
        BaseMultiItemQuickAdapter<MultiPhotoBean, BaseViewHolder>() {
        /**
         * The adapter is passed along so the handler can read and remove the tapped item.
         */
        interface OnDeleteListener {
            fun onDeleteClick(adapter: BaseQuickAdapter<*, *>, position: Int)
        }

        private var deleteListener: OnDeleteListener? = null

        fun setDeleteOnClickListener(listener: OnDeleteListener?) {
            this.deleteListener = listener
        }

        fun getDeleteOnClickListener(): OnDeleteListener? = deleteListener

        /**
         * Type 0 is a chosen photo and type 1 the add tile; these numbers must match the itemType
         * values that the rows above set and test.
         */
        init {
            addItemType(
                0,
                R.layout.item_widget_detail_multi_photo_selected
            )
            addItemType(
                1,
                R.layout.item_widget_detail_multi_photo_selected_add
            )
        }

        /**
         * Only chosen photos get an image load and a delete button; the add tile needs no binding
         * here.
         */
        override fun convert(holder: BaseViewHolder, item: MultiPhotoBean) {
            if (item.itemType == 0) {
                val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)
                Glide.with(context).load(item.fileUrl).into(
                    ivPhoto
                )
                val ivDelete = holder.getView<ImageView>(R.id.ivDelete)
                ivDelete.setOnClickListener {
                    // The position is read at click time so that it stays right after earlier
                    // removals in the same row.
                    deleteListener?.onDeleteClick(this, holder.bindingAdapterPosition)
                }
            }
        }
    }

    /**
     * 移除照片
     * @param position 组位置
     * @param photo 照片数据
     */
    private fun removePhoto(position: Int, photo: MultiPhotoBean) {
        // With no config, or a position out of range, nothing is changed.
        selectConfig?.let { config ->
            if (position >= 0 && position < config.photos.size) {
                config.photos[position].photos.remove(photo)
            }
        }
    }

    /**
     * 添加照片
     * @param position 组位置
     * @param photos 照片列表
     */
    private fun addPhotos(position: Int, photos: List<MultiPhotoBean>) {
        // Same bounds rule as removePhoto: an index outside config.photos leaves the data as it
        // was.
        selectConfig?.let { config ->
            if (position >= 0 && position < config.photos.size) {
                config.photos[position].photos.addAll(photos)
            }
        }
    }
}
