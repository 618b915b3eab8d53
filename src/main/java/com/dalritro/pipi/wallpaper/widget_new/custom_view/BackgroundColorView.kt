/*
 * Shows a horizontal strip of widget background choices: a disabled entry, a photo entry, a type-2
 * entry, five built-in images and sixteen solid colors. It also reports which one the user taps.
 * The list and adapter are built eagerly, but the child layout is inflated and the RecyclerView
 * wired only in a posted runnable. A tap updates the adapter's selected position and rebinds every
 * row so the old mark clears, then logs an analytics event and calls the registered
 * ColorChooseListener. Photo entries first pass through a storage-permission request and an image
 * picker, and commit only when a path comes back.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.item_widget_config_for_backgroud_color_list_type0.view.colorImageView
import kotlinx.android.synthetic.main.item_widget_config_for_backgroud_color_list_type0.view.colorSelectlabel
import kotlinx.android.synthetic.main.item_widget_config_for_backgroud_color_list_type3.view.imgPreView
import kotlinx.android.synthetic.main.item_widget_config_for_backgroud_color_list_type3.view.tvColor
import kotlinx.android.synthetic.main.widget_detail_customization_background_color.view.recyclerView
import unnamed.AnalyticsHelper
import unnamed.StringDecoder
import unnamed.WidgetHelper

class BackgroundColorView @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null) : ConstraintLayout(context, attrs) {
    /**
     * Built once and never changed; the first constructor argument runs 0 to 23 in list order, and
     * the second takes values from the same set as the adapter's registered item types (-1, 0, 1,
     * 2, 3).
     */
    private val choices = ArrayList<BackgroundColorChoose>().apply {
        add(BackgroundColorChoose(0,-1))
        add(BackgroundColorChoose(1,3))
        add(BackgroundColorChoose(2,2))
        add(BackgroundColorChoose(3,1).apply {
            // Entries of type 1 carry a mipmap resource that convert applies with
            // setBackgroundResource.
            resId = R.mipmap.bg_widget_backgroud_1
        })
        add(BackgroundColorChoose(4,1).apply {
            resId = R.mipmap.bg_widget_backgroud_2
        })
        add(BackgroundColorChoose(5,1).apply {
            resId = R.mipmap.bg_widget_backgroud_3
        })
        add(BackgroundColorChoose(6,1).apply {
            resId = R.mipmap.bg_widget_backgroud_4
        })
        add(BackgroundColorChoose(7,1).apply {
            resId = R.mipmap.bg_widget_backgroud_5
        })
        add(BackgroundColorChoose(8,0).apply {
            // Entries of type 0 carry a color string that convert passes to Color.parseColor,
            // which throws IllegalArgumentException if the string cannot be parsed.
            this.color = StringDecoder.decode("")
        })
        add(BackgroundColorChoose(9,0).apply {
            this.color = StringDecoder.decode("")
        })
        add(BackgroundColorChoose(10,0).apply {
            this.color = StringDecoder.decode("")
        })
        add(BackgroundColorChoose(11,0).apply {
            this.color = StringDecoder.decode("")
        })
        add(BackgroundColorChoose(12,0).apply {
            this.color = StringDecoder.decode("")
        })
        add(BackgroundColorChoose(13,0).apply {
            this.color = StringDecoder.decode("")
        })
        add(BackgroundColorChoose(14,0).apply {
            this.color = StringDecoder.decode("")
        })
        add(BackgroundColorChoose(15,0).apply {
            this.color = StringDecoder.decode("")
        })
        add(BackgroundColorChoose(16,0).apply {
            this.color = StringDecoder.decode("")
        })
        add(BackgroundColorChoose(17,0).apply {
            this.color = StringDecoder.decode("")
        })
        add(BackgroundColorChoose(18,0).apply {
            this.color = StringDecoder.decode("")
        })
        add(BackgroundColorChoose(19,0).apply {
            this.color = StringDecoder.decode("")
        })
        add(BackgroundColorChoose(20,0).apply {
            this.color = StringDecoder.decode("")
        })
        add(BackgroundColorChoose(21,0).apply {
            this.color = StringDecoder.decode("")
        })
        add(BackgroundColorChoose(22,0).apply {
            this.color = StringDecoder.decode("")
        })
        add(BackgroundColorChoose(23,0).apply {
            this.color = StringDecoder.decode("")
        })
    }
    /**
     * Created before init runs, so applyBackgroundColor can set a selection even before the posted
     * setup has attached the adapter.
     */
    private val adapter = BackgroundColorAdapter()
    /**
     * Stays null until setListeners is called; taps then still select and log, but notify no one.
     */
    private var listener:ColorChooseListener? = null
    /**
     * Defaults to 1:1; its width and height are handed to the image picker when a photo entry is
     * tapped.
     */
    var aspectRatio = Size(1,1)

    init {
        // 布局完成后再初始化列表
        post {
            // Order matters here: the layout must be inflated before recyclerView is touched, and
            // the list is filled last, once the adapter is attached.
            setupRecyclerView()
            bindItemClick()
            refreshChoices()
        }
    }

    /**
     * 默认布局高度
     */
    fun getLayoutHeight():Int {
        // The dimension is converted to whole pixels by truncation and used as the fixed height of
        // the inflated child.
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)
    }
    private fun getMyLayoutParams():RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getLayoutHeight())
    }

    fun updateAspectRatio(size: Size?) {
        // A null size keeps the previous ratio.
        size?.let {
            this.aspectRatio = size
        }
    }

    fun setListeners(listener: ColorChooseListener){
        this.listener = listener
    }

    fun refreshChoices(){
        // Hands the same fixed choices list to the adapter on every call.
        adapter.setList(choices)
    }

    fun applyBackgroundColor(backgroundColor: EditConfig.BackgroundColor){
        // The stored index is used directly as an adapter position, so 5 marks the sixth row, the
        // third built-in image.
        val index = backgroundColor.backgroundColor.index;
        if(index >= 0){
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()
        } else {
            // Any negative index becomes -1, which equals no layoutPosition, so no row shows a
            // mark.
            adapter.selectedPosition = -1
            adapter.notifyDataSetChanged()
        }
    }

    interface ColorChooseListener{
        fun onChoose(backgroundColor: BackgroundColorChoose)
    }

    private fun setupRecyclerView(){
        // Inflated without a parent and added with explicit params, so the params given here
        // decide its size.
        addView(LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_color, null),getMyLayoutParams())
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    private fun bindItemClick(){
        // Item type 3 needs a picked image before anything is committed; every other type,
        // including the disabled -1 entry, is selected at once.
        adapter.setOnItemClickListener{ _, _, position ->
            val item = adapter.data[position]
            // 照片类型需先选择图片
            if(item.itemType == 3){
                pickImage { select ->
                    if (!TextUtils.isEmpty(select)){
                        Tag.log(
                            StringDecoder.decode("") + select.toString()
                        )
                        // The path is stored on the item itself before the listener receives it.
                        item.filePath = select
                        // The selection changes only after a nonempty path arrives; a cancelled or
                        // empty pick leaves the previous mark in place.
                        adapter.selectedPosition = position
                        adapter.notifyDataSetChanged()

                        // On both branches, analytics is sent before the listener is called.
                        notifyChoice(item)

                        listener?.onChoose(item)
                    }
                }
            } else {
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()

                notifyChoice(item)

                listener?.onChoose(item)
            }
        }
    }

    private fun pickImage(callback:(String)->Unit) {
        // The permission is requested from whichever activity is on top, not from this view's
        // context.
        PermissionHelper.requestPermission4RW(ActivityUtils.getTopActivity(),object : PermissionHelper.PermissionResultCallback {
            override fun onGranted() {
                // Requests a single image at the current aspectRatio; this runs only after
                // permission is granted.
                WidgetHelper.openImagePicker(context, 1, aspectRatio.width, aspectRatio.height,object : WidgetHelper.ListCallback {
                    override fun onResult(list: List<String>) {
                        // An empty result is dropped, so the click handler's callback never runs.
                        if (list.isNotEmpty()) {
                            callback.invoke(list[0])
                        }
                    }
                })
            }
            override fun onDenied() {
                // A denial only shows a toast; the callback never runs.
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    // 上报背景选择事件
    private fun notifyChoice(item: BackgroundColorChoose) {
        // Types 3 and 2 get their own extra1 value, while types 0, 1 and -1 share the else value.
        // extra2 and extra3 fall back to empty strings when there is no pending unlock or its
        // activity reference is gone.
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                page = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                event = StringDecoder.decode(""),
                extra1 = when(item.itemType){
                    3 -> {
                        StringDecoder.decode("")
                    }
                    2 -> {
                        StringDecoder.decode("")
                    }
                    else -> {
                        StringDecoder.decode("")
                    }
                },
                extra2 = WidgetDetailAct.getPendingUnlock()?.weakAct?.get()?.getCurrentWidgetText() ?: "",
                extra3 = WidgetDetailAct.getPendingUnlock()?.unlockWay ?: ""
            )
        )
    }

    inner class BackgroundColorAdapter: BaseMultiItemQuickAdapter<BackgroundColorChoose,BaseViewHolder>(){
        /**
         * Starts at -1000, which equals no layoutPosition, so nothing is marked until a tap or
         * applyBackgroundColor.
         */
        var selectedPosition = -1000
        init {
            // Maps each item type to its row layout; type -1 gets a layout, but convert binds
            // nothing for it.
            addItemType(-1,R.layout.item_widget_config_for_backgroud_color_list_disable)
            addItemType(0,R.layout.item_widget_config_for_backgroud_color_list_type0)
            addItemType(1,R.layout.item_widget_config_for_backgroud_color_list_type1)
            addItemType(2,R.layout.item_widget_config_for_backgroud_color_list_type2)
            addItemType(3,R.layout.item_widget_config_for_backgroud_color_list_type3)
        }
        override fun convert(holder: BaseViewHolder, item: BackgroundColorChoose) {
            // Only types 0 and 1 show a selection mark, so types 2 and 3 look the same whether
            // selected or not.
            when(item.itemType){
                0 -> {
                    //颜色背景
                    holder.itemView.colorImageView.setBackgroundColor(Color.parseColor(item.color))
                    // 根据选中状态添加选择标记
                    if (selectedPosition == holder.layoutPosition){
                        holder.itemView.colorSelectlabel.visibility = View.VISIBLE
                    } else {
                        holder.itemView.colorSelectlabel.visibility = View.GONE
                    }
                }
                1 -> {
                    //内置图片背景
                    holder.itemView.colorImageView.setBackgroundResource(item.resId)
                    // 根据选中状态添加选择标记
                    if (selectedPosition == holder.layoutPosition){
                        holder.itemView.colorSelectlabel.visibility = View.VISIBLE
                    } else {
                        holder.itemView.colorSelectlabel.visibility = View.GONE
                    }
                }
                2 -> {
                    // Rows of type 2 only get their label text.
                    holder.itemView.tvColor.text = StringDecoder.decode("")
                }
                3 -> {
                    //照片
                    holder.itemView.apply {
                        // The preview is hidden on every bind, and filePath is not read here.
                        imgPreView.visibility = View.GONE
                        tvColor.text = StringDecoder.decode("")
                        // The background drawable is resolved through the adapter's context.
                        tvColor.background = ContextCompat.getDrawable(this@BackgroundColorAdapter.context, R.drawable.bg_white_s1_black_c204)
                    }
                }
            }
        }
    }
}
