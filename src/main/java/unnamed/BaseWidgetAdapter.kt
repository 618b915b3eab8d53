/*
 * Defines an abstract base for home-screen widget adapters, each tied to one placed widget id and
 * to a mutable widgetInfo that update() replaces before delegating drawing to the subclass's
 * render(). The expected lifecycle is start(), then any number of update() calls, then stop();
 * start and stop optionally register the instance with the default EventBus and then call the
 * onStart/onStop hooks. Subclasses build views with createRemoteViews, push them with
 * updateWidget, and attach getDetailPendingIntent so a tap opens WidgetDetailAct with the
 * widgetInfo current at that moment. The companion factory maps widgetInfo.code to a concrete
 * adapter class and falls back to LayoutWidgetProvider for any code it does not list.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CalendarRegularAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockKulomiAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockVitalityAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFerrisWheelAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFlyingSpacemanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityRecordAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DesktopAudioAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartBarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelSmartAdapter

import org.greenrobot.eventbus.EventBus

/**
 * 小组件适配器基类
 *
 * 用于管理不同类型的小组件，通过 RemoteViews 实现 UI 更新。
 */
abstract class BaseWidgetAdapter(
    val appWidgetId: Int,
    var widgetInfo: WidgetInfo,
    val isEventBus: Boolean = true
) {

    /**
     * 启动组件逻辑
     */
    /** The system id of the placed widget (the subclasses' name for [appWidgetId]). */
    val widgetId: Int
        get() = appWidgetId

    fun start() {
        // Adapters that pass isEventBus = false skip EventBus entirely, in both start and stop.
        if (isEventBus) {
            EventBus.getDefault().register(this)
        }
        // The hook runs whether or not registration took place.
        onStart()
    }

    /** The tap on the widget: opens its detail page (same as [getDetailPendingIntent]). */
    fun createClickIntent(self: Context, widgetId: Int): PendingIntent = getDetailPendingIntent(self, widgetId)

    /**
     * The appWidgetId parameter shadows the property of the same name, so the id passed in is used
     * for both the request code and the intent. The widgetInfo read here is the property, which
     * means it reflects the most recent update() call.
     */
    fun getDetailPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
        // The request code is offset by the widget id, so widget 7 gets 1007 and widget 8 gets
        // 1008. PendingIntents that differ only in their extras would otherwise match, and
        // FLAG_UPDATE_CURRENT would then overwrite one widget's detail extras with another's. The
        // flag still refreshes the extras when the same widget rebuilds its intent.
        val pendingIntent =  PendingIntent.getActivity(
            context,
            appWidgetId + 1000,
            WidgetDetailAct.createIntent(context, appWidgetId, widgetInfo), PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The same PendingIntent is returned both to createClickIntent callers and to direct
        // callers.
        return pendingIntent
    }

    /**
     * 子类可重写处理特定 Intent 事件
     */
    open fun handleIntent(context: Context, intent: Intent) {
        // 子类实现
    }

    /**
     * No-op hook that runs after EventBus registration in start().
     */
    open fun onStart() {}

    /**
     * 接收系统广播或用户交互
     */
    fun onReceive(context: Context, intent: Intent) {
        // Incoming broadcasts or user actions are forwarded unchanged; the base handleIntent does
        // nothing, so only subclasses that override it react.
        handleIntent(context, intent)
    }

    /**
     * 推送 RemoteViews 到 AppWidget
     */
    fun updateWidget(context: Context, remoteViews: RemoteViews) {
        // AppWidgetManager.getInstance accepts any Context, so callers can pass whichever context
        // they hold.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // updateAppWidget replaces the whole view hierarchy for this id, unlike
        // partiallyUpdateAppWidget. The RemoteViews passed in must therefore describe the complete
        // widget, including click intents.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    /**
     * Convenience for subclasses to inflate a layout for this widget.
     */
    fun createRemoteViews(context: Context, layoutId: Int): RemoteViews {
        // The layout is resolved against this app's own package, so layoutId must be a layout
        // resource from this app.
        return RemoteViews(context.packageName, layoutId)
    }

    /**
     * 组件销毁清理
     */
    fun stop() {
        // The isRegistered check means stop() can run without a prior start() or run twice without
        // attempting to unregister a subscriber that is not registered.
        if (isEventBus && EventBus.getDefault().isRegistered(this)) {
            // Unregistering before onStop means no further events arrive while the subclass tears
            // down its own state.
            EventBus.getDefault().unregister(this)
        }
        // The hook runs even when the adapter was never registered.
        onStop()
    }

    /**
     * No-op hook that runs after EventBus unregistration in stop().
     */
    open fun onStop() {}
    /**
     * This is the entry point callers use to redraw, as opposed to calling render directly.
     */
    fun update(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetEntity: WidgetEntity,
        widgetInfo: WidgetInfo
    ) {
        // The property is replaced before drawing, so render and any later getDetailPendingIntent
        // call see the new configuration rather than the one given at construction.
        this.widgetInfo = widgetInfo
        // The same widgetInfo is also passed explicitly, so subclasses may read either the
        // argument or the property.
        render(context, appWidgetManager, widgetEntity, widgetInfo)
    }
    /**
     * 子类实现此方法以刷新组件内容。
     */
    abstract fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetEntity: WidgetEntity,
        widgetInfo: WidgetInfo
    )

    /**
     *  工厂 / 注册表，根据 code 取得适配器
     */
    companion object WidgetAdapterFactory {

        /**
         * 返回对应绘制逻辑
         */
        fun create(
            context: Context,
            widgetEntity: WidgetEntity,
            widgetInfo: WidgetInfo
        ): BaseWidgetAdapter = when (widgetInfo.code) {
            // A when expression tests its branches from top to bottom and the first matching code
            // wins. If a code were listed in two branches, the earlier branch would decide the
            // adapter. Every branch builds its adapter from widgetEntity.appWidgetId rather than
            // from anything in widgetInfo.
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> AstronautWidgetProvider(widgetEntity.appWidgetId, widgetInfo)

            // XPanel_Astronaut (包含所有 XPanel_Astronaut 类型)
            WidgetType.XPanel_Astronaut_22.code, WidgetType.XPanel_Astronaut_42.code, WidgetType.XPanel_Astronaut_44.code -> XPanelAstronautAdapter(widgetEntity.appWidgetId, widgetInfo)

            // XPanel_Cool (包含所有 XPanel_Cool 类型)
            WidgetType.XPanel_Cool_22.code, WidgetType.XPanel_Cool_42.code, WidgetType.XPanel_Cool_44.code -> XPanelCoolWidgetProvider(widgetEntity.appWidgetId, widgetInfo)

            // Six XPanel codes of different sizes all share BatteryRemoteWidget, so that class
            // must handle each of these layouts itself.
            WidgetType.XPanel_Pill.code,WidgetType.XPanel_Panda.code,WidgetType.XPanel_Strange_Face.code,
            WidgetType.XPanel_Expression_12.code,WidgetType.XPanel_Expression_21.code,WidgetType.XPanel_Mlik_TEA_BEAR_22.code
            -> BatteryRemoteWidget(widgetEntity.appWidgetId, widgetInfo)

            // Dial_ (包含所有 Dial_ 类型)
            WidgetType.XPanel_Dial_Macaron.code, WidgetType.XPanel_Dial_Taikongren.code, WidgetType.Clock_Dial_Simple.code
                ,WidgetType.XPanel_Dial_Vintage.code,WidgetType.XPanel_Dial_Broken_Screen.code,
            -> DialViewAdapter(widgetEntity.appWidgetId, widgetInfo)

            // Smart_42 (包含所有 Smart_42 类型)
            WidgetType.XPanel_Smart_42.code -> XPanelSmartAdapter(widgetEntity.appWidgetId, widgetInfo)

            // Dinosaur_ (包含所有 Dinosaur_ 类型)
            WidgetType.XPanel_Dinosaur_22.code, WidgetType.XPanel_Dinosaur_42.code, WidgetType.XPanel_Dinosaur_44.code -> DinosaurWidgetProvider(widgetEntity.appWidgetId, widgetInfo)

            // Fat_Shark_ (包含所有 Fat_Shark_ 类型)
            WidgetType.XPanel_Fat_Shark_22.code, WidgetType.XPanel_Fat_Shark_42.code, WidgetType.XPanel_Fat_Shark_44.code -> FatSharkWidgetProvider(widgetEntity.appWidgetId, widgetInfo)

            // Apple 风格
            WidgetType.XPanel_Apple_Color_42.code,WidgetType.XPanel_Dial_AppleWatch.code -> XPanelWidgetProvider(widgetEntity.appWidgetId,widgetInfo)

            // 天气：Simple_Weather 系列
            WidgetType.XPanel_Simple_Weather_22.code, WidgetType.XPanel_Simple_Weather_42.code -> SimpleWeatherWidget(widgetEntity.appWidgetId, widgetInfo)

            // 日历：Calender_Student_ 系列
            WidgetType.Calender_Student_22.code, WidgetType.Calender_Student_42.code -> CalendarStudentAdapter(widgetEntity.appWidgetId, widgetInfo)

            // 日历：Calendar_Worker_ 系列
            WidgetType.Calendar_Worker_22.code, WidgetType.Calendar_Worker_42.code -> CalendarWorkerWidget(widgetEntity.appWidgetId, widgetInfo)

            // 日历：Calendar_Regular 系列
            WidgetType.Calendar_Regular_1.code, WidgetType.Calendar_Regular_2.code -> CalendarRegularAdapter(widgetEntity.appWidgetId, widgetInfo)
            // 时钟库洛米
            WidgetType.Clock_Kulomi_22.code,WidgetType.Clock_Kulomi_42.code
            -> ClockKulomiAdapter(widgetEntity.appWidgetId, widgetInfo)

            // 时钟：简洁
            WidgetType.Clock_Simple_22.code,WidgetType.Clock_Simple_42.code,WidgetType.Clock_Simple_44.code
            -> ClockSimpleAdapter(widgetEntity.appWidgetId, widgetInfo)

            // 时钟：活力
            WidgetType.Clock_Vitality_22.code,WidgetType.Clock_Vitality_42.code
            -> ClockVitalityAdapter(widgetEntity.appWidgetId, widgetInfo)

            // 快速启动（支付宝、微信）
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_WeChat_42.code,
            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_44.code,
            WidgetType.Quick_Start_WeChat_22.code,
            WidgetType.Quick_Start_Alipay_22.code
            -> QuickStartWidget(widgetEntity.appWidgetId, widgetInfo)

            // 快速启动Bar

            WidgetType.Quick_Start_Bar_12.code,WidgetType.Quick_Start_Bar_21.code,
            WidgetType.Quick_Start_Bar_22.code,WidgetType.Quick_Start_Bar_42.code,
            WidgetType.Quick_Start_Bar_44.code
            -> QuickStartBarAdapter(widgetEntity.appWidgetId, widgetInfo)

            // 快速启动Grid
            WidgetType.Quick_Start_Grid_22.code,WidgetType.Quick_Start_Grid_42.code,
            WidgetType.Quick_Start_Grid_44.code
            -> QuickStartGridAdapter(widgetEntity.appWidgetId, widgetInfo)

            // 创意-风扇
            WidgetType.Creativity_Fan1_22.code,WidgetType.Creativity_Fan2_22.code,
            WidgetType.Creativity_Fan3_22.code
            -> CreativityFanAdapter(widgetEntity.appWidgetId, widgetInfo)

            // 创意-Record
            WidgetType.Creativity_Record1_22.code
            -> CreativityRecordAdapter(widgetEntity.appWidgetId, widgetInfo)

            // 创意-木鱼
            WidgetType.Creativity_WoodenFish_22.code,WidgetType.Creativity_WoodenFish_42.code,
            WidgetType.Creativity_WoodenFish2_22.code,WidgetType.Creativity_WoodenFish2_42.code,
            -> WoodenFishAdapter(widgetEntity.appWidgetId, widgetInfo)

            // 纯图片系列
            WidgetType.Creativity_Spell_Rich_22.code,
            WidgetType.Creativity_Spell_Taohua_22.code,
            WidgetType.Creativity_Spell_Pingan_22.code,
            WidgetType.Creativity_Spell_Haoyun_22.code,
            WidgetType.Creativity_Spell_Haoyun2_22.code,
            WidgetType.Picture_Christmas_Cake_22.code,
            WidgetType.Picture_Christmas_Atmosphere_22.code,
            WidgetType.Picture_Christmas_Tree_22.code
            -> ImageWidgetRemoteViews2(widgetEntity.appWidgetId,widgetInfo)

            // 创意-桌面音频
            WidgetType.Creativity_DesktopAudio_22.code,WidgetType.Creativity_DesktopAudio_42.code
            -> DesktopAudioAdapter(widgetEntity.appWidgetId, widgetInfo)

            // 创意-飞出太空
            WidgetType.Creativity_FlyingSpaceman_22.code
            -> CreativityFlyingSpacemanAdapter(widgetEntity.appWidgetId, widgetInfo)

            // 创意-摩天轮
            WidgetType.Creativity_FerrisWheel_22.code
            -> CreativityFerrisWheelAdapter(widgetEntity.appWidgetId, widgetInfo)

            // The air-conditioner codes are split by size: the 22 code gets AirConditionerWidget2
            // and the 42 code gets AirConditionerWidget.
            WidgetType.Creativity_AirConditioner_22.code
            -> AirConditionerWidget2(widgetEntity.appWidgetId, widgetInfo)

            // Only the 42 size reaches this class; the 22 size is caught by the branch above.
            WidgetType.Creativity_AirConditioner_42.code
            -> AirConditionerWidget(widgetEntity.appWidgetId, widgetInfo)

            // 多图
            WidgetType.Picture_Carousel_Normal_22.code,
            WidgetType.Picture_Carousel_Normal_42.code,
            WidgetType.Picture_Carousel_Normal_44.code,

            // Loving Couple
            WidgetType.Picture_Loving_Couple_22.code,
            WidgetType.Picture_Loving_Couple_44.code,

            // Polaroid
            WidgetType.Picture_Polaroid_44.code,

            // Film
            WidgetType.Picture_Film_44.code,

            // Simple TV
            WidgetType.Picture_Simple_Tv_44.code,

            // Mid-Autumn
            WidgetType.Picture_MidAutumn_Day_44.code,

            // National Day
            WidgetType.Picture_National_Day_44.code,


            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
            WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,
            WidgetType.Picture_Christmas_Tassel_22.code,
            WidgetType.Picture_Christmas_Tassel_44.code,
            WidgetType.Picture_Christmas_Cute_22.code,
            WidgetType.Picture_Christmas_Cute_44.code,
            WidgetType.Picture_Christmas_Boy_22.code,
            WidgetType.Picture_Christmas_Boy_44.code,
            WidgetType.Picture_Christmas_Photos_Frame_22.code,
            WidgetType.Picture_Christmas_Photos_Frame_44.code,  -> PictureCarouselAdapter(widgetEntity.appWidgetId, widgetInfo)

            // 照片墙简约
            WidgetType.Picture_Wall_Simple_42.code
            ->  PhotoWallWidgetProvider(widgetEntity.appWidgetId, widgetInfo)

            // 摇一摇
            WidgetType.Picture_Shake_Avatar_22.code
            -> PictureShakeAvatarAdapter(widgetEntity.appWidgetId, widgetInfo)

            // 专辑系列
            WidgetType.Picture_Vertail_Album_44.code
            ->PictureVerticalAlbumAdapter(widgetEntity.appWidgetId,widgetInfo)

            // The scrolling picture code maps to PictureAlbumRemoteViews, while the vertical album
            // code above maps to PictureVerticalAlbumAdapter, so the two album styles use separate
            // classes.
            WidgetType.Picture_Scroll_42.code -> PictureAlbumRemoteViews(widgetEntity.appWidgetId,widgetInfo)

            // 纪念日/情侣/生日 -> MemorialDayWidget
              WidgetType.Memorial_Love_22.code,     WidgetType.Memorial_Love_42.code,    WidgetType.Memorial_Cute_Rabbit_22.code, -> MemorialDayWidget(widgetEntity.appWidgetId, widgetInfo)
            // These two memorial codes produce the same MemorialDayWidget as the branch just
            // above, so all five memorial codes render through one class.
            WidgetType.Memorial_Cute_Rabbit_42.code,
            WidgetType.Memorial_Birthday_42.code,  -> MemorialDayWidget(widgetEntity.appWidgetId, widgetInfo)

            // Super_Robot_46 超级小组件 46 -> RobotRemoteWidget
            WidgetType.Super_Robot_46.code -> RobotRemoteWidget(widgetEntity.appWidgetId, widgetInfo)
            // From here on, each Super_*_46 code maps to its own adapter class, one code per
            // branch.
            WidgetType.Super_Weiniwu_46.code -> CountdownWidgetProvider(widgetEntity.appWidgetId, widgetInfo)
            // The Super_Colorful code uses LeftDayWidgetProvider2, whereas Super_Cartoonbear below
            // uses LeftDayWidgetProvider.
            WidgetType.Super_Colorful_46.code -> LeftDayWidgetProvider2(widgetEntity.appWidgetId, widgetInfo)
            // The Super_Mianchaodahai code uses CountdownWidget, which is distinct from the
            // CountdownWidgetProvider used for Super_Weiniwu just above.
            WidgetType.Super_Mianchaodahai_46.code -> CountdownWidget(widgetEntity.appWidgetId,widgetInfo)
            WidgetType.Super_Cartoonbear_46.code->LeftDayWidgetProvider(widgetEntity.appWidgetId, widgetInfo)
            // The Super_Yangyangyang code maps to SuperWidget.
            WidgetType.Super_Yangyangyang_46.code -> SuperWidget(widgetEntity.appWidgetId,widgetInfo)
            WidgetType.Super_Caihui_46.code -> SuperCaihuiAdapter(widgetEntity.appWidgetId,widgetInfo)
            // The Super_Taikongren code gets CountdownRemoteViews, a third countdown class
            // alongside CountdownWidgetProvider and CountdownWidget.
            WidgetType.Super_Taikongren_46.code -> CountdownRemoteViews(widgetEntity.appWidgetId,widgetInfo)
            // The Super_iOS code uses SuperIosAdapter, while Super_iOS_QuasiObject below uses
            // SuperIosWidgetProvider.
            WidgetType.Super_iOS_46.code -> SuperIosAdapter(widgetEntity.appWidgetId, widgetInfo)
            // The Super_QuasiObject code maps to ShareWidgetProvider.
            WidgetType.Super_QuasiObject_46.code -> ShareWidgetProvider(widgetEntity.appWidgetId, widgetInfo)
            // The Super_Kulomi code uses KulomiWidgetProvider, which is separate from the
            // ClockKulomiAdapter used for the Clock_Kulomi codes.
            WidgetType.Super_Kulomi_46.code -> KulomiWidgetProvider(widgetEntity.appWidgetId, widgetInfo)
            WidgetType.Super_ComicStyle_46.code->ComicWidgetProvider(widgetEntity.appWidgetId, widgetInfo)
            // The Super_Marquee code maps to MarqueeWidget.
            WidgetType.Super_Marquee_46.code -> MarqueeWidget(widgetEntity.appWidgetId, widgetInfo)
            // This branch is matched separately from the Super_iOS code above, so the two
            // iOS-style super widgets never share an adapter.
            WidgetType.Super_iOS_QuasiObject_46.code -> SuperIosWidgetProvider(widgetEntity.appWidgetId, widgetInfo)
            // The Super_Smart_Purple code maps to SuperSmartPurpleAdapter, which is unrelated to
            // the XPanelSmartAdapter used for XPanel_Smart_42.
            WidgetType.Super_Smart_Purple_46.code -> SuperSmartPurpleAdapter(widgetEntity.appWidgetId,widgetInfo)
            WidgetType.Super_Gossip_46.code -> GossipWidgetProvider(widgetEntity.appWidgetId, widgetInfo)
            // This is the last explicit code. Any code not listed, including one added to
            // WidgetType without a new branch, falls through to the LayoutWidgetProvider below, so
            // create() always returns an adapter.
            WidgetType.Super_Simple_MoonNight_46.code -> SuperSimpleMoonNightAdapter(widgetEntity.appWidgetId,widgetInfo)
            // 空/未知
            else -> LayoutWidgetProvider(widgetEntity.appWidgetId, widgetInfo)
        }
    }
}
