/*
 * Shows a vertical list of decoration-permission tutorial rows and opens a video dialog for the
 * tapped row. initData fills the shared adapter with five DecorateItem rows, each pairing display
 * text with a CourseType. convert binds only that text to tvInfo. The click handler looks the row
 * up by position and hands its type to CourseVideoDialog through DialogBuilder. initViews attaches
 * the same adapter to rcvList.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog

import kotlinx.android.synthetic.main.activity_course_4_decorate.*

import unnamed.DialogBuilder
import unnamed.StringDecoder

class Course4DecorateAct : BaseActivity() {

    /**
     * Created on first access, so initViews, setListeners and initData all work on one instance,
     * and the click position matches its data list.
     */
    val adapter by lazy { Adapter() }

    data class DecorateItem(var info:String,var type:CourseType)

    class Adapter:BaseQuickAdapter<DecorateItem, BaseViewHolder>
        (R.layout.item_course_4_decorate_act_list){
        /**
         * Only info is shown; the row's type is read later, when the row is clicked.
         */
        override fun convert(holder: BaseViewHolder, item: DecorateItem) {
            holder.itemView.findViewById<TextView>(R.id.tvInfo).setText(item.info)
        }
    }

    /**
     * The item's type decides which course the dialog receives, with this activity as its context.
     */
    private fun showCourseVideo(item: DecorateItem) {
        DialogBuilder.Builder(this)
            .asCustom(
                CourseVideoDialog(
                    this,
                    item.type
                )
            )
            .show()
    }

    override fun initViews() {
        super.initViews()

        rcvList.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        rcvList.adapter = adapter
    }

    override fun setListeners() {
        super.setListeners()
        imgBack.setOnClickListener { finish() }
        // position indexes adapter.data, the list that initData fills.
        adapter.setOnItemClickListener { _, view, position ->
            try {
                showCourseVideo(adapter.data[position])
            }catch (e : Exception){

            }
        }
    }

    override fun initData() {
        super.initData()
        // setList replaces any earlier rows, so calling initData again still leaves five rows
        // rather than ten.
        adapter.setList(
            arrayListOf(
                DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_OPPO),
                DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_VIVO),
                DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_HW),
                DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_HONOR),
                DecorateItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_XM)
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_course_4_decorate
    }
}
