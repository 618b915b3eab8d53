/*
 * Shows a horizontally scrolling stream of user entries, each an avatar and a name, inside a
 * FrameLayout. setData appends users and starts the first entry, which is inflated by
 * createItemView and moved leftward by a 10-second linear ValueAnimator. When a moving entry
 * passes one third of the width, it asks addBarrageItem for the next user; the index wraps to 0
 * after the last user, so the stream loops. Each entry removes itself when its animation ends,
 * which keeps childCount low enough for new entries to be admitted. viewCache and findCachedView
 * separately memoize child lookups by id.
 */
package com.dalritro.pipi.wallpaper.main.give.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import unnamed.ImageTransform
import unnamed.StringDecoder

class BarrageView: FrameLayout {

    /**
     * Users in display order; each item's tag holds its index here, and clearData empties the
     * list.
     */
    private var userInfos = arrayListOf<UserInfo>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    //添加弹幕
    private fun addBarrageItem(position: Int){
        // An empty list adds nothing, which also ends the chain of follow-on entries, for example
        // after clearData.
        if (userInfos.size <= 0){
            return
        }
        var realPos = position
        // Wraps past the end, so with 3 users a request for position 3 shows user 0 again.
        if (position >= userInfos.size){
            realPos = 0
        }
        val barrageItem = createItemView(realPos)
        val lp = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_32))
        //将View添加都当前容器并设置布局LayoutParams
        addView(barrageItem, lp)
        //默认把View放到当前容器的右侧最外边
        barrageItem.x = width.toFloat()
        //做移动动画，从容器右侧移动到 -容器宽度+200 的位置
        animateBarrage(barrageItem, barrageItem.x, (-width).toFloat() + 200)
    }

    //属性动画实现弹幕移动
    private fun animateBarrage(newView: View, start: Float, end: Float) {
        //生成移动动画
        val valueAnimator = ValueAnimator.ofFloat(start, end)
        //是否重复一个弹幕的标记，每个弹幕只有执行一次
        val flag = booleanArrayOf(true)
        //添加更新监听
        valueAnimator.addUpdateListener { animation ->
            val value = (animation.animatedValue) as Float
            // With width 1080 the item starts at x 1080 and ends at x -880.
            newView.x = value
            //弹幕移动到容器三分之一处、容器内弹幕不超过2个且尚未追加过时，新增下一个弹幕
            if (newView.x <= width / 3f && childCount <= 2 && flag[0]) {
                flag[0] = false
                // The tag was set in createItemView, so +1 selects the next user, and
                // addBarrageItem wraps it if needed.
                addBarrageItem((newView.tag as Int) + 1)
            }
            return@addUpdateListener
        }
        //监听动画生命周期
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator?) {}
            // Removing finished items lowers childCount so the next item can pass the child-count
            // check.
            override fun onAnimationEnd(animator: Animator?) {
                //移除View
                removeView(newView)
            }

            override fun onAnimationCancel(animator: Animator?) {}
            override fun onAnimationRepeat(animator: Animator?) {}
        })
        //动画效果：线性变换
        valueAnimator.interpolator = LinearInterpolator()
        //持续时长：10000毫秒，即10秒，可按自己需求设定时长
        valueAnimator.duration = 10000
        //启动弹幕动画
        valueAnimator.start()
    }

    //设置数据
    fun setData(data: ArrayList<UserInfo>){
        // Appends rather than replaces, and each call starts another chain from position 0.
        userInfos.addAll(data)
        addBarrageItem(0)
    }

    /**
     * Inflated without a parent, so the layout params come from addBarrageItem; pos must be a
     * valid index into userInfos.
     */
    fun createItemView(pos: Int) : View{
        val barrageView = LayoutInflater.from(context).inflate(R.layout.layout_barrage_item, null)
        val avatarImg = barrageView.findViewById<ImageView>(R.id.userInfoIcon)
        var icon = userInfos[pos].iconUrl
        Glide.with(context).load(icon).transform(
            ImageTransform().build()).into(avatarImg)
        var userName = userInfos[pos].userName
        // Names longer than five characters keep only the first five, so a seven-character name
        // loses its last two.
        if (userName != null && userName.length > 5){
            userName = userName.substring(0, 5)
        }
        barrageView.findViewById<TextView>(R.id.userName).text = userName + StringDecoder.decode("")
        // The animation update listener reads this tag to pick the next index.
        barrageView.tag = pos
        return barrageView
    }

    /**
     * After this, any follow-on request from a running animator returns early because the list is
     * empty.
     */
    fun clearData(){
        userInfos.clear()
        clearAnimation()
        removeAllViews()
    }

    var viewCache: MutableMap<Int,View> = mutableMapOf()

    fun clearViewCache(){
        viewCache.clear()
    }

    fun findCachedView(resId: Int): View? {

        // A miss looks the view up by id; when none is found it returns null without caching, so
        // later calls try again.
        return viewCache.getOrPut(resId) {
            val findViewById =
                findViewById<View>(resId) ?: return null
            findViewById
        }
    }
}
