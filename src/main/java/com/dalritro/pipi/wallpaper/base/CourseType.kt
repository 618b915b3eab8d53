/*
 * Lists the tutorial videos by feature and phone brand. Each constant's url is computed by
 * StringDecoder.decode while the enum class initializes, so every decode runs on first use of any
 * constant. The enum has no lookup by brand and no fallback, so callers choose the constant.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.StringDecoder

/**
 * The course (tutorial) videos, per feature and phone brand; [url] is the video's address (hidden in the app,
 * as its other addresses).
 */
enum class CourseType(val url: String) {
    /**
     * Accessibility tutorials come in five brand variants: HONOR, HW, OPPO, VIVO and XM.
     */
    ACCESSIBLE_FOR_HONOR(StringDecoder.decode("")),
    ACCESSIBLE_FOR_HW(StringDecoder.decode("")),
    ACCESSIBLE_FOR_OPPO(StringDecoder.decode("")),
    ACCESSIBLE_FOR_VIVO(StringDecoder.decode("")),
    ACCESSIBLE_FOR_XM(StringDecoder.decode("")),
    ASSORTED(StringDecoder.decode("")),
    CUSTOM_ICON(StringDecoder.decode("")),
    FLOAT_FOR_HONOR(StringDecoder.decode("")),
    FLOAT_FOR_HW(StringDecoder.decode("")),
    FLOAT_FOR_OPPO(StringDecoder.decode("")),
    FLOAT_FOR_VIVO(StringDecoder.decode("")),
    FLOAT_FOR_XM(StringDecoder.decode("")),
    MULTICLASS_WALLPAPER(StringDecoder.decode("")),
    /**
     * The bluetooth group and both widget groups below cover HW, OPPO, VIVO and XM, with no HONOR
     * variant.
     */
    NEW_BLUETOOTH_FOR_HW(StringDecoder.decode("")),
    NEW_BLUETOOTH_FOR_OPPO(StringDecoder.decode("")),
    NEW_BLUETOOTH_FOR_VIVO(StringDecoder.decode("")),
    NEW_BLUETOOTH_FOR_XM(StringDecoder.decode("")),
    NEW_SUPER_WIDGET_FOR_HW(StringDecoder.decode("")),
    NEW_SUPER_WIDGET_FOR_OPPO(StringDecoder.decode("")),
    NEW_SUPER_WIDGET_FOR_VIVO(StringDecoder.decode("")),
    NEW_SUPER_WIDGET_FOR_XM(StringDecoder.decode("")),
    NEW_WIDGET_FOR_HW(StringDecoder.decode("")),
    NEW_WIDGET_FOR_OPPO(StringDecoder.decode("")),
    NEW_WIDGET_FOR_VIVO(StringDecoder.decode("")),
    NEW_WIDGET_FOR_XM(StringDecoder.decode("")),
    PERMISSION_FOR_DECORATE_HONOR(StringDecoder.decode("")),
    PERMISSION_FOR_DECORATE_HW(StringDecoder.decode("")),
    PERMISSION_FOR_DECORATE_OPPO(StringDecoder.decode("")),
    PERMISSION_FOR_DECORATE_VIVO(StringDecoder.decode("")),
    PERMISSION_FOR_DECORATE_XM(StringDecoder.decode("")),
    /**
     * Push-widget tutorials exist only for VIVO and XM.
     */
    PUSH_WIDGET_FOR_VIVO(StringDecoder.decode("")),
    PUSH_WIDGET_FOR_XM(StringDecoder.decode("")),
    TEXT_LOCK(StringDecoder.decode("")),
    THEME(StringDecoder.decode("")),
    /**
     * WIDGET stands beside a VIVO-only variant, WIDGET_FOR_VIVO.
     */
    WIDGET(StringDecoder.decode("")),
    WIDGET_FOR_VIVO(StringDecoder.decode(""))
}
