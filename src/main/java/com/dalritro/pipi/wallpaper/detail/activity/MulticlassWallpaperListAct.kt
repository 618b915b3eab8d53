/*
 * Shows a three-column grid of wallpapers from one list, chosen by a post type code in the
 * launching Intent. loadWallpapers sends that code in a JSON request and keeps only items with a
 * video URL. Tapping an item opens MultiWallpaperDetailAct with the item as JSON, plus the same
 * post type.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.EventTracker
import unnamed.StringDecoder

/*
 * 多壁纸：从“我的收藏/下载/历史”中挑选视频壁纸加入轮换列表
 */
class MulticlassWallpaperListAct : BaseActivity() {

    /** 列表来源 */
    enum class PostType(val code: Int, val typeName: String) {
        /**
         * code is the value carried under postTypeKey and sent in the request; typeName is what
         * getPostTypeName returns.
         */
        COL(1, "收藏"),
        DOWNLOAD(2, "下载"),
        HISTORY(3, "历史")
    }

    private var postType = PostType.COL.code

    private val adapter = object : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_wallpaper_list) {
        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            Glide.with(context).load(item.coverUrl).into(holder.itemView.findViewById<ImageView>(R.id.ivCover))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper_list

    override fun initParams() {
        super.initParams()
        // A missing extra falls back to the favorites list, code 1.
        postType = intent.getIntExtra(postTypeKey, PostType.COL.code)
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.rvMulticlassList)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, MultiWallpaperDetailAct::class.java)
            // The item travels as a Gson JSON string, so the detail screen builds its own object
            // rather than sharing the adapter's.
            intent.putExtra(MultiWallpaperDetailAct.intentExtraKey, GsonUtils.toJson(adapter.data[position]))
            intent.putExtra(postTypeKey, postType)
            startActivity(intent)
        }
        loadWallpapers()
    }

    private fun loadWallpapers() {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), postType)
        val onLoaded: (ArrayList<WallPaperBean>) -> Unit = { list ->
            // 只有视频壁纸能加入轮换
            adapter.setList(list.filter { !it.videoUrl.isNullOrEmpty() })
        }
        // Favorites and the other two lists use different callback classes; both receive the same
        // onLoaded filter.
        if (postType == PostType.COL.code) {
            EventTracker().postJson(json, MulticlassWallpaperListActCallback1(onLoaded))
        } else {
            EventTracker().postJson(json, MulticlassWallpaperListActCallback2(onLoaded))
        }
    }

    companion object {
        @JvmStatic
        val postTypeKey: String = "multiclass_post_type"

        @JvmStatic
        fun getKey(): String = postTypeKey

        /**
         * Looks up the name by code. A code with no entry, such as 4, yields an empty string.
         */
        @JvmStatic
        fun getPostTypeName(code: Int): String =
            PostType.values().firstOrNull { it.code == code }?.typeName ?: ""
    }
}
