/*
 * Draws a quick-launch grid widget by building an off-screen view tree and pushing an image of it
 * to the home screen. render() inflates a layer-1 layout for the widget code, applies the
 * configured background, fills its RecyclerView with the configured apps, and then calls
 * refreshWidget(). refreshWidget() captures that view tree as a bitmap with createRoundedBitmap
 * and sets it on a RemoteViews layout chosen by widget code and column count. It then adds one
 * click intent per app and a refresh intent before handing the result to AppWidgetManager. The
 * fields context, rootView and config are shared across these steps, so render() must run first:
 * context is lateinit, and refreshWidget() does nothing while rootView is null.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundApplier
import unnamed.BaseWidgetProvider
import unnamed.DeviceStatusEvent
import unnamed.StringDecoder
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetOptions

class QuickStartGridAdapter(
    widgetId: Int,
    widgetInfo: WidgetInfo,
) : BaseWidgetProvider(widgetId, widgetInfo) {

    /**
     * Set only in render(), so no method that reads it may run before render() does.
     */
    private lateinit var context: Context
    private val panelConfig: XPanelConfig = XPanelConfig.fromCode(widgetInfo.code)
    /**
     * Off-screen view tree from the layer-1 layout; it stays null until render() assigns it, which
     * makes refreshWidget() and setupGridList() return early.
     */
    private var rootView: View? = null
    var config: QuickStartGridConfig? = null
    /**
     * Index text-view ids for the RemoteViews layout; app i in config.appList gets its click
     * intent on the i-th id, so the list can map at most 25 apps.
     */
    private val textIndexIds =
        listOf(
            R.id.tvIndex1, R.id.tvIndex2, R.id.tvIndex3, R.id.tvIndex4, R.id.tvIndex5,
            R.id.tvIndex6, R.id.tvIndex7, R.id.tvIndex8, R.id.tvIndex9, R.id.tvIndex10,
            R.id.tvIndex11, R.id.tvIndex12, R.id.tvIndex13, R.id.tvIndex14, R.id.tvIndex15,
            R.id.tvIndex16, R.id.tvIndex17, R.id.tvIndex18, R.id.tvIndex19, R.id.tvIndex20,
            R.id.tvIndex21, R.id.tvIndex22, R.id.tvIndex23, R.id.tvIndex24, R.id.tvIndex25
        )

    init {
        // Parsed here and parsed again in render(), so each render reads the widget's current
        // stored config.
        config = widgetInfo.parseConfig(QuickStartGridConfig::class.java)
    }

    /**
     * 更新Widget
     */
    private fun refreshWidget() {
        // A non-null local copy lets the capture below use rootView without further null checks.
        val rootView = rootView ?: return

        val remoteViews = buildRemoteViews()
        val imageLoader = WidgetHelper
        // size[0] and size[1] give the width and height that the captured view tree is drawn at.
        val size = imageLoader.getWidgetSizeFor(context, widgetInfo)
        remoteViews.setImageViewBitmap(
            R.id.ivIcon,
            imageLoader.createRoundedBitmap(rootView, size[0], size[1]),
        )
        // Click targets are set on the RemoteViews index views, not on the captured image, because
        // a bitmap cannot carry per-app clicks.
        bindAppClickIntents(remoteViews, config?.appList)

        val refreshIntent = createClickIntent(context, widgetId)
        remoteViews.setOnClickPendingIntent(R.id.tvRefresh, refreshIntent)

        // This replaces the whole widget content with these RemoteViews, so the image and all
        // intents must be set before this call.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    private fun bindAppClickIntents(
        remoteViews: RemoteViews,
        appList: List<QuickStartApp4DbBean>?,
    ) {
        // A config with no app list leaves every index view without a click intent.
        appList ?: return
        for (i in appList.indices) {
            val appBean = appList[i]
            val intent =
                WidgetHelper.getShortcutIntent(
                    appBean.appPackName,
                )
            // An app whose package yields no shortcut intent keeps its slot visible but does
            // nothing when tapped.
            if (intent != null) {
                val pendingIntent =
                    PendingIntent.getActivity(
                        context,
                        widgetId,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT,
                    )
                remoteViews.setOnClickPendingIntent(textIndexIds[i], pendingIntent)
            }
        }
    }

    /**
     *  按组件类型和列数选择布局
     */
    private fun buildRemoteViews(): RemoteViews {
        // Picks the layout by code first and then by iconColumnNum.curNum, falling back when the
        // config or column count is missing. For Quick_Start_Grid_42, curNum 4 gives the column4
        // layout, while null or 7 gives column6. Any code other than 44 and 42 uses the 22
        // layouts, where curNum 3 gives column3 and 9 gives column4.
        val widgetCode = widgetInfo.code
        val remoteViews =
            when (widgetCode) {
                WidgetType.Quick_Start_Grid_44.code -> {
                    when (config?.iconColumnNum?.curNum) {
                        5 -> {
                            createRemoteViews(
                                context,
                                R.layout.view_widget_quick_start_grid_44_layer2_column5,
                            )
                        }

                        else -> {
                            createRemoteViews(
                                context,
                                R.layout.view_widget_quick_start_grid_44_layer2_column5,
                            )
                        }
                    }
                }

                WidgetType.Quick_Start_Grid_42.code -> {
                    when (config?.iconColumnNum?.curNum) {
                        5 -> {
                            createRemoteViews(
                                context,
                                R.layout.view_widget_quick_start_grid_42_layer2_column5,
                            )
                        }

                        4 -> {
                            createRemoteViews(
                                context,
                                R.layout.view_widget_quick_start_grid_42_layer2_column4,
                            )
                        }

                        6 -> {
                            createRemoteViews(
                                context,
                                R.layout.view_widget_quick_start_grid_42_layer2_column6,
                            )
                        }

                        else -> {
                            createRemoteViews(
                                context,
                                R.layout.view_widget_quick_start_grid_42_layer2_column6,
                            )
                        }
                    }
                }

                else -> {
                    when (config?.iconColumnNum?.curNum) {
                        2 -> {
                            createRemoteViews(
                                context,
                                R.layout.view_widget_quick_start_grid_22_layer2_column2,
                            )
                        }

                        3 -> {
                            createRemoteViews(
                                context,
                                R.layout.view_widget_quick_start_grid_22_layer2_column3,
                            )
                        }

                        4 -> {
                            createRemoteViews(
                                context,
                                R.layout.view_widget_quick_start_grid_22_layer2_column4,
                            )
                        }

                        else -> {
                            createRemoteViews(
                                context,
                                R.layout.view_widget_quick_start_grid_22_layer2_column4,
                            )
                        }
                    }
                }
            }
        return remoteViews
    }

    private fun setupGridList() {
        // Without a config the RecyclerView stays empty, but refreshWidget() still captures the
        // view tree.
        config ?: return
        val appBeanList = mutableListOf<QuickStartAppBean>()
        // Each stored app bean is converted with toBean() into the type the list adapter takes,
        // keeping its order so it lines up with the index ids in bindAppClickIntents.
        config?.appList?.forEach {
            appBeanList.add(it.toBean())
        }
        val recyclerView =
            rootView?.findViewById<RecyclerView>(R.id.rvGridList) ?: return

        // 设置RecyclerView布局管理器
        Tag.log(Tag.TAG, StringDecoder.decrypt("") + config)
        // The !! relies on the null check at the top. columnNum becomes the GridLayoutManager span
        // count, which must be at least 1 or the manager throws.
        val columnNum = config!!.iconColumnNum.curNum
        val mRadiusUnit = config!!.iconCorner.corner
        recyclerView.layoutManager =
            GridLayoutManager(context, columnNum)

        // The adapter gets the column count and corner unit from the same config, so its items
        // size themselves to match the grid the layout manager lays out.
        val adapter = QuickStartGridListAdapter(context, widgetInfo)
        recyclerView.adapter = adapter
        adapter.widgetSize = columnNum
        adapter.radiusUnit = mRadiusUnit

        // 设置应用数据
        adapter.setList(
            appBeanList,
        )
    }

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        newOptions: WidgetOptions,
        widgetInfo: WidgetInfo,
    ) {
        this.context = context
        // Re-read on every render so that changes to the stored config reach setupGridList(),
        // buildRemoteViews() and bindAppClickIntents().
        config = this.widgetInfo.parseConfig(QuickStartGridConfig::class.java)

        // 创建视图
        val contentView =
            when (widgetInfo.code) {
                // Only the 22 and 42 codes get their own layer-1 layout; every other code,
                // including 44, inflates the 44 layout.
                WidgetType.Quick_Start_Grid_22.code -> {
                    View.inflate(
                        context,
                        R.layout.view_widget_quick_start_grid_22_layer1,
                        null,
                    )
                }

                WidgetType.Quick_Start_Grid_42.code -> {
                    View.inflate(
                        context,
                        R.layout.view_widget_quick_start_grid_42_layer1,
                        null,
                    )
                }

                else -> {
                    View.inflate(
                        context,
                        R.layout.view_widget_quick_start_grid_44_layer1,
                        null,
                    )
                }
            }
        config?.backgroundColor?.let {
            val backgroundViewRef = Ref.ObjectRef<View>()
            // bgView must be an ImageView in each layer-1 layout, because the cast below throws
            // otherwise.
            backgroundViewRef.element = contentView.findViewById<View>(R.id.bgView)
            BackgroundApplier.applyBackground(
                context,
                backgroundViewRef.element as ImageView,
                it,
            ) {
                // This runs when BackgroundApplier calls back and redraws the background view with
                // the new background.
                backgroundViewRef.element.invalidate()
            }
        }
        // rootView must be set before the two calls below, since both return early when it is
        // null. The grid is filled before the capture so the bitmap shows the apps.
        rootView = contentView
        setupGridList()
        refreshWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
    }
}
