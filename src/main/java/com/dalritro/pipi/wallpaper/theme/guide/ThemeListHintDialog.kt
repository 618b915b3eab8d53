/*
 * Shows a full-screen popup that previews one theme and lets the user either close it or open that
 * theme's detail screen. onCreate fills the views from the ThemeBean, wires the two click areas,
 * then calls DailyFlagStore.clearPrompt. Analytics go through trackEvent at three points: when the
 * popup is created, when the theme area is tapped and in onDismiss. Because the theme tap starts
 * ThemeDetailAct and then dismisses, that tap logs both the click event and the dismiss event.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AnalyticsHelper
import unnamed.DailyFlagStore
import unnamed.StringDecoder

class ThemeListHintDialog(mContext: Context, val item: ThemeBean) : BaseFullScreenPopupView(mContext) {

    /**
     * Kept as a field because the theme click handler builds and starts the Intent from it, while
     * the Glide calls use the view's own context.
     */
    var mContext: Context = mContext

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_list_hint_guide

    override fun onCreate() {
        super.onCreate()
        // 处理数据绑定
        bindData()
        // bindEvents also logs the display event, so that event is sent once per onCreate.
        bindEvents()

        DailyFlagStore.clearPrompt()
    }

    private fun bindData() {
        Glide.with(context).load(item.coverImg).into(findViewById<ImageView>(R.id.imgCover))
        // The avatar is loaded only when both author and headUrl are non-null; otherwise nothing
        // is loaded into imgAuthor and no placeholder is applied.
        item.author?.headUrl?.let { 
            Glide.with(context).load(it).placeholder(R.drawable.place_holder_c12).into(findViewById<CircleImageView>(R.id.imgAuthor))
        }
        
        // 更新UI元素
        findViewById<TextView>(R.id.tvName).text = item.themeTitle ?: ""
        // Null title, author name or usage text shows as empty text instead of "null".
        findViewById<TextView>(R.id.tvAuthor).text = item.author?.name ?: ""
        findViewById<TextView>(R.id.tvUseInfo).text = item.usedCountStr ?: ""
        
        // 获取VIP标识元素
        val vipTag = findViewById<ImageView>(R.id.vipLogo)
        
        // 确保无论item.vipFeatures为1或其他值都正确显示/隐藏VIP标识
        if (item.vipFeatures == 1) {
            // 显示VIP标识
            vipTag.visibility = VISIBLE
        } else {
            // 隐藏VIP标识
            vipTag.visibility = GONE
        }
    }

    private fun bindEvents() {
        // 记录展示打点
        trackEvent("", StringDecoder.decode(""))

        findViewById<ConstraintLayout>(R.id.dialogLayout).setOnClickListener {
            dismiss()
        }

        // 添加主题区域点击事件，跳转到主题详情页
        findViewById<ConstraintLayout>(R.id.themeContainer).setOnClickListener {
            // 记录点击打点
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            
            val intent = Intent(mContext, ThemeDetailAct::class.java).apply {
                // The theme id goes to the detail screen in its string form under
                // ThemeDetailAct.fromPageKey.
                putExtra(ThemeDetailAct.fromPageKey, item.id.toString())
            }
            mContext.startActivity(intent)
            // dismiss runs after startActivity, and onDismiss then logs its own event after the
            // click event above.
            dismiss()
        }

    }
    
    /**
     * 记录弹窗相关事件
     * @param type 事件类型
     * @param action 事件动作
     */
    private fun trackEvent(type: String, action: String) {
        // Each call sends one track2 event whose parameters come from buildParams, with two fixed
        // decoded values first and then the caller's type and action.
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                type,
                action
            )
        )
    }

    override fun onDismiss() {
        // 记录取消打点
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        // The event is logged before the base class handles the dismissal, so it is sent on every
        // path that ends in onDismiss, whether the outer layout or the theme area was tapped.
        super.onDismiss()
    }

}
