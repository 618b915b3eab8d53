/*
 * Shows a list of fixed issue entries with a close button, and passes the picked entry or a close
 * click to an IssuesPopListener. The constructor defers setup with post. Setup inflates the list
 * layout into this view, wires the clicks, then fills the adapter. Views are found through an
 * id-keyed cache that later lookups reuse.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/**
 * 问题选择弹窗
 */
class IssuesPopLayout: RelativeLayout {

    /**
     * 问题选择回调
     */
    interface IssuesPopListener {
        /**
         * 问题选择
         */
        fun onIssueSelected(issue: IssuesEnum)


        /**
         * 关闭按钮点击
         */
        fun onClose()
    }


    inner class IssuesSelectAdapter: BaseQuickAdapter<IssuesEnum, BaseViewHolder>(R.layout.item_text_lock_secret_protection_issues_pop_list) {
        override fun convert(holder: BaseViewHolder, item: IssuesEnum) {
            // Each row shows the entry's key in textDetail.
            holder.itemView.findViewById<TextView>(R.id.textDetail).text = item.key
        }
    }
    private var listener: IssuesPopListener? = null
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * This exists from construction, but it is only attached to the RecyclerView and filled once
     * the deferred setup runs.
     */
    private val issueAdapter = IssuesSelectAdapter()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // 布局初始化放到 post 中执行
        post {
            initLayout()
        }
    }

    private fun initRecyclerView() {
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection_issues_pop_list, this)
        getCachedView(R.id.popRecyclerView).let {
            it as RecyclerView
        }.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = issueAdapter
        }
    }

    private fun initLayout() {
        // The order matters: the layout must be inflated before setupListeners looks up the close
        // button, or that lookup finds nothing.
        initRecyclerView()
        setupListeners()
        loadIssues()
    }

    private fun setupListeners() {
        issueAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as IssuesEnum
            listener?.onIssueSelected(item)
        }
        (getCachedView(R.id.close) as ImageView).setOnClickListener {
            listener?.onClose()
        }
    }

    private fun loadIssues() {
        // The list is always these six entries in this order, and setList replaces any earlier
        // contents.
        val issues = mutableListOf<IssuesEnum>(
            IssuesEnum.issues_1,
            IssuesEnum.issues_2,
            IssuesEnum.issues_3,
            IssuesEnum.issues_4,
            IssuesEnum.issues_5,
            IssuesEnum.issues_6
        )
        issueAdapter.setList(issues)
    }

    fun setListener(listener: IssuesPopListener) {
        this.listener = listener
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        // On a miss the view is looked up with findViewById. A null result is not stored, so a
        // lookup made before inflation is tried again next time instead of staying null.
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
