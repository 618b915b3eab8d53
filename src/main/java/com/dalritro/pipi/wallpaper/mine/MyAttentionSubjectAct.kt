/*
 * Lists the topics the user follows, page by page. loadData posts the current page number and
 * parses the reply's list of TagGroupBean with Gson, then switches to the UI thread for
 * showTopics. A failed call is shown like an empty page. showTopics replaces the list on page 1
 * and appends later pages. The load-more module calls loadData again when the list is scrolled to
 * its end.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

import org.json.JSONObject

import unnamed.ApiCallbacks
import unnamed.EventTracker
import unnamed.StringDecoder

/** The topics the user follows, each with its wallpapers; a topic opens its wallpaper list. */
class MyAttentionSubjectAct : BaseActivity() {

    private val adapter: HotSubjectAdapter by lazy { HotSubjectAdapter(this) }
    /**
     * This is the next page to request. It starts at 1 and grows only after a page that brought
     * items.
     */
    private var page = 1

    override fun getLayoutId() = R.layout.activity_my_attention_subject

    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.rcvAttentionList).apply {
            layoutManager = LinearLayoutManager(this@MyAttentionSubjectAct)
            // The this@ label is needed because inside apply, adapter names the RecyclerView's own
            // property.
            adapter = this@MyAttentionSubjectAct.adapter
        }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    override fun loadData() {
        super.loadData()
        val params = JSONObject().apply { put(StringDecoder.decrypt(""), page) }
        EventTracker().postTagGroupList(params, object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                // A null parse result becomes an empty list, which ends loading in showTopics.
                val list = GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                    json?.optString(StringDecoder.decrypt("")),
                    GsonUtils.getListType(TagGroupBean::class.java)
                ) ?: ArrayList()
                runOnUiThread { showTopics(list) }
            }

            override fun onFailure(json: JSONObject?) {
                // A failure is handled like an empty page. On page 1 it clears the list and shows
                // the empty view, and on later pages it ends load-more.
                runOnUiThread { showTopics(ArrayList()) }
            }
        })
    }

    private fun showTopics(list: ArrayList<TagGroupBean>) {
        // Page 1 replaces the data, so a reload does not add the same topics twice.
        if (page == 1) {
            adapter.setList(list)
            if (list.isEmpty()) {
                val empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getString(R.string.attention_empty)
                adapter.setEmptyView(empty)
            }
        } else {
            adapter.addData(list)
        }
        // An empty page ends load-more. Otherwise page moves on: after page 1 returns items, the
        // next scroll asks for page 2.
        if (list.isEmpty()) adapter.loadMoreModule.loadMoreEnd() else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }
}
