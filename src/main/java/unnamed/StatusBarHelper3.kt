/*
 * Colors or clears the status bar area by turning on translucent status, so content extends under
 * the bar. It then draws a tagged placeholder view over the decor top and shifts the first content
 * child down by the status bar height. Both public methods first remove any earlier placeholder,
 * so repeated calls keep at most one. Tags on the placeholder and on the content child record what
 * has been applied. These tags let the margin be added once and removed once.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.annotation.ColorInt

import dev.utils.R

/**
 * 状态栏颜色与透明处理
 */
@TargetApi(19)
object StatusBarHelper3 {
    /**
     * This tag marks the placeholder view so it can be found again in the decor view.
     */
    private val STATUS_BAR_TAG: String = StringDecoder.decode("")
    /**
     * This tag is set on the content child while its top margin includes the status bar height.
     */
    private val MARGIN_TAG: String = StringDecoder.decode("")

    /**
     * 添加状态栏占位视图
     */
    private fun addStatusBarView(activity: Activity, @ColorInt color: Int, height: Int): View {
        // The decor view is assumed to be a ViewGroup; the placeholder is added as its last child,
        // on top.
        val decorView = activity.window.decorView as ViewGroup
        val statusBarView = View(activity)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        layoutParams.gravity = Gravity.TOP
        statusBarView.layoutParams = layoutParams
        statusBarView.setBackgroundColor(color)
        statusBarView.tag = STATUS_BAR_TAG
        decorView.addView(statusBarView)
        return statusBarView
    }

    /**
     * 移除状态栏占位视图
     */
    private fun removeStatusBarView(activity: Activity) {
        val decorView = activity.window.decorView as ViewGroup
        // Finds only the first view with this tag, which is enough because each add is preceded by
        // a remove.
        val fakeStatusBarView = decorView.findViewWithTag<View>(STATUS_BAR_TAG)
        if (fakeStatusBarView != null) {
            decorView.removeView(fakeStatusBarView)
        }
    }

    /**
     * 获取状态栏高度
     */
    private fun getStatusBarHeight(context: Context): Int {
        // Stays 0 when the resource is not found, which gives a zero-height placeholder and no
        // margin change.
        var result = 0
        val resourceId = context.resources.getIdentifier(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelOffset(resourceId)
        }
        return result
    }

    /**
     * 给 FitsSystemWindows = false 的视图添加 MarginTop
     */
    private fun addTopMargin(view: View?, height: Int) {
        if (view == null) {
            return
        }
        // The tag check makes this idempotent: with a height of 72, the margin goes from 0 to 72
        // and stays 72 on a second call.
        if (MARGIN_TAG != view.tag) {
            val lp = view.layoutParams ?: throw NullPointerException(StringDecoder.decode(""))
            // Requires the child's layout params to be FrameLayout.LayoutParams, which matches a
            // child of the content frame.
            val flp = lp as FrameLayout.LayoutParams
            // Adds to the existing margin instead of replacing it, so any margin set in the layout
            // is kept.
            flp.topMargin += height
            view.layoutParams = flp
            view.tag = MARGIN_TAG
        }
    }

    /**
     * 给 FitsSystemWindows = false 的视图移除 MarginTop
     */
    private fun removeTopMargin(view: View?, height: Int) {
        if (view == null) {
            return
        }
        // Only a view tagged by addTopMargin is changed, so the margin from the example returns
        // from 72 to 0 exactly once.
        if (MARGIN_TAG == view.tag) {
            val lp = view.layoutParams ?: throw NullPointerException(StringDecoder.decode(""))
            val flp = lp as FrameLayout.LayoutParams
            flp.topMargin -= height
            view.layoutParams = flp
            // Clearing the tag lets a later setStatusBarColor add the margin again.
            view.tag = null
        }
    }

    /**
     * 修改状态栏颜色，支持4.4以上版本
     */
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        val window = activity.window
        // 设置 FLAG_TRANSLUCENT_STATUS 后内容会延伸到状态栏下方
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val rootView = window.findViewById<ViewGroup>(android.R.id.content)
        // Only the first child gets the margin; a null child is skipped by addTopMargin.
        val contentView = rootView.getChildAt(0)
        val statusBarHeight = getStatusBarHeight(activity)
        // 移除假的 View
        removeStatusBarView(activity)
        // 增加 View 直立在状态栏之下
        addStatusBarView(activity, color, statusBarHeight)
        // 非 fitsSystemWindow 的根布局设置 MarginTop
        addTopMargin(contentView, statusBarHeight)
        if (contentView != null) {
            // Turned off so the system does not pad the view again on top of the manual margin.
            contentView.fitsSystemWindows = false
        }
        // The view id is looked up by name in the app package; only if that view exists is the
        // content padded further.
        if (activity.findViewById<View>(
                activity.resources.getIdentifier(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    activity.packageName
                )
            ) != null
        ) {
            val value = TypedValue()
            // If the action bar size cannot be resolved, no padding is added.
            if (activity.theme.resolveAttribute(R.attr.actionBarSize, value, true)) {
                val actionBarHeight = TypedValue.complexToDimensionPixelSize(value.data, activity.resources.displayMetrics)
                StatusBarUtils.setContentTopPadding(activity, actionBarHeight)
            }
        }
    }

    /**
     * 使状态栏透明，支持 4.4 以上版本
     */
    fun setTranslucentStatusBar(activity: Activity) {
        val window = activity.window
        // 设置 FLAG_TRANSLUCENT_STATUS 后内容会延伸到状态栏下方
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Looked up through the activity here, not the window as in setStatusBarColor; both search
        // the same window content.
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
        val contentView = rootView.getChildAt(0)
        val statusBarHeight = getStatusBarHeight(activity)
        // 移除假的 View
        removeStatusBarView(activity)
        // 非 fitsSystemWindow 的根布局 移除 MarginTop
        removeTopMargin(contentView, statusBarHeight)
        if (contentView != null) {
            contentView.fitsSystemWindows = false
        }
    }
}
