/*
 * One recommendation tab: a two-column grid that loads items for its tab code and the scene's info
 * string. Taps report the tapped item and the tab code to the click callback.
 */
package com.dalritro.pipi.wallpaper.detail.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.adapter.SetSuccessRecommendListAdapter
import unnamed.SetSuccessRecommendClickCallback
import unnamed.WallpaperApi2

/** 设置成功推荐弹窗的一页：按标签页取推荐内容，点击交给回调 */
class SetSuccessRecommendItemFragment : Fragment() {

    /**
     * tabCode and scene are read once in onViewCreated, so their setters must run before the view
     * is created. The click callback is read at tap time, so it can be set later.
     */
    private var tabCode: String = ""
    private var bean: BaseBean? = null
    private var scene: SetSuccessScene? = null
    private var clickCallback: SetSuccessRecommendClickCallback? = null
    private val api = WallpaperApi2()

    fun setTabCode(code: String) {
        tabCode = code
    }

    fun setBean(bean: BaseBean) {
        this.bean = bean
    }

    fun setScene(scene: SetSuccessScene) {
        this.scene = scene
    }

    fun setClickCallback(callback: SetSuccessRecommendClickCallback) {
        clickCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_set_success_recommend_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = SetSuccessRecommendListAdapter(tabCode)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvRecommend)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            clickCallback?.onRecommendClick(adapter.data[position], tabCode)
        }
        // A null scene sends an empty string. Results are dropped if the fragment is no longer
        // added or the list is null, so a late reply never touches a detached fragment.
        api.fetchWallpapers(scene?.info ?: "", tabCode, "1") { list ->
            if (isAdded && list != null) adapter.setList(list)
        }
    }
}
