/*
 * A centered popup that shows a styled message chosen by textType and reports confirmation through
 * callBack. Its width is the screen width minus 64dp. onCreate defers building the message to a
 * runnable posted on tvContext and wires the buttons: the close image and left text only call
 * 关闭(), while the right text first passes 1 to callBack. Views come from a per-instance cache that
 * onDestroy clears.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3
import unnamed.StringDecoder

/**
 * textType picks the middle segment: 0, 1 and 2 each have their own, and any other value uses the
 * else branch, so 5 and -1 show the same text.
 */
class HintDialog(context: Context, var textType: Int = 0, var callBack: Callback3<Int>? = null) : BaseCenterPopupView(context) {

    var mContext = context

    override fun getImplLayoutId() = R.layout.dialog_layout_hint

    /**
     * Max and actual width match, e.g. a 1080px screen at density 3 gives 1080 - 192 = 888px.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    override fun getPopupWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()

        (findCachedViewById(R.id.tvContext) as TextView).post {
            getMessage()
        }

        /**
         * 点击关闭
         */
        (findCachedViewById(R.id.imgClose) as ImageView).setOnClickListener { 关闭() }

        /**
         * 点击取消
         */
        (findCachedViewById(R.id.tvLeft) as TextView).setOnClickListener { 关闭() }

        /**
         * 点击确认
         */
        (findCachedViewById(R.id.tvRight) as TextView).setOnClickListener {
            // 1 is the only value ever sent; closing by the image or the left text sends nothing.
            callBack?.call(1)
            关闭()
        }
    }

    override fun onDestroy() {
        viewCache.clear()
    }

    /**
     * Views already looked up, by id
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns the cached view for id, or finds and caches it; an id that is not found returns null
     * uncached.
     */
    override fun findCachedViewById(id: Int): View? {
        val map = viewCache
        var view = map[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view == null) {
                return null
            }
            map[id] = view
        }
        return view
    }

    private fun getMessage(){
        // Appends three segments; setForegroundColor applies to the latest append, the textType
        // segment, so only the middle part is colored.
        SpanUtils.with(findCachedViewById(R.id.tvContext) as TextView)
            .append(StringDecoder.decrypt(""))
            .append(
                when (textType){
                    0 -> StringDecoder.decrypt("")
                    1 -> StringDecoder.decrypt("")
                    2 -> StringDecoder.decrypt("")
                    else -> StringDecoder.decrypt("")
                }
            ).setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .append(StringDecoder.decrypt("")).create()
    }
}
