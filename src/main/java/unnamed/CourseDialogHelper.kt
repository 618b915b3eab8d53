/*
 * Picks a course video type for the running device and shows it in a dialog. Each public method
 * either uses a fixed type or walks an ordered chain of RomUtils vendor checks, then hands the
 * type to showCourseVideo, which builds the dialog. showPermissionCourse and
 * showDecorateForCurrentRom share a lookup that returns null on unmatched devices; every other
 * chain ends in a default type. Every dialog uses the caller's cancel flag, which defaults to
 * false.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.RomUtils
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * Description 各类课程的弹窗
 */
object CourseDialogHelper {

    /**
     * 获取权限课程，没有对应机型时返回 null
     */
    private fun getPermissionCourseType(): CourseType? {
        // Checks run in order and the first match wins, so a device that passes the first vendor
        // check never reaches the decoded ROM-name comparison; no match yields null.
        return when {
            RomUtils.isHuawei() -> CourseType.PERMISSION_FOR_DECORATE_HW
            // Compares a decoded constant with the ROM name that RomUtils reports, instead of a
            // dedicated vendor check.
            StringDecoder.decode("") == RomUtils.getRomInfo().name -> CourseType.PERMISSION_FOR_DECORATE_HONOR
            RomUtils.isOppo() -> CourseType.PERMISSION_FOR_DECORATE_OPPO
            RomUtils.isVivo() -> CourseType.PERMISSION_FOR_DECORATE_VIVO
            RomUtils.isXiaomi() -> CourseType.PERMISSION_FOR_DECORATE_XM
            else -> {
                null
            }
        }
    }

    /**
     * 权限课程：有对应机型的课程时显示
     */
    fun showPermissionCourse(context: Context, cancel: Boolean = false) {
        // A null type returns early, so nothing is shown on a device with no matching course.
        val type = getPermissionCourseType() ?: return
        showCourseVideo(context, type, cancel)
    }

    /**
     * 显示课程
     */
    private fun showCourseVideo(context: Context, type: CourseType, cancel: Boolean) {
        // Outside touches are always disabled, and only the cancel flag decides whether the dialog
        // is cancelable; each call builds a new CourseVideoDialog for the chosen type.
        DialogHelper.DialogBuilder(context)
            .setOutsideCancelable(false)
            .setCancelable(cancel)
            .setContent(CourseVideoDialog(context, type))
            .show()
    }

    /**
     * 新版小部件课程
     *
     * @param context
     * @param cancel  是否可以取消,默认不可取消
     */
    fun showNewWidget(context: Context, cancel: Boolean = false) {
        // The first matching vendor wins, and a device that matches none gets the first branch's
        // type, so a course is always shown.
        val type = when {
            RomUtils.isHuawei() -> CourseType.NEW_WIDGET_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_WIDGET_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_WIDGET_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_WIDGET_FOR_XM
            else -> {
                CourseType.NEW_WIDGET_FOR_HW
            }
        }
        showCourseVideo(context, type, cancel)
    }


    /**
     * 小部件课程
     *
     * @param context
     * @param cancel  是否可以取消,默认不可取消
     */
    fun showWidget(context: Context, cancel: Boolean = false) {
        // Only one vendor gets its own type; every other device gets the generic widget course.
        val type = when {
            RomUtils.isVivo() -> CourseType.WIDGET_FOR_VIVO
            else -> CourseType.WIDGET
        }
        showCourseVideo(context, type, cancel)
    }

    /**
     *新版蓝牙课程弹窗
     *
     * @param context
     * @param cancel  是否可以取消,默认不可取消
     */
    fun showNewBluetooth(context: Context, cancel: Boolean = false) {
        // Uses the same ordered vendor chain as showNewWidget, and falls back to the first
        // branch's type.
        val type = when {
            RomUtils.isHuawei() -> CourseType.NEW_BLUETOOTH_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_BLUETOOTH_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_BLUETOOTH_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_BLUETOOTH_FOR_XM
            else -> {
                CourseType.NEW_BLUETOOTH_FOR_HW
            }
        }
        showCourseVideo(context, type, cancel)
    }

    /**
     * 主题课程
     *
     * @param context
     * @param cancel  是否可以取消,默认不可取消
     */
    fun showTheme(context: Context, cancel: Boolean = false) {
        // Uses one fixed type on every device, with no vendor lookup.
        showCourseVideo(context, CourseType.THEME, cancel)
    }

    /**
     * 无障碍课程
     *
     * @param context
     * @param cancel  是否可以取消,默认不可取消
     */
    fun showAccessible(context: Context, cancel: Boolean = false) {
        // Unlike showNewWidget, this chain has the decoded ROM-name comparison second; an
        // unmatched device falls back to the first branch's type.
        val type = when {
            RomUtils.isHuawei() -> CourseType.ACCESSIBLE_FOR_HW
            StringDecoder.decode("") == RomUtils.getRomInfo().name -> CourseType.ACCESSIBLE_FOR_HONOR
            RomUtils.isOppo() -> CourseType.ACCESSIBLE_FOR_OPPO
            RomUtils.isVivo() -> CourseType.ACCESSIBLE_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.ACCESSIBLE_FOR_XM
            else -> {
                CourseType.ACCESSIBLE_FOR_HW
            }
        }
        showCourseVideo(context, type, cancel)
    }

    /**
     * 自定义图标课程
     *
     * @param context
     * @param cancel  是否可以取消,默认不可取消
     */
    fun showCustomIcon(context: Context, cancel: Boolean = false) {
        // Every device gets the same custom icon course.
        showCourseVideo(context, CourseType.CUSTOM_ICON, cancel)
    }

    /**
     * 多类壁纸课程
     *
     * @param context
     * @param cancel  是否可以取消,默认不可取消
     */
    fun showMulticlassWallpaper(context: Context, cancel: Boolean = false) {
        showCourseVideo(context, CourseType.MULTICLASS_WALLPAPER, cancel)
    }

    /**
     * 权限课程-弹窗 - 判断当前手机机型显示给出的课程
     * <p>
     * 没有对应机型的课程时只打日志，不弹窗
     *
     * @param context
     * @param cancel  是否可以取消,默认不可取消
     */
    fun showDecorateForCurrentRom(context: Context, cancel: Boolean = false) {
        // Uses the same lookup as showPermissionCourse, but logs in both outcomes.
        val type = getPermissionCourseType()
        if (type == null) {
            // An unmatched device only gets a log entry and no dialog.
            Tag.log(StringDecoder.decode(""))
        } else {
            // Logs a decoded prefix joined to the type's url, then shows that same type.
            Tag.log(StringDecoder.decode("") + type.url)
            showCourseVideo(context, type, cancel)
        }
    }


    /**
     *推送小部件-课程弹窗
     *
     * @param context
     * @param cancel  是否可以取消,默认不可取消
     */
    fun showPushWidget(context: Context, cancel: Boolean = false) {
        // Any device that fails the single vendor check gets the other vendor's push widget type,
        // not a generic one.
        val type = when {
            RomUtils.isVivo() -> CourseType.PUSH_WIDGET_FOR_VIVO
            else -> CourseType.PUSH_WIDGET_FOR_XM
        }
        showCourseVideo(context, type, cancel)
    }

    /**
     * 新版超级小部件课程
     *
     * @param context
     * @param cancel  是否可以取消,默认不可取消
     */
    fun showNewSuperWidget(context: Context, cancel: Boolean = false) {
        // The first match wins, and an unmatched device reuses the first branch's type.
        val type = when {
            RomUtils.isHuawei() -> CourseType.NEW_SUPER_WIDGET_FOR_HW
            RomUtils.isOppo() -> CourseType.NEW_SUPER_WIDGET_FOR_OPPO
            RomUtils.isVivo() -> CourseType.NEW_SUPER_WIDGET_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.NEW_SUPER_WIDGET_FOR_XM
            else -> {
                CourseType.NEW_SUPER_WIDGET_FOR_HW
            }
        }
        showCourseVideo(context, type, cancel)
    }

    /**
     * 文字锁屏课程
     *
     * @param context
     * @param cancel  是否可以取消,默认不可取消
     */
    fun showTextLock(context: Context, cancel: Boolean = false) {
        // One fixed type, with no vendor lookup.
        showCourseVideo(context, CourseType.TEXT_LOCK, cancel)
    }

    /**
     * 多类样式课程
     *
     * @param context
     * @param cancel  是否可以取消,默认不可取消
     */
    fun showAssorted(context: Context, cancel: Boolean = false) {
        showCourseVideo(context, CourseType.ASSORTED, cancel)
    }

    /**
     * 设置-悬浮窗
     *
     * @param context
     * @param cancel  是否可以取消,默认不可取消
     */
    fun showFloat(context: Context, cancel: Boolean = false) {
        // Checks run in the same order as in showAccessible; an unmatched device falls back to the
        // first branch's type.
        val type = when {
            RomUtils.isHuawei() -> CourseType.FLOAT_FOR_HW
            StringDecoder.decode("") == RomUtils.getRomInfo().name -> CourseType.FLOAT_FOR_HONOR
            RomUtils.isOppo() -> CourseType.FLOAT_FOR_OPPO
            RomUtils.isVivo() -> CourseType.FLOAT_FOR_VIVO
            RomUtils.isXiaomi() -> CourseType.FLOAT_FOR_XM
            else -> {
                CourseType.FLOAT_FOR_HW
            }
        }
        showCourseVideo(context, type, cancel)
    }
}
