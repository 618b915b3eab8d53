/*
 * Builds the fixed quick-start app lists and widget sizing values from AppEnum and card category
 * names. The list functions turn AppEnum entries into either display beans or database beans. The
 * default-bar variants keep only entries whose package is in a fixed set of eleven packages, and
 * they follow AppEnum order, not the set's order. getWidgetType and getWidgetHeight compare an
 * ExecEntity's categoryName with decoded category strings to pick a type code or a base height
 * divided by coverType.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.ExecEntity
import unnamed.StringDecoder

object QuickStartWidgetHelper {

    fun getDefaultBarAppList(): ArrayList<QuickStartAppBean> {
        // This list is only a membership test; its order has no effect on the output order.
        val filterPackage = arrayListOf(
            AppEnum.WEI_XIN.appPackage,
            AppEnum.ZHI_FU_BAO.appPackage,
            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
            AppEnum.KUAI_SHOU.appPackage,
            AppEnum.DOU_YIN.appPackage,
            AppEnum.MEI_TUAN.appPackage,
            AppEnum.QQ.appPackage,
            AppEnum.WEI_BO.appPackage,
            AppEnum.QQ_YIN_YUE.appPackage,
            AppEnum.TAO_BAO.appPackage,
            AppEnum.E_LE_ME.appPackage
        )
        val result = AppEnum.values()
            .asSequence()
            .filter {
                it.getAppPackage() in filterPackage
            }
            .map {
                QuickStartAppBean(
                    it.getAppPackage(),
                    it.getAppName(),
                    null,
                    "",
                    it.getResId()
                )
            }.toList()
        // Copies the result into an ArrayList so callers get the mutable type that the function
        // declares.
        val arrayList = ArrayList<QuickStartAppBean>()
        arrayList.addAll(result)
        return arrayList
    }

    fun getAppList(): ArrayList<QuickStartAppBean> {
        // Unlike the default-bar list, this includes every AppEnum entry.
        return AppEnum.values().map {
            QuickStartAppBean(
                it.getAppPackage(),
                it.getAppName(),
                null,
                "",
                it.getResId()
            )
        }.toCollection(arrayListOf())
    }

    fun getWidgetType(entity: ExecEntity): Int {
        // The branches are checked top to bottom, and the first matching decoded name wins; a name
        // that matches none gives 4, the same as the third branch.
        val categoryType = when (entity.categoryName) {
            StringDecoder.decrypt("") -> 7
            StringDecoder.decrypt("") -> 2
            StringDecoder.decrypt("") -> 4
            else -> 4
        }

        return categoryType
    }
    fun getWidgetHeight(context: Context, entity: ExecEntity, coverType: Int, paddingTop: Int = 0, paddingBottom: Int = 0): Int {
        val tabCategoryName = entity.categoryName
        val heightValue = if (StringDecoder.decrypt("") == tabCategoryName || StringDecoder.decrypt("") == tabCategoryName) {
            // Integer division truncates, so a 610 px base with coverType 4 gives 152; coverType
            // must be nonzero.
            context.getDimenPixelSize(R.dimen.pipi_dp_305) / coverType
        } else {
            context.getDimenPixelSize(R.dimen.pipi_dp_140) / coverType
        }

        return heightValue
    }

    fun getDefaultBarWidgetList(): List<QuickStartApp4DbBean> {
        val filterPackage = arrayListOf(
            AppEnum.WEI_XIN.appPackage,
            AppEnum.ZHI_FU_BAO.appPackage,
            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
            AppEnum.KUAI_SHOU.appPackage,
            AppEnum.DOU_YIN.appPackage,
            AppEnum.MEI_TUAN.appPackage,
            AppEnum.QQ.appPackage,
            AppEnum.WEI_BO.appPackage,
            AppEnum.QQ_YIN_YUE.appPackage,
            AppEnum.TAO_BAO.appPackage,
            AppEnum.E_LE_ME.appPackage
        )
        val result = AppEnum.values().asSequence().filter {
            it.getAppPackage() in filterPackage
        }.map {
            // Database beans here also carry the horizontal and vertical resource ids.
            QuickStartApp4DbBean(
                it.getAppPackage(),
                it.getAppName(),
                "",
                it.getResId(),
                it.getHorizontalResId(),
                it.getVerticalResId()
            )
        }.toList()
        return result
    }

    fun getAppDbList(): ArrayList<QuickStartApp4DbBean> {
        return AppEnum.values().map {
            // Unlike getDefaultBarWidgetList, this passes no horizontal or vertical resource ids
            // and includes every AppEnum entry.
            QuickStartApp4DbBean(it.getAppPackage(), it.getAppName(), "", it.getResId())
        }.toCollection(arrayListOf())
    }
}
