/*
 * Drives the list of editable shortcut rows, where each row pairs an original app with its theme
 * icon and name. Clicks open an app chooser, a rename dialog or, after a permission check, the
 * media picker, and a clear button resets the original app. Each change comes back to this adapter
 * through a dialog callback or the picker listener. It is then reported to CustomizeQuickCallback
 * with the row position, so the caller decides how the list is refreshed. attachActivity must be
 * called before any click, since the dialogs and the permission check use the stored activity.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.R
import unnamed.AnalyticsHelper
import unnamed.BitmapUtils
import unnamed.CustomizeQuickCallback
import unnamed.DialogBuilder
import unnamed.MediaPicker
import unnamed.PermissionHelper2
import unnamed.StringDecoder

class CustomizeQuickIconAdapter(val callback: CustomizeQuickCallback) :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_user_customize_quick_icon_list),
    EditAppNameDialog.AppNameCallback, CustomizeQuickAppChooseDlalog.AppSelectListener {

    /**
     * Null until attachActivity is called; the click paths dereference it with !!, so a click
     * before attaching throws NullPointerException.
     */
    private var activity: Activity? = null

    fun attachActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * The bean at that position is changed in place before the callback sees it.
     */
    override fun onAppNameChanged(pos: Int, name: String) {
        // 重命名
        val bean = getItem(pos)
        bean.themeAppName = name
        callback.onItemUpdated(pos, bean)
    }

    /**
     * The chosen bean is passed on as is; this adapter does not write it into its own data.
     */
    override fun onAppSelected(pos: Int, bean: CustomizeQuickBean) {
        // 重选
        callback.onItemUpdated(pos, bean)
    }

    override fun convert(holder: BaseViewHolder, item: CustomizeQuickBean) {
        bindIcons(holder, item)
        setClickListeners(holder, item)
    }


    /**
     * Every row starts from the default icon for both images and a hidden clear button, and then
     * each part the item has overrides those defaults, so a recycled row does not keep the
     * previous item's images. For example, a bean with an appPackName but no themeAppIcon shows
     * the default theme icon and a visible clear button.
     */
    private fun bindIcons(holder: BaseViewHolder, item: CustomizeQuickBean) {
        // 系统图标|默认
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon)
            .setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppIcon)
            .setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.GONE

        // 主题图标
        if (item.themeAppIcon != null) {
            holder.itemView.findViewById<ImageView>(R.id.themeAppIcon)
                .setImageBitmap(item.themeAppIcon)
        }
        // The theme name is set as underlined text through SpanUtils rather than as plain text.
        if (!TextUtils.isEmpty(item.themeAppName)) {
            SpanUtils.with(holder.itemView.findViewById(R.id.themeAppName))
                .append(item.themeAppName)
                .setUnderline()
                .create()
        }

        // 原始图标
        if (item.appIcon != null) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageDrawable(
                item.appIcon
            )
        }
        if (!TextUtils.isEmpty(item.appName)) {
            holder.itemView.findViewById<TextView>(R.id.originalAppName).text = item.appName
        }
        if (!TextUtils.isEmpty(item.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility =
                View.VISIBLE
        }
    }

    /**
     * Works only after the permission check grants access. It records an analytics event and opens
     * the media picker. From the first picked file it loads a scaled bitmap, passing 16 dp
     * converted to pixels, stores it as the row's theme icon and reports the row. A denial or a
     * cancelled pick leaves the row unchanged.
     */
    private fun requestThemeIcon(position: Int) {
        // 先查询权限
        PermissionHelper2.checkPermission(
            activity!!,
            object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt("")
                        )
                    )
                    MediaPicker.pickMediaWithCallback(
                        activity!!,
                        object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: ArrayList<LocalMedia>?) {
                                // The position is the one captured when the icon was tapped; the
                                // bean is looked up again only when the picker returns.
                                val bean = getItem(position)
                                bean.themeAppIcon = BitmapUtils.loadScaledBitmap(
                                    result!![0].availablePath,
                                    ConvertUtils.dp2px(16f)
                                )
                                callback.onItemUpdated(position, bean)
                            }

                            override fun onCancel() {}
                        })
                }

                override fun onDenied() {
                }
            })
    }

    /**
     * Each listener checks the item captured at bind time but reads holder.layoutPosition at click
     * time, so the reported position is the row's current place in the list.
     */
    private fun setClickListeners(holder: BaseViewHolder, item: CustomizeQuickBean) {
        // 未选择原始应用
        if (TextUtils.isEmpty(item.appPackName)) {
            // The chooser listener is attached only to rows that have no package name yet.
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon)
                .setOnClickListener {
                    // Collects the package name of every row that already has one and hands the
                    // list to the chooser. For example, two filled rows and one empty row give a
                    // two-entry list.
                    val pkgList = ArrayList<String>()
                    // 在此过滤已选项
                    for (bean in data) {
                        if (!TextUtils.isEmpty(bean.appPackName)) {
                            pkgList.add(bean.appPackName!!)
                        }
                    }

                    AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt("")
                        )
                    )

                    // 选择原始应用
                    DialogBuilder.Builder(activity!!)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .setCancelOnBackPressed(false)
                        .setDialog(
                            CustomizeQuickAppChooseDlalog(
                                activity!!,
                                holder.layoutPosition,
                                pkgList,
                                this
                            )
                        ).show()
                }
        }

        // 主题图标
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setOnClickListener { // 不可点击
            // Editing the theme icon or the theme name needs an original app; without a package
            // name, a tap only shows a toast.
            if (TextUtils.isEmpty(item.appPackName)) {
                ToastUtils.showShort(StringDecoder.decrypt(""))
                return@setOnClickListener
            }
            requestThemeIcon(holder.layoutPosition)
        }

        // 主题应用名称
        holder.itemView.findViewById<TextView>(R.id.themeAppName).setOnClickListener {
            // 不可点击
            if (TextUtils.isEmpty(item.appPackName)) {
                ToastUtils.showShort(StringDecoder.decrypt(""))
                return@setOnClickListener
            }
            // 修改应用名称(主题内)
            DialogBuilder.Builder(activity!!)
                .setCancelable(false)
                .setDialog(
                    EditAppNameDialog(
                        activity!!,
                        holder.layoutPosition,
                        item.themeAppName,
                        this
                    )
                ).show()
        }

        // 清除原始应用
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).setOnClickListener {
            // 重置
            callback.onOriginalClear(holder.layoutPosition)
        }
    }
}
