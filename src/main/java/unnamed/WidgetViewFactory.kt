/*
 * Turns a widget's code string into UI objects: full-screen detail views for "super" widgets, and
 * edit pages for configurable widgets. createSuperWidgetView first narrows the accepted codes to
 * two, hands off to createDetailView to build the view, and then sizes the result to the screen.
 * createEditProvider is a separate lookup that sends groups of related codes, usually size
 * variants such as 22/42/44, to one edit provider each. The factory holds no state: every call
 * builds a new instance, and a code with no match gives null rather than throwing.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ColorfulDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ComicStyleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.JianyueLitiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KatongxiongDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KulomiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MainchaoDahaiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MarqueeDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.RobotWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SimpleMoonNightDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SmartPurpleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.TaikongrenDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.YangyangyangDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarRegularEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarStudentEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarWorkerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockKulomiEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockSimpleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockVitalityEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityAirConditionerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFerrisWheelEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFlyingSpacemanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityRecordEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityWoodenFishEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DesktopAudioEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureCarouselEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureScrollEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureShakeAvatarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureVerticalAlbumEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureWallEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartAlipayOrWeChatEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelAstronautEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelDinosaurEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelFatSharkEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelIOSStyleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSimpleWeatherEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSmartEditProvider

/**
 * Stateless singleton. Callers use its methods directly, and the returned views and pages are not
 * cached, so two calls with the same code give two separate objects.
 */
object WidgetViewFactory {
    /**
     * 超级通用入口：仅对跑马灯与 iOS 拟物两种超级组件创建全屏详情视图
     */
    fun createSuperWidgetView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView?{
        // The accepted list is rebuilt on every call. It holds just the marquee and iOS
        // quasi-object codes, so every other super widget code that createDetailView knows is
        // rejected here and gives null.
        val superList = mutableListOf<String>().apply {
            // Only the code property of the WidgetType constant is stored, because the check below
            // compares plain strings.
            add(WidgetType.Super_Marquee_46.code)
            add(WidgetType.Super_iOS_QuasiObject_46.code)
        }
        // A null widgetCode is replaced with an empty string so the in check gets a non-null
        // String. If the code is accepted but createDetailView returns null, the safe-call skips
        // apply and null is returned. Otherwise the new view is returned with its layout params
        // already set.
        return if ((bean.widgetCode?:"") in superList) createDetailView(context, bean)?.apply {
            // ScreenUtils reports the screen size in pixels. Both values are read fresh on each
            // call, so they reflect the current screen size at the moment of creation.
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()
            // This replaces any layout params the view's constructor may have set, so the detail
            // view asks its parent for exactly the full screen width and height.
            layoutParams = ViewGroup.LayoutParams(width, height)
        } else null
    }

    /**
     * The when compares the subject with == and takes the first branch that matches, top to
     * bottom. Each match builds a brand-new detail view bound to the given context. An unmatched
     * code gives null, and createSuperWidgetView passes that null straight through.
     */
    fun createDetailView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView?{
        // Branch conditions are evaluated one after another until one equals widgetCode. Each
        // StringDecoder.decode call below therefore runs at most once per lookup, and only while
        // no earlier branch has matched.
        return when(bean.widgetCode){
            // These eight branches compare against decoded strings instead of WidgetType
            // constants. Because they come first, their results are checked before any of the
            // WidgetType branches further down.
            StringDecoder.decode("") -> RobotWidgetDetailView(context)
            StringDecoder.decode("") -> JianyueLitiDetailView(context)
            StringDecoder.decode("") -> MainchaoDahaiDetailView(context)
            StringDecoder.decode("") -> TaikongrenDetailView(context)
            StringDecoder.decode("") -> YangyangyangDetailView(context)
            StringDecoder.decode("") -> ColorfulDetailView(context)
            StringDecoder.decode("") -> CaihuiDetailView(context)
            StringDecoder.decode("") -> KatongxiongDetailView(context)
            // From here the branches compare against the code of a WidgetType constant, each with
            // the _46 suffix, and each maps to its own detail view class.
            WidgetType.Super_iOS_46.code -> iOSDetailView(context)
            WidgetType.Super_QuasiObject_46.code -> QuasiObjectDetailView(context)
            WidgetType.Super_Kulomi_46.code -> KulomiDetailView(context)
            WidgetType.Super_ComicStyle_46.code -> ComicStyleDetailView(context)
            // This branch and the next cover the only two codes that createSuperWidgetView
            // accepts. Those two views are the only ones that entry point ever sizes to the full
            // screen.
            WidgetType.Super_Marquee_46.code -> MarqueeDetailView(context)
            WidgetType.Super_iOS_QuasiObject_46.code -> iOSQuasiObjectDetailView(context)
            WidgetType.Super_Smart_Purple_46.code -> SmartPurpleDetailView(context)
            WidgetType.Super_Gossip_46.code -> GossipDetailView(context)
            // Final specific branch. Any code not listed above, including a null widgetCode, falls
            // to else and gives null.
            WidgetType.Super_Simple_MoonNight_46.code -> SimpleMoonNightDetailView(context)
            else -> null
        }
    }

    /**
     * Picks the edit page class for a widget from the code read off h, and hands h to the chosen
     * provider's constructor. Membership in a group decides the provider, not the code's name
     * prefix. For example, Clock_Dial_Simple goes to DialEditProvider rather than
     * ClockSimpleEditProvider, and XPanel_Dial_AppleWatch goes to XPanelIOSStyleEditProvider
     * rather than DialEditProvider. None of the Super_ codes used by createDetailView appear here,
     * so those widgets get null.
     */
    fun createEditProvider(h: WidgetInfo): BaseWidgetConfigPage? {
        // h.code is read once into t, and every branch compares against that snapshot with ==,
        // which in Kotlin calls equals, so strings match by content.
        val t = h.code
        // This when has no subject, so each branch is a Boolean chain of || tests that stops at
        // the first true comparison. The branches are tried in source order and the first true one
        // wins, so if the same code were listed in two groups, the earlier group would decide its
        // provider. The else branch returns null, so callers must handle widgets that have no edit
        // page.
        return when {
            // 经典面板小组件
            t == WidgetType.XPanel_Classic_22.code ||
                    t == WidgetType.XPanel_Classic_42.code ||
                    t == WidgetType.XPanel_Classic_44.code -> ClassicEditProvider(h)
            // 药丸 熊猫 奇怪面孔 表情 奶茶熊
            t == WidgetType.XPanel_Pill.code ||
                    t == WidgetType.XPanel_Panda.code ||
                    t == WidgetType.XPanel_Strange_Face.code ||
                    t == WidgetType.XPanel_Expression_12.code ||
                    t == WidgetType.XPanel_Expression_21.code ||
                    t == WidgetType.XPanel_Mlik_TEA_BEAR_22.code ->
                PillEditProvider(h)
            // Cool 面板
            t == WidgetType.XPanel_Cool_22.code ||
                    t == WidgetType.XPanel_Cool_42.code ||
                    t == WidgetType.XPanel_Cool_44.code ->
                CoolEditProvider(h)
            // 航天员面板小组件 22 42 44
            t == WidgetType.XPanel_Astronaut_22.code ||
                    t == WidgetType.XPanel_Astronaut_42.code ||
                    t == WidgetType.XPanel_Astronaut_44.code ->
                XPanelAstronautEditProvider(h)
            // 表盘：马卡龙、太空人、简约、复古、碎屏
            t == WidgetType.XPanel_Dial_Macaron.code ||
                    t == WidgetType.XPanel_Dial_Taikongren.code ||
                    t == WidgetType.Clock_Dial_Simple.code ||
                    t == WidgetType.XPanel_Dial_Vintage.code ||
                    t == WidgetType.XPanel_Dial_Broken_Screen.code ->
                DialEditProvider(h)
            // 智能面板
            t == WidgetType.XPanel_Smart_42.code -> XPanelSmartEditProvider(h)
            // 恐龙面板
            t == WidgetType.XPanel_Dinosaur_22.code ||
                    t == WidgetType.XPanel_Dinosaur_42.code ||
                    t == WidgetType.XPanel_Dinosaur_44.code ->
                XPanelDinosaurEditProvider(h)
            // 胖鲨面板
            t == WidgetType.XPanel_Fat_Shark_22.code ||
                    t == WidgetType.XPanel_Fat_Shark_42.code ||
                    t == WidgetType.XPanel_Fat_Shark_44.code ->
                XPanelFatSharkEditProvider(h)
            // iOS 风格面板、Apple Watch 表盘
            t == WidgetType.XPanel_Apple_Color_42.code || t == WidgetType.XPanel_Dial_AppleWatch.code ->
                XPanelIOSStyleEditProvider(h)
            // 天气面板
            t == WidgetType.XPanel_Simple_Weather_22.code ||
                    t == WidgetType.XPanel_Simple_Weather_42.code ->
                XPanelSimpleWeatherEditProvider(h)
            // 学生日历
            t == WidgetType.Calender_Student_22.code ||
                    t == WidgetType.Calender_Student_42.code ->
                CalendarStudentEditProvider(h)
            // 上班族日历
            t == WidgetType.Calendar_Worker_22.code ||
                    t == WidgetType.Calendar_Worker_42.code -> CalendarWorkerEditProvider(h)
            // 常规日历
            t == WidgetType.Calendar_Regular_1.code ||
                    t == WidgetType.Calendar_Regular_2.code -> CalendarRegularEditProvider(h)
            // 库洛米时钟
            t == WidgetType.Clock_Kulomi_22.code ||
                    t == WidgetType.Clock_Kulomi_42.code -> ClockKulomiEditProvider(h)
            // 简约时钟
            t == WidgetType.Clock_Simple_22.code ||
                    t == WidgetType.Clock_Simple_42.code ||
                    t == WidgetType.Clock_Simple_44.code -> ClockSimpleEditProvider(h)
            // 活力时钟
            t == WidgetType.Clock_Vitality_22.code ||
                    t == WidgetType.Clock_Vitality_42.code -> ClockVitalityEditProvider(h)
            // 支付宝/微信快捷启动
            t == WidgetType.Quick_Start_Alipay_22.code ||
                    t == WidgetType.Quick_Start_Alipay_42.code ||
                    t == WidgetType.Quick_Start_Alipay_44.code ||
                    t == WidgetType.Quick_Start_WeChat_22.code ||
                    t == WidgetType.Quick_Start_WeChat_42.code ||
                    t == WidgetType.Quick_Start_WeChat_44.code ->
                QuickStartAlipayOrWeChatEditProvider(h)
            // 快捷启动条
            t == WidgetType.Quick_Start_Bar_12.code ||
                    t == WidgetType.Quick_Start_Bar_21.code ||
                    t == WidgetType.Quick_Start_Bar_22.code ||
                    t == WidgetType.Quick_Start_Bar_42.code ||
                    t == WidgetType.Quick_Start_Bar_44.code ->
                QuickStartBarEditProvider(h)
            // 快捷启动格子
            t == WidgetType.Quick_Start_Grid_22.code ||
                    t == WidgetType.Quick_Start_Grid_42.code ||
                    t == WidgetType.Quick_Start_Grid_44.code ->
                QuickStartGridProvider(h)
            // 电风扇
            t == WidgetType.Creativity_Fan1_22.code ||
                    t == WidgetType.Creativity_Fan2_22.code ||
                    t == WidgetType.Creativity_Fan3_22.code ->
                CreativityFanEditProvider(h)
            // 唱片
            t == WidgetType.Creativity_Record1_22.code -> CreativityRecordEditProvider(h)
            // 电子木鱼
            t == WidgetType.Creativity_WoodenFish_22.code ||
                    t == WidgetType.Creativity_WoodenFish_42.code ||
                    t == WidgetType.Creativity_WoodenFish2_22.code ||
                    t == WidgetType.Creativity_WoodenFish2_42.code ->
                CreativityWoodenFishEditProvider(h)
            // 咒语与圣诞图片
            t == WidgetType.Creativity_Spell_Rich_22.code ||
                    t == WidgetType.Creativity_Spell_Taohua_22.code ||
                    t == WidgetType.Creativity_Spell_Pingan_22.code ||
                    t == WidgetType.Creativity_Spell_Haoyun_22.code ||
                    t == WidgetType.Creativity_Spell_Haoyun2_22.code ||
                    t == WidgetType.Picture_Christmas_Cake_22.code ||
                    t == WidgetType.Picture_Christmas_Atmosphere_22.code ||
                    t == WidgetType.Picture_Christmas_Tree_22.code ->
                ChristmasPictureEditProvider(h)
            // 桌面声波
            t == WidgetType.Creativity_DesktopAudio_22.code ||
                    t == WidgetType.Creativity_DesktopAudio_42.code ->
                DesktopAudioEditProvider(h)
            // 飘浮宇航员
            t == WidgetType.Creativity_FlyingSpaceman_22.code -> CreativityFlyingSpacemanEditProvider(h)
            // 摩天轮
            t == WidgetType.Creativity_FerrisWheel_22.code -> CreativityFerrisWheelEditProvider(h)
            // 空调
            t == WidgetType.Creativity_AirConditioner_22.code ||
                    t == WidgetType.Creativity_AirConditioner_42.code ->
                CreativityAirConditionerEditProvider(h)
            // 轮播相册、情侣、拍立得、胶片、电视、节日及圣诞相框
            t == WidgetType.Picture_Carousel_Normal_22.code ||
                    t == WidgetType.Picture_Carousel_Normal_42.code ||
                    t == WidgetType.Picture_Carousel_Normal_44.code ||
                    t == WidgetType.Picture_Loving_Couple_22.code ||
                    t == WidgetType.Picture_Loving_Couple_44.code ||
                    t == WidgetType.Picture_Polaroid_44.code ||
                    t == WidgetType.Picture_Film_44.code ||
                    t == WidgetType.Picture_Simple_Tv_44.code ||
                    t == WidgetType.Picture_MidAutumn_Day_44.code ||
                    t == WidgetType.Picture_National_Day_44.code ||
                    t == WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code ||
                    t == WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code ||
                    t == WidgetType.Picture_Christmas_Tassel_22.code ||
                    t == WidgetType.Picture_Christmas_Tassel_44.code ||
                    t == WidgetType.Picture_Christmas_Cute_22.code ||
                    t == WidgetType.Picture_Christmas_Cute_44.code ||
                    t == WidgetType.Picture_Christmas_Boy_22.code ||
                    t == WidgetType.Picture_Christmas_Boy_44.code ||
                    t == WidgetType.Picture_Christmas_Photos_Frame_22.code ||
                    t == WidgetType.Picture_Christmas_Photos_Frame_44.code ->
                PictureCarouselEditProvider(h)
            // 照片墙
            t == WidgetType.Picture_Wall_Simple_42.code -> PictureWallEditProvider(h)
            // 摇摇头像
            t == WidgetType.Picture_Shake_Avatar_22.code -> PictureShakeAvatarEditProvider(h)
            // 竖版相册
            t == WidgetType.Picture_Vertail_Album_44.code -> PictureVerticalAlbumEditProvider(h)
            // 滚动相册
            t == WidgetType.Picture_Scroll_42.code -> PictureScrollEditProvider(h)
            // 纪念日：恋爱、可爱兔兔、生日
            (t == WidgetType.Memorial_Love_22.code ||
                    t == WidgetType.Memorial_Love_42.code ||
                    t == WidgetType.Memorial_Cute_Rabbit_22.code ||
                    t == WidgetType.Memorial_Cute_Rabbit_42.code) ||
                    t == WidgetType.Memorial_Birthday_42.code
            -> MemorialEditProvider(h)
            else -> null
        }
    }
}
