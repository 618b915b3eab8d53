/*
 * Shows a paged two-column grid of QR code wallpapers fetched by POST requests, and reports
 * analytics events for opening, leaving, tapping and scrolling. Loading starts once views are
 * ready: refreshing the layout runs its onRefresh block, which posts the current page index and
 * PAGE_SIZE, then adds the returned beans. Each page load writes hasMore and the scroll listener
 * reads it, so the bottom-of-list event depends on the latest page's size. Tapping a cover opens
 * the detail screen with that bean.
 */
package com.dalritro.pipi.wallpaper.qrcode.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverGridLayoutManager
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.AnalyticsHelper
import unnamed.RequestParams
import unnamed.StringDecoder
import unnamed.dpToPxFromInt
import unnamed.loadRoundedImage

/**
 * 二维码壁纸列表
 * 一个详细的列表界面，展示分页列表数据
 */
class QRCodeWpListActivity : BaseVBActivity<ActivityQrcodeWpListBinding, ViewModel>() {
    
    companion object {
        /**
         * Sent with each request and compared against each response size to decide paging.
         */
        private const val PAGE_SIZE = 20
        
        fun start(context: Context) {
            context.startActivity(Intent(context, QRCodeWpListActivity::class.java))
        }

    }

    
    // 最后一次加载的数据不足一页时为 true
    private var hasMore = false
    
    /**
     * The back event is reported after super has handled the press, so it fires while the activity
     * is finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        reportEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
    }

    /**
     * Starts the first load; without it the grid stays empty until the user pulls to refresh.
     */
    override fun onViewsReady() {
        // 初始刷新
        binding.refreshLayout.refresh()
    }


    override fun initViews(savedInstanceState: Bundle?) {
        // 事件上报
        reportEvent("", StringDecoder.decrypt(""))
        
        // 设置返回按钮
        binding.backButton.setOnClickListener { onBackPressed() }
        
        // 初始化列表
        initList()
    }


    
    private fun initList() {
        // 设置2列网格布局
        binding.recyclerView.grid(2).divider {
            // 添加网格分割线
            orientation = DividerOrientation.VERTICAL
            // Both divider orientations use 8 dp converted for this activity's density, giving
            // equal gaps between columns and between rows.
            setDivider(dpToPxFromInt(8, this@QRCodeWpListActivity))
        }.divider {
            // 添加网格分割线
            orientation = DividerOrientation.HORIZONTAL
            setDivider(dpToPxFromInt(8, this@QRCodeWpListActivity))
        }.setup {
            // 注册item布局
            addType<QRCodeWpBean>(R.layout.item_activity_qrcode_wp_list)
            
            // 设置点击事件
            onClick(R.id.iv_cover) {
                // The tapped model is passed whole to the detail screen, and its id goes along as
                // the event's extra data.
                val item = getModel<QRCodeWpBean>()
                // 上报事件
                reportEvent(
                    StringDecoder.decrypt(""), 
                    StringDecoder.decrypt(""),
                    item.id.toString()
                )
                QRCodeWpDetailActivity.start(context, item)
            }
            
            // 绑定数据
            onBind {
                val item = getModel<QRCodeWpBean>()
                val itemBinding = getBinding<ItemActivityQrcodeWpListBinding>()

                // The preview URL is trimmed of surrounding whitespace before loading, with
                // corners rounded by 8 dp to match the divider spacing.
                itemBinding.coverImage.loadRoundedImage(item.previewImage.trim(), dpToPxFromInt(8, context))
                // 设置壁纸名称
                itemBinding.nameText.text = item.wallpaperName
            }
        }
        
        // 设置刷新和加载监听
        binding.refreshLayout.onRefresh {
            scope {
                // The body carries the layout's current page index, PAGE_SIZE and a fixed 11;
                // await suspends inside the layout's scope until the list arrives.
                val result = Post<List<QRCodeWpBean>>(StringDecoder.decrypt("")) {
                    json(
                        RequestParams(
                            StringDecoder.decrypt("") to StringDecoder.decrypt(""),
                            StringDecoder.decrypt("") to binding.refreshLayout.index,
                            StringDecoder.decrypt("") to PAGE_SIZE,
                            StringDecoder.decrypt("") to 11
                        )
                    )
                }.await()

                // The lambda's return tells the layout whether another page may be requested: 20
                // items returns true and keeps loading on, while 7 returns false, ends paging and
                // sets hasMore to true.
                addData(result) {
                    hasMore = result.size < PAGE_SIZE
                    result.size >= PAGE_SIZE
                }
            }
        }
        
        // 监听滚动到底部
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                
                // Checks run only when scrolling stops, not while the list moves.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportEvent("", StringDecoder.decrypt(""))
                    
                    val layoutManager = binding.recyclerView.
                         layoutManager as HoverGridLayoutManager
                    // Only fully visible items count, so the last card must be entirely on screen,
                    // and the latest page short, before the bottom event fires.
                    val lastVisibleItem = 
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    
                    // 判断是否滚动到底
                    if (lastVisibleItem == layoutManager.itemCount - 1 && hasMore) {
                        // 上报事件
                        reportEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                    }
                }
            }
        })
    }


    /**
     * Each event shares the same entity, event name and function key; callers vary only page id,
     * action id and the extra, which defaults to empty.
     */
    private fun reportEvent(pageId: String, actionId: String, extra: String = "") {
        AnalyticsHelper.track2(
            entName  = StringDecoder.decrypt(""),
            params = AnalyticsHelper.buildParams(
                eventName  = StringDecoder.decrypt(""),
                functionKey  = StringDecoder.decrypt(""),
                pageId = pageId,              // 页面ID
                actionId = actionId,            // 行为ID
                extraInfo = extra                // 额外数据
            )
        )
    }

}
