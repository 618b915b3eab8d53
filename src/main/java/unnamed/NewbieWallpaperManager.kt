/*
 * Fetches a one-off set of starter wallpapers on first launch and hands them to UI code.
 * loadMaterial either requests the material, storing the callback for when the request ends, or
 * completes at once. The request parses one JSON field into UserSourceMaterialBean, appends its
 * wallpapers to a shared list and logs an analytics event for found or missing material. It calls
 * the callback on both success and failure. hasWallpapers, applyWallpaper and openDetail then read
 * that list, and applyWallpaper empties it after showing its dialog.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.UserSourceMaterialBean
import org.json.JSONObject

/**
 * 新手壁纸申请管理
 */
object NewbieWallpaperManager {
    //素材
    private var userSourceMaterial: UserSourceMaterialBean? = null

    /**
     * Set only by loadMaterial; a later first-launch call replaces it before earlier responses
     * arrive.
     */
    private var finishCallback: FinishCallback? = null
    /**
     * addAll appends, so repeated successful requests accumulate entries without deduplication.
     */
    private var wallpapers = ArrayList<WallPaperBean>()

    private fun sendPrompt(){
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    private fun requestMaterial(){
        EventTracker().fetchData(object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(res: JSONObject?) {
                if (res != null) {
                    val string = res.optString(StringDecoder.decode(""))
                    userSourceMaterial =
                        GsonUtils.fromJson<UserSourceMaterialBean>(string, UserSourceMaterialBean::class.java)
                } else {
                    userSourceMaterial = null
                }

                // A response has three outcomes. Material with wallpapers is tracked with its
                // mediaID and appended to the list. Material with an empty list, or no material at
                // all, sends the prompt event instead.
                if (userSourceMaterial != null) {
                    //有壁纸，上报并加入列表
                    if (userSourceMaterial!!.wps.size > 0) {
                        AnalyticsHelper.track2(
                            StringDecoder.decode(""),
                            AnalyticsHelper.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                key02 = userSourceMaterial?.mediaID.toString()
                            )
                        )
                        wallpapers.addAll(userSourceMaterial!!.wps)
                    } else {
                        sendPrompt()
                    }
                } else {
                    sendPrompt()
                }

                // This runs on every success response, whether wallpapers were found or not, so
                // callers must ask hasWallpapers to tell the difference.
                finishCallback?.onFinish()
            }

            override fun onFailure(errorResponse: JSONObject?) {
                sendPrompt()
                finishCallback?.onFinish()
            }
        })
    }

    fun loadMaterial(callback : FinishCallback){
        // Outside the first launch no request is made, and the callback fires synchronously on the
        // calling thread.
        if(AppConfigManager.isFirstLaunch()){
            this.finishCallback = callback
            requestMaterial()
        }else{
            callback.onFinish()
        }
    }

    interface FinishCallback{
        fun onFinish()
    }

    fun hasWallpapers(): Boolean {
        return wallpapers.size > 0
    }

    fun applyWallpaper(activity: Activity, callback: AttributionNewbieBootstrapDialog.Listener2) {
        if(wallpapers.size > 0){
            // Only the first wallpaper's id is shown. The whole list is then replaced with an
            // empty one, so a second call does nothing and hasWallpapers returns false.
            val currentFlag = wallpapers.get(0).id
            AttributionNewbieBootstrapDialog.show(activity, currentFlag, callback)
            wallpapers = ArrayList()
        }
    }

    fun openDetail(activity: Activity){
        // Opens the detail screen at index 0 over the full list. Unlike applyWallpaper, it leaves
        // the list intact, so it can be called again.
        if(wallpapers.size > 0) {
            DetailPresenter.DetailLauncher.launch(activity, WallpaperListState(wallpapers, 0),
                pageTag = PageTag.UNKNOWN, sourceType = 0)
        }
    }

}
