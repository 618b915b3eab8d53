/*
 * Holds the shared helpers that the app's home-screen widgets use to build launch intents, read
 * dates, pick and crop images, and turn views into bitmaps. Intent builders mostly resolve a
 * target package through resolvePackageName and then hand it to getShortcutIntent, which returns
 * null when no launchable activity is found. Snapshot helpers measure a view at a widget's pixel
 * size (from getWidgetSize), draw it with createViewBitmap, and can clip the result with
 * roundBitmapCorners. The object keeps no mutable state: each call reads the current Calendar or
 * package manager again.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.regex.Pattern

object WidgetHelper {
    // the property names the widgets read these by
    val browserIntent: Intent?
        @JvmName("browserIntentValue") get() = getBrowserIntent()
    val componentIntent: Intent
        @JvmName("componentIntentValue") get() = getComponentIntent()
    val daysLeftInMonth: Int
        @JvmName("daysLeftInMonthValue") get() = getDaysLeftInMonth()
    val fallbackIntent: Intent?
        @JvmName("fallbackIntentValue") get() = getFallbackIntent()
    val galleryIntent: Intent?
        @JvmName("galleryIntentValue") get() = getGalleryIntent()
    val homeLauncherIntent: Intent?
        @JvmName("homeLauncherIntentValue") get() = getHomeLauncherIntent()
    val monthProgress: Float
        @JvmName("monthProgressValue") get() = getMonthProgress()
    val settingsIntent: Intent
        @JvmName("settingsIntentValue") get() = getSettingsIntent()
    val shareIntent: Intent
        @JvmName("shareIntentValue") get() = getShareIntent()
    val viewIntent: Intent
        @JvmName("viewIntentValue") get() = getViewIntent()
    val webIntent: Intent
        @JvmName("webIntentValue") get() = getWebIntent()
    val weekdayName: String
        @JvmName("weekdayNameValue") get() = getWeekdayName()
    val widgetIntent: Intent
        @JvmName("widgetIntentValue") get() = getWidgetIntent()
    val instance: WidgetHelper
        get() = this
    /**
     * Delegates to MyAppWidgetHelper rather than computing the value in this object.
     */
    val daysLeftInYear: Int
        get() = com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper.getDaysLeftInYear()


    /**
     * Receives the file paths chosen in openImagePicker after empty paths have been removed.
     */
    interface ListCallback {
        fun onResult(list: List<String>)
    }

    /**
     * Uses the entity's categoryName as the size id, so widgets of the same category share one
     * pixel size.
     */
    fun getWidgetSizeFor(context: Context, cat: ExecEntity): IntArray =
        getWidgetSize(context, cat.categoryName)

    /**
     * Returns [days, hours, minutes] left until 23:59:59.999 on December 31 of the current year,
     * with each part truncated.
     */
    fun getTimeUntilYearEnd(): IntArray {
        val now = Calendar.getInstance()
        val end = Calendar.getInstance().apply {
            set(Calendar.YEAR, now.get(Calendar.YEAR))
            set(Calendar.MONTH, Calendar.DECEMBER)
            set(Calendar.DAY_OF_MONTH, 31)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }
        // Example: at Dec 30 22:00:00.000 the difference is 1 day 1 h 59 min 59.999 s, so the
        // result is [1, 1, 59].
        val diff = end.timeInMillis - now.timeInMillis
        val days = diff / (1000L * 60 * 60 * 24)
        val hours = (diff % (1000L * 60 * 60 * 24)) / (1000L * 60 * 60)
        val minutes = (diff % (1000L * 60 * 60)) / (1000L * 60)
        return intArrayOf(days.toInt(), hours.toInt(), minutes.toInt())
    }

    fun getWeekdayName(): String =
        when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> StringDecoder.decrypt("")
            Calendar.MONDAY -> StringDecoder.decrypt("")
            Calendar.TUESDAY -> StringDecoder.decrypt("")
            Calendar.WEDNESDAY -> StringDecoder.decrypt("")
            Calendar.THURSDAY -> StringDecoder.decrypt("")
            Calendar.FRIDAY -> StringDecoder.decrypt("")
            Calendar.SATURDAY -> StringDecoder.decrypt("")
            else -> ""
        }

    /**
     * Resolves which package handles a VIEW-style intent built from decoded strings and returns
     * that package's launcher intent, or null when nothing resolves or the package has no launcher
     * activity.
     */
    fun getFallbackIntent(): Intent? {
        val resolvedPackage = resolvePackageName(
            Intent(StringDecoder.decrypt(""), Uri.parse(StringDecoder.decrypt("")))
        )
        return if (resolvedPackage.isEmpty()) null else getShortcutIntent(resolvedPackage)
    }

    /**
     * Same resolve-then-launch pattern as getFallbackIntent, but the data URI is the external
     * images collection.
     */
    fun getGalleryIntent(): Intent? {
        val resolvedPackage = resolvePackageName(
            Intent(StringDecoder.decrypt(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        )
        return if (resolvedPackage.isEmpty()) null else getShortcutIntent(resolvedPackage)
    }

    fun getLauncherIntent(): Intent? {
        val resolvedPackage = resolvePackageName(
            Intent(StringDecoder.decrypt(""), Uri.parse(StringDecoder.decrypt("")))
        )
        return if (resolvedPackage.isEmpty()) null else getShortcutIntent(resolvedPackage)
    }

    fun openImagePicker(
        context: Context,
        mainButton: Int,
        cardId: Number,
        index: Number,
        callback: ListCallback
    ) {
        // 1 selects a single image, anything else allows multiple
        val maxSelectionNum = if (mainButton == 1) 1 else 2

        // The ImageEngine adapter sends both album covers and grid cells to loadThumbnail, and
        // full previews to loadImage or loadImageSized.
        val loader = ImageLoaderImpl.getInstance()
        PictureSelector.create(context)
            .openGallery(MakeType.ofImage())
            .setSelectionMode(mainButton)
            .isDisplayCamera(false)
            .isPreviewImage(true)
            .setFilterMaxFileSize(1024L * 20)
            .setMaxSelectNum(maxSelectionNum)
            .setImageEngine(object : ImageEngine {
                override fun loadImage(context: Context, url: String, imageView: ImageView) =
                    loader.loadImage(context, url, imageView)
                override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) =
                    loader.loadImageSized(context, imageView, url, maxWidth, maxHeight)
                override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) =
                    loader.loadThumbnail(context, url, imageView)
                override fun loadGridImage(context: Context, url: String, imageView: ImageView) =
                    loader.loadThumbnail(context, url, imageView)
                override fun pauseRequests(context: Context) = loader.pauseRequests(context)
                override fun resumeRequests(context: Context) = loader.resumeRequests(context)
            })
            .setCropEngine(CropFileEngine { fragment, source, destination, dataSource, requestCode ->
                startCrop(cardId.toFloat(), index.toFloat(), fragment, source, destination, dataSource, requestCode)
            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // A null result returns without calling the callback, and cancelling does nothing,
                // so the caller gets no signal in either case.
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    result ?: return
                    // Entries with no availablePath are dropped, so the callback can get a list
                    // shorter than the selection, or an empty one.
                    val paths = result
                        .map { it.availablePath ?: "" }
                        .filter { it.isNotEmpty() }
                    callback.onResult(paths)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Returns false only when an exception is thrown. A file BitmapFactory cannot decode gives a
     * null bitmap, which clears the ImageView while the method still returns true.
     */
    fun loadImageInto(path: String, target: ImageView): Boolean = try {
        // Paths with the decoded prefix are treated as URIs and turned into a file path through
        // UriUtils; all other paths are read directly from disk.
        val bitmap = if (path.startsWith(StringDecoder.decrypt(""))) {
            BitmapFactory.decodeFile(UriUtils.uri2File(Uri.parse(path)).path)
        } else {
            BitmapFactory.decodeFile(path)
        }
        target.setImageBitmap(bitmap)
        true
    } catch (t: Exception) {
        t.printStackTrace()
        false
    }

    /**
     * Writes the entry's bitmap as a PNG at a per-package file path, first deleting any existing
     * file. It returns silently when the entry has no bitmap.
     */
    fun saveAppIcon(context: Context, itemData: QuickStartAppBean) {
        val bitmap = itemData.bitmap ?: return
        // The package name goes through the same replacement as in loadAppIcon, so both methods
        // must keep it identical or saved icons will not be found.
        val outPath = FilePathHelper.getSubDirPath(
            context,
            itemData.appPackName.replace(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        )
        if (FileUtils.isFileExists(outPath)) {
            FileUtils.delete(outPath)
        }

        // PNG is lossless, so the quality value of 100 has no effect on the output.
        if (FileUtils.createOrExistsFile(outPath)) {
            FileOutputStream(File(outPath)).use { stream ->
                bitmap.compress(
                    Bitmap.CompressFormat.PNG,
                    100,
                    stream
                )
            }
            return
        }

        // Reached only when the file could not be created; the path is logged and nothing is
        // written.
        Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt("") + outPath)
    }

    /**
     * Returns null when no icon file exists for the package, and also when BitmapFactory cannot
     * decode the file.
     */
    fun loadAppIcon(context: Context, itemData: QuickStartAppBean): Bitmap? {
        val outPath = FilePathHelper.getSubDirPath(
            context,
            itemData.appPackName.replace(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        )
        return if (File(outPath).exists()) BitmapFactory.decodeFile(outPath) else null
    }

    /**
     * Gives how far the month has gone as a percentage: the 15th of a 30-day month gives 50.0, and
     * the last day gives 100.0.
     */
    fun getMonthProgress(): Float {
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_MONTH).toFloat()
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        return (day / maxDay) * 100
    }

    /**
     * The current day does not count: on the 15th of a 31-day month this returns 16, and on the
     * last day it returns 0.
     */
    fun getDaysLeftInMonth(): Int {
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        return maxDay - day
    }

    /**
     * On Huawei it first tries a system property read by reflection, and falls back to RomUtils'
     * version string when checkSystemProperty fails. Only Xiaomi versions pass through
     * extractVersion. Vivo returns the raw version, and any other ROM returns an empty string.
     */
    fun getRomVersion(): String {
        if (RomUtils.isHuawei() && checkSystemProperty()) {
            return StringDecoder.decrypt("") + getSystemProperty()
        }

        val romInfo = RomUtils.getRomInfo()
        return when {
            RomUtils.isHuawei() -> StringDecoder.decrypt("") + romInfo.version
            RomUtils.isXiaomi() -> StringDecoder.decrypt("") + extractVersion(romInfo.version)
            RomUtils.isOppo() -> StringDecoder.decrypt("") + romInfo.version
            RomUtils.isVivo() -> romInfo.version
            else -> ""
        }
    }

    /**
     * Opens this app's MyLauncherActivity and names WidgetFragment in an extra.
     * FLAG_ACTIVITY_NEW_TASK is needed because widgets start activities from a non-activity
     * context.
     */
    fun getWidgetIntent(): Intent =
        Intent(StringDecoder.decrypt("")).apply {
            addCategory(StringDecoder.decrypt(""))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(StringDecoder.decrypt(""), WidgetFragment::class.java.name)
            component = ComponentName(
                MainApplication.currentApp.applicationContext.packageName,
                MyLauncherActivity::class.java.name
            )
        }

    fun getNewTaskLaunchIntent(): Intent =
        Intent(StringDecoder.decrypt("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

    fun getNewTaskIntent(): Intent =
        Intent(StringDecoder.decrypt("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

    @SuppressLint("WrongConstant")
    fun getLauncherComponentIntent(): Intent =
        Intent(StringDecoder.decrypt("")).apply {
            // An explicit component, so only that one activity can receive the intent. The boolean
            // extra and CLEAR_TOP go with it.
            component = ComponentName(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
            putExtra(StringDecoder.decrypt(""), true)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

    /**
     * Resolves the default handler for a decoded action and returns its launcher intent, or null
     * when it cannot be resolved.
     */
    fun getHomeLauncherIntent(): Intent? {
        val resolvedPackage = resolvePackageName(
            Intent(StringDecoder.decrypt(""))
        )
        return if (resolvedPackage.isEmpty()) null else getShortcutIntent(resolvedPackage)
    }

    fun getViewIntent(): Intent =
        Intent(
            StringDecoder.decrypt(""),
            Uri.parse(StringDecoder.decrypt(""))
        )

    fun getSettingsIntent(): Intent =
        Intent(
            StringDecoder.decrypt(""),
            Uri.parse(StringDecoder.decrypt(""))
        )

    fun getBrowserIntent(): Intent? {
        val resolvedPackage = resolvePackageName(
            Intent(StringDecoder.decrypt(""))
        )
        return if (resolvedPackage.isEmpty()) null else getShortcutIntent(resolvedPackage)
    }

    /**
     * Builds a WeChat API client with an app id from the decoder and asks it to open the release
     * build of a mini program named by a decoded user name. The outcome of sendReq is not checked.
     */
    fun launchMiniProgram() {
        val wxApi = WXAPIFactory.createWXAPI(
            MainApplication.currentApp.applicationContext,
            StringDecoder.decrypt("")
        )
        val request = WXLaunchMiniProgram.Req()
        request.userName = StringDecoder.decrypt("")
        request.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        wxApi.sendReq(request)
    }

    /**
     * setPackage limits delivery to one package. The action set below replaces the one given to
     * the constructor, and assigning flags replaces any flags set before.
     */
    fun getShareIntent(): Intent =
        Intent(StringDecoder.decrypt("")).apply {
            setPackage(StringDecoder.decrypt(""))
            action = StringDecoder.decrypt("")
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        }

    fun getWebIntent(): Intent =
        Intent(
            StringDecoder.decrypt(""),
            Uri.parse(StringDecoder.decrypt(""))
        )

    fun getComponentIntent(): Intent =
        Intent().apply {
            component = ComponentName(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
            action = StringDecoder.decrypt("")
        }

    /**
     * Builds a MAIN/LAUNCHER-style intent aimed at the activity that ShortcutsManager reports for
     * the package. It returns null when no such activity name is found.
     */
    fun getShortcutIntent(packageName: String): Intent? {
        val componentName =
            ShortcutsManager.getLauncherActivityName(
                MainApplication.currentApp.applicationContext,
                packageName
            )
        return if (componentName.isNotEmpty()) {
            Intent(StringDecoder.decrypt("")).apply {
                addCategory(StringDecoder.decrypt(""))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                component = ComponentName(packageName, componentName)
            }
        } else {
            null
        }
    }

    /**
     * Sizes the LinearLayout from a size id through createLayoutParamsFromSize and centers the
     * child inside it.
     */
    fun wrapInLayout(context: Context, child: View): View =
        LinearLayout(context).apply {
            layoutParams = createLayoutParamsFromSize(context, StringDecoder.decrypt(""))
            gravity = Gravity.CENTER
            addView(child)
        }

    /**
     * Divides by 1024 until the value is under 1024 or the last unit is reached. For example, 1536
     * bytes gives 1.5 with units[1], while very large values stay in units[4] with a figure of
     * 1024 or more.
     */
    fun formatFileSize(bytes: Long): String {
        val units = arrayOf(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        )
        var size = bytes.toDouble()
        var unitIndex = 0
        // Zero and negative inputs never enter the loop and are shown with units[0].
        while (size >= 1024 && unitIndex < units.lastIndex) {
            size /= 1024
            unitIndex++
        }
        return String.format(StringDecoder.decrypt(""), size, units[unitIndex])
    }

    /**
     * Returns the seven day-of-month numbers of the current Sunday-first week, carrying across
     * month ends. If Sunday is the 30th of a 31-day month, the result is [30, 31, 1, 2, 3, 4, 5].
     */
    fun getWeekDays(): IntArray {
        val calendar = Calendar.getInstance().apply {
            // firstDayOfWeek has to be set before DAY_OF_WEEK, so that the Sunday chosen is the
            // start of this week and not a Sunday in the next one.
            firstDayOfWeek = Calendar.SUNDAY
            set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        }

        return IntArray(7) {
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            day
        }
    }

    /**
     * Only the keys 1 to 12 have names; any other month number returns an empty string. The map is
     * rebuilt on every call.
     */
    fun getMonthName(month: Int): String =
        mapOf(
            1 to StringDecoder.decrypt(""),
            2 to StringDecoder.decrypt(""),
            3 to StringDecoder.decrypt(""),
            4 to StringDecoder.decrypt(""),
            5 to StringDecoder.decrypt(""),
            6 to StringDecoder.decrypt(""),
            7 to StringDecoder.decrypt(""),
            8 to StringDecoder.decrypt(""),
            9 to StringDecoder.decrypt(""),
            10 to StringDecoder.decrypt(""),
            11 to StringDecoder.decrypt(""),
            12 to StringDecoder.decrypt("")
        )[month] ?: ""

    /**
     * Uses the view's current size, so the view must already be laid out. Bitmap.createBitmap
     * rejects a width or height of zero.
     */
    fun getViewBitmap(view: View): Bitmap = createViewBitmap(view, view.width, view.height)

    /**
     * cornerRadius defaults to the pipi_dp_22 dimension in pixels. alpha is a percentage from 0 to
     * 100 that roundBitmapCorners scales to 0–255.
     */
    fun createRoundedBitmap(
        view: View,
        width: Int,
        height: Int,
        cornerRadius: Float = view.context
            .resources
            .getDimensionPixelSize(R.dimen.pipi_dp_22)
            .toFloat(),
        alpha: Int = 100
    ): Bitmap {
        return roundBitmapCorners(createViewBitmap(view, width, height), cornerRadius, alpha)
    }

    /**
     * Like createRoundedBitmap, but the pixel size comes from the entity's widget size, with index
     * 0 as the width and index 1 as the height.
     */
    fun captureRoundedView(
        view: View,
        cat: ExecEntity,
        cornerRadius: Float = view.context
            .resources
            .getDimensionPixelSize(R.dimen.pipi_dp_22)
            .toFloat(),
        alpha: Int = 100
    ): Bitmap {
        val context = view.context
        val size = getWidgetSizeFor(context, cat)
        val viewBitmap = createViewBitmap(view, size[0], size[1])
        return roundBitmapCorners(viewBitmap, cornerRadius, alpha)
    }

    // the names the widget adapters call these by
    fun createLayoutParams(context: Context, cat: ExecEntity): ViewGroup.LayoutParams = createLayoutParamsFor(context, cat)

    /**
     * alpha is passed by name so that cornerRadius keeps its resource default.
     */
    fun loadBitmap(view: View, width: Int, height: Int, alpha: Int = 100): Bitmap =
        createRoundedBitmap(view, width, height, alpha = alpha)

    /**
     * Draws the view at the entity's widget size without rounding the corners.
     */
    fun captureViewBitmap(view: View, cat: ExecEntity): Bitmap {
        val context = view.context
        val size = getWidgetSizeFor(context, cat)
        return createViewBitmap(view, size[0], size[1])
    }

    /**
     * The returned array is read as [width, height] in pixels by every caller in this object.
     */
    fun getWidgetSize(context: Context, sizeId: String): IntArray =
        ScreenMetrics.pixelSizes(context, sizeId)

    fun createLayoutParamsFromSize(
        context: Context,
        sizeId: String
    ): ViewGroup.LayoutParams {
        val size = getWidgetSize(context, sizeId)
        return ViewGroup.LayoutParams(size[0], size[1])
    }

    fun createLayoutParamsFor(
        context: Context,
        cat: ExecEntity
    ): ViewGroup.LayoutParams {
        val size = getWidgetSizeFor(context, cat)
        return ViewGroup.LayoutParams(size[0], size[1])
    }

    /**
     * Loads a class by a decoded name and calls a no-argument method on it through reflection. It
     * returns true only when the result equals a decoded string. Any exception, including a
     * missing class or method, gives false.
     */
    private fun checkSystemProperty(): Boolean {
        return try {
            val systemPropertiesClass = Class.forName(StringDecoder.decrypt(""))
            val getMethod = systemPropertiesClass.getMethod(StringDecoder.decrypt(""))
            // Passing the Class object as the receiver works only because the method is static, so
            // the receiver is ignored.
            StringDecoder.decrypt("") == getMethod.invoke(systemPropertiesClass)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Same reflective call as checkSystemProperty, but it returns the raw result. A non-String
     * result throws ClassCastException, which is caught and turned into an empty string.
     */
    private fun getSystemProperty(): String {
        return try {
            val systemPropertiesClass = Class.forName(StringDecoder.decrypt(""))
            val getMethod = systemPropertiesClass.getMethod(StringDecoder.decrypt(""))
            getMethod.invoke(systemPropertiesClass) as String
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * The SDK check comes first, so on versions before API 26 isRequestPinAppWidgetSupported is
     * never read, thanks to && short-circuiting. The ROM must also be Huawei, OPPO, or match a
     * decoded ROM name.
     */
    fun isPinWidgetSupported(): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(
            MainApplication.currentApp
        )
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            (RomUtils.isHuawei() ||
                RomUtils.isOppo() ||
                StringDecoder.decrypt("") == RomUtils.getRomInfo().name) &&
            appWidgetManager.isRequestPinAppWidgetSupported
    }

    /**
     * Maps a grid widget type and slot index to a span value. For example, Grid_22 with index 3
     * gives 3, Grid_42 with index 5 gives 2, Grid_44 with index 7 gives 7, and every other case
     * gives 4.
     */
    fun getGridSpan(config: ExecEntity, index: Int): Int {
        return when (config.code) {
            WidgetType.Quick_Start_Grid_22.code -> when (index) {
                2 -> 2
                3 -> 3
                else -> 4
            }

            WidgetType.Quick_Start_Grid_42.code -> when (index) {
                4 -> 1
                5 -> 2
                6 -> 3
                else -> 4
            }

            WidgetType.Quick_Start_Grid_44.code -> {
                if (index == 7) {
                    7
                } else {
                    4
                }
            }

            else -> 4
        }
    }

    /**
     * A null intent leaves the view without a click handler.
     */
    fun setClickIntent(
        remoteViews: RemoteViews,
        context: Context,
        clickViewId: Int,
        widgetId: Int,
        pendingIntent: Intent?
    ) {
        if (pendingIntent == null) {
            return
        }
        // Using widgetId as the request code keeps each widget's PendingIntent separate.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code.
        remoteViews.setOnClickPendingIntent(
            clickViewId,
            PendingIntent.getActivity(context, widgetId, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Returns an empty string when no activity matches with MATCH_DEFAULT_ONLY. Every caller above
     * checks for that empty string before building an intent.
     */
    fun resolvePackageName(intent: Intent): String =
        MainApplication.currentApp.applicationContext
            .packageManager
            .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            ?.activityInfo
            ?.packageName
            .orEmpty()

    /**
     * Takes capture group 1 of the first match of a decoded pattern, splits it with a second
     * decoded pattern, and keeps the first piece. It returns an empty string when nothing matches
     * or the group did not take part in the match.
     */
    private fun extractVersion(versionString: String): String {
        val matchResult =
            Pattern.compile(StringDecoder.decrypt(""))
                .matcher(versionString)
        if (!matchResult.find()) {
            return ""
        }

        val versionSlice = matchResult.group(1) ?: return ""
        val parts = Regex(StringDecoder.decrypt("")).split(versionSlice, 0)
        return if (parts.isNotEmpty()) {
            parts[0]
        } else {
            ""
        }
    }

    /**
     * Does nothing when the fragment, source or destination is null, so the picker gets no crop
     * result.
     */
    private fun startCrop(
        cardId: Float,
        index: Float,
        activity: Fragment?,
        source: Uri?,
        destination: Uri?,
        dataSource: ArrayList<String>?,
        requestCode: Int
    ) {
        if (activity == null || source == null || destination == null) {
            return
        }

        val cropper = ImageCropper.of(source, destination, dataSource)
        val options = ImageCropper.CropOptions()
        // The title uses truncated integers: cardId 16 and index 9 give "16:9", while 1.5 would
        // show as "1". The ratio itself uses the float values.
        options.addAspectRatio(
            0,
            AspectRatio("${cardId.toInt()}:${index.toInt()}", cardId, index)
        )
        cropper.setCropOptions(options)
        cropper.setImageEngine(object : unnamed.ImageEngine {
            override fun loadImage(
                context: Context?,
                url: String?,
                imageView: ImageView?
            ) {
                context ?: return
                url ?: return
                imageView ?: return
                Glide.with(context)
                    .load(url)
                    .into(imageView)
            }

            override fun loadBitmap(
                context: Context?,
                url: Uri?,
                maxWidth: Int,
                maxHeight: Int,
                callback: unnamed.ImageEngine.Callback2<Bitmap?>?
            ) {}
        })
        // requireContext throws if the fragment is no longer attached when the crop starts.
        cropper.start(
            activity.requireContext(),
            activity,
            requestCode
        )
    }

    /**
     * Adds every TextView under the view to views, in depth-first child order, and returns how
     * many non-ViewGroup views were visited. ViewGroups are not counted, and a null view returns
     * 0.
     */
    fun collectTextViews(view: View?, views: MutableList<TextView>): Int {
        view ?: return 0
        if (view is ViewGroup) {
            var maxDepth = 0

            for (index in 0 until view.childCount) {
                val childView = view.getChildAt(index)
                if (childView is ViewGroup) {
                    // A nested ViewGroup adds its own leaf count. Example: a layout holding a
                    // TextView, an ImageView and a FrameLayout with one TextView returns 3 and
                    // collects two TextViews.
                    maxDepth += collectTextViews(
                        view.getChildAt(index),
                        views
                    )
                    continue
                }

                if (childView is TextView) {
                    views.add(childView)
                }

                maxDepth += 1
            }

            return maxDepth
        }

        if (view is TextView) {
            views.add(view)
        }

        return 1
    }

    /**
     * Replaces the alpha byte of a color. alpha is clamped to 0–255 after multiplying by 255, so
     * 0.5 turns 0xFF336699 into 0x7F336699, and 1.2 gives 0xFF.
     */
    fun applyAlpha(alpha: Float, value: Int): Int {
        val alphaInt = minOf(255, maxOf(0, (alpha * 255).toInt()))
        // value and 0xFFFFFF clears the top byte, so adding the shifted alpha is the same as a
        // bitwise or.
        return (alphaInt shl 24) + (value and 16777215)
    }

    /**
     * Measures the view with EXACTLY specs for the given size and lays it out at the origin before
     * drawing. Without this step, a detached view would have no size and would draw nothing.
     */
    fun createViewBitmap(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Draws an opaque black rounded rectangle, then draws the source with SRC_IN so only pixels
     * inside the rectangle are kept. The result is a new bitmap, and the source is left unchanged.
     */
    fun roundBitmapCorners(source: Bitmap, cornerRadius: Float, imgAlpha: Int): Bitmap {
        val output =
            Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, source.width, source.height)
        val rectF = RectF(
            0.0f,
            0.0f,
            source.width.toFloat(),
            source.height.toFloat()
        )
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = Color.BLACK
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Converts the percentage to 0–255: 100 gives 255, and 50 gives 127 because of integer
        // division.
        paint.alpha = imgAlpha * 255 / 100
        canvas.drawBitmap(source, rect, rect, paint)
        return output
    }

}
