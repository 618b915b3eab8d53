/*
 * Fetches a list of desktop audio voices through EventTracker's post call, parses the response
 * into DesktopAudioBean items and hands them to the registered AudioListener. Before delivery,
 * each item is marked with local file paths when those files already exist. The loading flag
 * blocks overlapping requests, and release() sets released so that callbacks arriving later are
 * dropped without reaching the listener.
 */
package unnamed

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioListDto
import org.json.JSONObject

class AudioVoiceLoader {
    private var listener: AudioListener? = null
    /**
     * Set once a request is posted and cleared in either callback; loadVoices returns early while
     * it is true.
     */
    private var loading = false
    private var released = false

    fun setListener(listener: AudioListener) {
        this.listener = listener
    }

    fun loadVoices() {
        if (loading) return
        EventTracker().post(JSONObject(), object : NetworkRequest.JsonResponseListener() {
            override fun onSuccess(json: JSONObject?) {
                loading = false
                if (released) return
                val dto = json?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decrypt("")), DesktopAudioListDto::class.java)
                }
                val voices = ArrayList<DesktopAudioBean>()
                // A null response or a missing voiceList yields an empty list, so the listener
                // still gets onVoicesLoaded, with no items.
                voices.addAll(dto?.voiceList ?: ArrayList())
                val context = MainApplication.currentApp.applicationContext
                voices.forEach {
                    // Items without a voiceId are skipped and keep their local paths unset.
                    val voiceId = it.voiceId ?: return@forEach
                    val filePath = FilePathHelper.getCacheFilePath(context, voiceId)
                    val tempPath = FilePathHelper.getTempFilePath(context, voiceId)
                    if (FileUtils.isFileExists(filePath)) it.localVoicePath = filePath
                    // The temp path is stored as localIconPath, not as a second voice path.
                    if (FileUtils.isFileExists(tempPath)) it.localIconPath = tempPath
                }
                listener?.onVoicesLoaded(voices)
            }

            override fun onFailure(json: JSONObject?) {
                loading = false
                if (released) return
                listener?.onLoadFailed()
            }
        })
        loading = true
    }

    fun release() {
        released = true
        listener = null
    }
}
