/*
 * Base screen for making and uploading a wallpaper, where subclasses supply the save directory,
 * media type, analytics names, size limit and the final save step. loadIntentParameters reads the
 * parameters from the intent and requests an STS token. The set-wallpaper button checks the counts
 * and the size limit, then startDownload shows the loading view and passes a presigned URL with
 * the parameters to WallpaperUploader. The uploader reports back through MakeCallback: onPrepare
 * hides the loading view and calls startSaving, while onLoadFailed hides it and shows a toast.
 */
package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import java.io.IOException
import unnamed.AnalyticsHelper
import unnamed.AppPreferences
import unnamed.MakeCallback
import unnamed.OssUploader
import unnamed.StringDecoder
import unnamed.WallpaperUploader

abstract class MakeBaseActivity : BaseActivity(), MakeCallback {

    //本次制作壁纸参数
    private var wallpaperParameters: MakeWallpaperParameters? = null
    /**
     * Built during construction, so the subclass getMediaType and getSaveDir run before the
     * subclass's own fields are set and must not depend on them.
     */
    private val presenter: WallpaperUploader = WallpaperUploader(getMediaType(), getSaveDir(), this)
    /**
     * Read once when the activity is created, so preference changes made later are not seen by
     * this instance.
     */
    private val sharedCount: Int = AppPreferences.getPreferences().getInt(StringDecoder.decode(""), 0)
    private val localCount: Int = AppPreferences.getPreferences().getInt(StringDecoder.decode(""), 0)

    /**
     * 获取分享次数
     */
    fun getSharedCount():Int{
        return sharedCount;
    }


    /**
     * 获取本地次数
     */
    fun getLocalCount():Int{
        return localCount;
    }

    /**
     * 获取存储目录
     */
    abstract fun getSaveDir(): String


    /**
     * 获取媒体类型
     */
    abstract fun getMediaType(): Int


    /**
     * 事件分类
     */
    abstract fun getEventCategory(): String


    /**
     * 统计参数名称
     */
    abstract fun getAnalyticsName(): String


    /**
     * 文件名称
     */
    abstract fun getFileName(): String


    /**
     * 页面名称
     */
    abstract fun getPageName(): String

    /**
     * 限制大小
     */
    abstract fun getMaxSize(): Long


    /**
     * 开始保存
     */
    @Throws(IOException::class)
    abstract fun startSaving()


    /**
     * 初始化视图
     */
    override fun setupViews() {
        // Throws if the layout has no loadingView, because the result is unwrapped with !!.
        findCachedView(R.id.loadingView)!!.findViewById<TextView>(R.id.loadingName).text = StringDecoder.decode("")
        findCachedView(R.id.tvSetWallpaper)!!.setOnClickListener {
            // The share limit applies only to media types 1, 3 and 4; for example, type 3 with
            // sharedCount 50 is blocked, while type 2 is never checked here.
            if (isQuotaRequired() && sharedCount >= 50) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // Type 0 is limited by the local count instead, so 49 passes and 50 is blocked.
            if (getMediaType() == 0) {
                if (localCount >= 50) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    return@setOnClickListener
                }
            }
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    getEventCategory(),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    pageName = getPageName(),
                )
            )
            // Requires parameters to be set beforehand by loadIntentParameters or
            // setWallpaperParameters; anything larger than getMaxSize stops here.
            if (wallpaperParameters?.size!! > getMaxSize()) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Reached only after both count checks, the analytics event and the size check have
            // passed.
            startDownload()
        }
        findCachedView(R.id.ivClose)!!.setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""), AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    getEventCategory(),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            finish()
        }
    }

    /**
     * 开始下载
     */
    open fun startDownload() {
        // Shown here and hidden again by onPrepare or onLoadFailed.
        findCachedView(R.id.loadingView)!!.visibility = View.VISIBLE
        // The server path joins the save directory, file name and parameter name, so "a/" + "b_" +
        // "c.mp4" gives "a/b_c.mp4".
        presenter.upload(
            OssUploader.generatePresignedUrl(
                contentType = wallpaperParameters?.mimeType ?: "",
                context = this,
                serverPath = getSaveDir() + getFileName() + wallpaperParameters?.name
            ), wallpaperParameters
        )
    }

    /**
     * True only for media types 1, 3 and 4.
     */
    private fun isQuotaRequired(): Boolean {
        return getMediaType() == 1 || getMediaType() == 3 || getMediaType() == 4
    }

    /**
     * 准备开始
     */
    @Throws(IOException::class)
    override fun onPrepare() {
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                getEventCategory(),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pageName = getPageName()
            )
        )
        // The loading view is hidden before startSaving runs, and any IOException from startSaving
        // passes to the caller.
        findCachedView(R.id.loadingView)!!.visibility = View.GONE
        startSaving()
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity becomes visible, not only the first time.
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                getEventCategory(),
                eventAction = StringDecoder.decode(""),
                page = getPageName()
            )
        )
    }

    /**
     * 加载数据
     */
    override fun loadIntentParameters() {
        // Starts the token request before any upload can be triggered from the button.
        OssUploader.requestStsToken(applicationContext)
        val bundle = intent.getSerializableExtra(StringDecoder.decode(""))
        // The safe cast leaves the parameters null if the extra is missing or has another type.
        wallpaperParameters = bundle as? MakeWallpaperParameters
    }

    /**
     * 设置本次视频制作参数
     * @param wallpaperParameters 需要传入的视频参数
     */
    fun setWallpaperParameters(wallpaperParameters: MakeWallpaperParameters?) {
        // Replaces the parameters that the size check and the upload both read.
        this.wallpaperParameters = wallpaperParameters
    }

    /**
     * 获取本次视频制作参数
     */
    fun getWallpaperParameters(): MakeWallpaperParameters? {
        return wallpaperParameters
    }

    override fun onLoadFailed() {
        // Posted to the main thread so the view and toast work still runs there when the uploader
        // reports from another thread.
        runOnUiThread {
            // 显示加载错误
            findCachedView(R.id.loadingView)!!.visibility = View.GONE
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    var viewCache: MutableMap<Int,View> = mutableMapOf()

    /**
     * 清除视图缓存
     */
    override fun clearViewCache(){
        viewCache?.clear()
    }

    /**
     * 通过id查询View，如果缓存中有就从缓存中查，没有则从布局文件中查询
     * @param resId
     */
    override fun findCachedView(resId: Int): View? {
        // A miss looks the view up by id; when none is found it returns null without caching, and
        // cached views stay until clearViewCache is called.
        return viewCache.getOrPut(resId) {
            val findViewById =
                findViewById<View>(resId) ?: return null
            findViewById
        }
    }

}
