/*
 * Keeps a multi-wallpaper set and the auto-switch preferences in shared preferences via SPUtils,
 * and applies that set as a live wallpaper. Adding a wallpaper goes through addWallpaper and then
 * setMulticlassWallpaper. That method downloads every entry, saves the set as JSON only when each
 * local file exists, and then starts the video wallpaper service. Each of these steps runs inside
 * the previous step's callback. getSavedWallpaperSet reads back the JSON that saveWallpaperSet
 * writes, and the auto mode is stored as an int from 0 to 3.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.ForegroundAdController
import unnamed.StringDecoder
import unnamed.WallPaperHolder
import unnamed.WallpaperDownloader

object MulticlassWallpaperSetHelper {
    private val KEY_MULTI_WALLPAPER = StringDecoder.decrypt("")
    private val KEY_AUTO_SET_ENABLED = StringDecoder.decrypt("")
    private val KEY_AUTO_MODE = StringDecoder.decrypt("")

    fun setAutoSetEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(KEY_AUTO_SET_ENABLED, enabled)
    }

    fun isAutoSetEnabled(): Boolean {
        // Defaults to enabled when nothing has been stored yet.
        return SPUtils.getInstance().getBoolean(KEY_AUTO_SET_ENABLED, true)
    }

    fun setAutoMode(mode: AutoMode) {
        // Each mode maps to a fixed int that getAutoMode decodes, so both tables must change
        // together or stored values will read back as the wrong mode.
        SPUtils.getInstance().put(KEY_AUTO_MODE, when(mode) {
            AutoMode.DOUBLE_CLICK -> 0
            AutoMode.ONE_HOUR -> 1
            AutoMode.SIX_HOUR -> 2
            AutoMode.TEN_HOUR -> 3
        })
    }

    fun getAutoMode(): AutoMode {
        // Missing or unknown stored values fall back to DOUBLE_CLICK; for example, a stored 7
        // reads as DOUBLE_CLICK.
        val value = SPUtils.getInstance().getInt(KEY_AUTO_MODE, 0)
        return when (value) {
            0 -> AutoMode.DOUBLE_CLICK
            1 -> AutoMode.ONE_HOUR
            2 -> AutoMode.SIX_HOUR
            3 -> AutoMode.TEN_HOUR
            else -> AutoMode.DOUBLE_CLICK
        }
    }

    /**
     * 添加预览壁纸到多壁纸
     */
    fun addWallpaper(activity: Activity, wallPaperBean: WallPaperBean) {
        val before = getSavedWallpaperSet()
        // With no saved set, a new empty list is started, so the first added bean gets index 0.
        val resultArr: java.util.ArrayList<WallPaperBean> = before?.wallPapers ?: java.util.ArrayList()
        // Once 10 beans are stored, the new bean is not added. The multi wallpaper screen is
        // opened with it instead, and nothing is saved.
        if (resultArr.size >= 10) {
            // Handling reach configuration count max
            MulticlassWallpaperAct.startWithBean(activity, wallPaperBean)
            return
        }
        resultArr.add(wallPaperBean)
        val result = WallPaperHolder()
        // The newly added bean becomes the current index; for example, a set of 3 plus one new
        // bean gives index 3.
        result.index = resultArr.size - 1
        result.wallPapers = resultArr
        setMulticlassWallpaper(activity, result)
    }

    /**
     * 获取已经保存的多壁纸设置
     */
    fun getSavedWallpaperSet(): WallPaperHolder? {
        val strJson = SPUtils.getInstance().getString(KEY_MULTI_WALLPAPER)
        // A missing or empty preference means no set has been saved.
        if (TextUtils.isEmpty(strJson)) return null
        
        // Malformed JSON has its stack trace printed and is treated as no saved set.
        return try {
            GsonUtils.fromJson(strJson, WallPaperHolder::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 设置多壁纸
     */
    fun setMulticlassWallpaper(activity: Activity, multiclassWallPaper: WallPaperHolder) {
        // An empty set is ignored, so nothing is downloaded, saved or applied.
        if (multiclassWallPaper.wallPapers.size == 0) return
        
        Tag.log(StringDecoder.decrypt(""))
        
        // 下载壁纸
        downloadWallpapers(activity, multiclassWallPaper) {
            Tag.log(StringDecoder.decrypt(""))
            
            // 保存 & 设置动态壁纸
            saveAndNotifyInternal(multiclassWallPaper) {
                Tag.log(StringDecoder.decrypt(""))
                applyLiveWallpaper(activity)
            }
        }
    }

    /**
     * 下载壁纸
     */
    private fun downloadWallpapers(activity: Activity, multiclassWallPaper: WallPaperHolder, onDownloadComplete: () -> Unit) {
        // Only code 200 continues the chain and 500 shows a toast; any other code ends the flow
        // with no feedback.
        WallpaperDownloader(activity, multiclassWallPaper.wallPapers) { code ->
            when (code) {
                200 -> onDownloadComplete()
                500 -> ToastUtils.showShort(StringDecoder.decrypt(""))
            }
        }.startDownload()
    }

    /**
     * 保存 & 通知变化
     */
    private fun saveAndNotifyInternal(multiclassWallPaper: WallPaperHolder, onSuccess: () -> Unit) {
        // onSuccess runs only after a successful save, so the live wallpaper is applied only for a
        // set whose files all exist.
        if (saveWallpaperSet(multiclassWallPaper)) {
            Tag.log(StringDecoder.decrypt(""))
            onSuccess()
        }
    }

    /**
     * 保存壁纸设置
     */
    private fun saveWallpaperSet(multiclassWallPaper: WallPaperHolder): Boolean {
        var allExist = true
        // The loop checks every bean even after one file is missing, so each bean whose file
        // exists still gets its localPathBean set.
        for (p in multiclassWallPaper.wallPapers) {
            // Handling check local created
            val localPath = LocalPathBean(WallPaperModuleHelper.getLocalFilePath(MainApplication.currentApp, p))
            val fileExist = File(localPath.path).exists()
            if (fileExist) {
                p.localPathBean = localPath
            }
            allExist = allExist and fileExist
        }
        // If any file is missing, nothing is written and the previously saved set stays in
        // preferences.
        if (!allExist) return false
        
        // Handling store set to storage
        val savedStr = GsonUtils.toJson(multiclassWallPaper)
        SPUtils.getInstance().put(KEY_MULTI_WALLPAPER, savedStr)
        return true
    }

    /**
     * 应用动态壁纸
     */
    private fun applyLiveWallpaper(activity: Activity) {
        VideoWallpaperService.prepare()
        // If this app's service is already the live wallpaper, it is started directly. Otherwise
        // an intent carrying the service component is launched for a result.
        if (WallPaperModuleHelper.isLiveWallpaperSet(activity)) {
            VideoWallpaperService.startLiveWallpaper(activity)
        } else {
            val intent = Intent(StringDecoder.decrypt(""))
            intent.putExtra(StringDecoder.decrypt(""), ComponentName(activity, VideoWallpaperService::class.java))
            try {
                // Ad suppression is set before the app leaves the activity for the launched
                // screen.
                ForegroundAdController.setSuppressAd()
                activity.startActivityForResult(intent, 50005)
            } catch (e: Exception) {
                e.printStackTrace()
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }
}
