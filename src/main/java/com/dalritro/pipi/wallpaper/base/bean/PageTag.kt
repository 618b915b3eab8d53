package com.dalritro.pipi.wallpaper.base.bean

/**
 * The app's pages, as a screen names the page it was opened from: [id] travels in intents (PageTagUtils),
 * [info] is the page's key in reports and page events, [des] its description (EventHelper.fromPage);
 * [ext] carries one extra value along with the tag.
 */
enum class PageTag(val id: Int, val info: String, val des: String) {
    UNKNOWN(0, "unknown", "未知"),
    LAUNCH(1, "launch", "启动页"),
    MAIN(2, "main", "首页"),
    MINE(3, "mine", "我的"),
    HOME_DYNAMIC_TAB(4, "home_dynamic_tab", "首页动态壁纸"),
    DYNAMIC_DETAIL(5, "dynamic_detail", "动态壁纸详情"),
    STATIC_DETAIL(6, "static_detail", "静态壁纸详情"),
    DAY_RECOMMEND(7, "day_recommend", "每日推荐"),
    SUBJECT(8, "subject", "专题"),
    SUBJECT_DETAIL_LIST(9, "subject_detail_list", "专题详情列表"),
    SEARCH(10, "search", "搜索"),
    KEYWORDS_VIEW(11, "keywords_view", "关键词"),
    AUTHOR_VIEW(12, "author_view", "作者主页"),
    COLLECT(13, "collect", "收藏"),
    SET_RECORD(14, "set_record", "设置记录"),
    MAKE_FOR_MINE(15, "make_for_mine", "我的制作"),
    GUEST(16, "guest", "游客模式"),
    VIDEO_COMMUNITY(17, "video_community", "视频社区"),
    TEXT_LOCK_LIST_VIEW(18, "text_lock_list_view", "文字锁屏列表"),
    LOCK_SETTING_PARAMETER(19, "lock_setting_parameter", "锁屏参数设置"),
    CHARGE_ANIM(20, "charge_anim", "充电动画"),
    TOUCH_WALLPAPER_TAB(21, "touch_wallpaper_tab", "触摸壁纸分类"),
    TOUCH_WALLPAPER_LIST(22, "touch_wallpaper_list", "触摸壁纸列表"),
    TOUCH_WALLPAPER_DETAIL(23, "touch_wallpaper_detail", "触摸壁纸详情"),
    TRANSPARENT(24, "transparent", "透明壁纸"),
    SUPER_WIDGET(25, "super_widget", "超级组件"),
    DESKTOP_ISLAND(26, "desktop_island", "桌面灵动岛");

    /** one extra value carried with the tag (e.g. the entrance) */
    var ext: Int = 0
}
