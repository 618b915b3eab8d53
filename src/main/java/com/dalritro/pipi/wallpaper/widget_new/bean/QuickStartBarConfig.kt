/*
 * Builds the default settings for a quick-start bar widget from its widget type code. The
 * companion factory compares the code with several WidgetType codes and returns a new
 * QuickStartBarConfig. That config holds a list of QuickStartApp4DbBean entries built from AppEnum
 * package and name pairs, a text ColorBean, a BackgroundColorChoose and an alpha. Every branch
 * builds the colors and alpha the same way and differs only in which apps it lists and how many.
 * All fields are var, so callers can change a returned config after it is made.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import unnamed.StringDecoder

/**
 * 组件配置数据源
 */
@Keep
data class QuickStartBarConfig(
    //item信息
    var barItems: List<QuickStartApp4DbBean>,

    //文字颜色
    var textColor: ColorBean,

    //背景颜色
    var backgroundColor: BackgroundColorChoose,

    // 透明度
    var alpha: Int,

    ) {

        /**
         * Holds the factory so a default can be made without an existing instance; each call
         * builds a new object, so changing one result does not change later defaults.
         */
        companion object {
            /**
             * Matches widgetType by exact string equality against each WidgetType code in turn; a
             * code that matches none of them falls to the else branch, which lists four apps.
             */
            fun createForWidgetType(widgetType: String): QuickStartBarConfig {
                return when (widgetType) {
                    // Lists a single app, built from the AppEnum.WEI_XIN package and name.
                    WidgetType.Quick_Start_Bar_12.code -> {
                        // The text color comes from Color.parseColor on the string returned by
                        // StringDecoder.decrypt; parseColor throws IllegalArgumentException when
                        // that string is not a color format it accepts, and the same applies in
                        // every branch.
                        QuickStartBarConfig(
                            listOf(
                                QuickStartApp4DbBean(
                                    AppEnum.WEI_XIN.appPackage,
                                    AppEnum.WEI_XIN.appName
                                )
                            ),
                            ColorBean.fromColor(Color.parseColor(StringDecoder.decrypt(""))),
                            BackgroundColorChoose.fromCode(StringDecoder.decrypt("")),
                            100
                        )
                    }

                    // Lists a single app, built from AppEnum.KUAI_SHOU.
                    WidgetType.Quick_Start_Bar_21.code -> {
                        QuickStartBarConfig(
                            listOf(
                                QuickStartApp4DbBean(
                                    AppEnum.KUAI_SHOU.appPackage,
                                    AppEnum.KUAI_SHOU.appName
                                )
                            ),
                            ColorBean.fromColor(Color.parseColor(StringDecoder.decrypt(""))),
                            BackgroundColorChoose.fromCode(StringDecoder.decrypt("")),
                            100
                        )
                    }

                    // Lists three apps in the order WEI_XIN, WANG_YI_YUN_YIN_YUE, WEI_BO; listOf
                    // keeps that order.
                    WidgetType.Quick_Start_Bar_22.code -> {
                        QuickStartBarConfig(
                            listOf(
                                QuickStartApp4DbBean(
                                    AppEnum.WEI_XIN.appPackage,
                                    AppEnum.WEI_XIN.appName
                                ),
                                QuickStartApp4DbBean(
                                    AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
                                    AppEnum.WANG_YI_YUN_YIN_YUE.appName
                                ),
                                QuickStartApp4DbBean(
                                    AppEnum.WEI_BO.appPackage,
                                    AppEnum.WEI_BO.appName
                                )
                            ),
                            ColorBean.fromColor(Color.parseColor(StringDecoder.decrypt(""))),
                            BackgroundColorChoose.fromCode(StringDecoder.decrypt("")),
                            100
                        )
                    }

                    else -> {
                        // Default for any other code: the three apps of the branch above, followed
                        // by KUAI_SHOU, four in all.
                        QuickStartBarConfig(
                            listOf(
                                QuickStartApp4DbBean(
                                    AppEnum.WEI_XIN.appPackage,
                                    AppEnum.WEI_XIN.appName
                                ),
                                QuickStartApp4DbBean(
                                    AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
                                    AppEnum.WANG_YI_YUN_YIN_YUE.appName
                                ),
                                QuickStartApp4DbBean(
                                    AppEnum.WEI_BO.appPackage,
                                    AppEnum.WEI_BO.appName
                                ),
                                QuickStartApp4DbBean(
                                    AppEnum.KUAI_SHOU.appPackage,
                                    AppEnum.KUAI_SHOU.appName
                                )
                            ),
                            ColorBean.fromColor(Color.parseColor(StringDecoder.decrypt(""))),
                            BackgroundColorChoose.fromCode(StringDecoder.decrypt("")),
                            100
                        )
                    }
                }
            }
        }
    }
