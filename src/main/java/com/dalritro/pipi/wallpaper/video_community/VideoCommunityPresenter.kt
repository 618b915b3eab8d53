/*
 * Turns a video-community config entry into a server lookup, then opens the matching detail or
 * preview screen. jumpToDetail picks a branch by comparing the entry's sourceType with decoded
 * type strings. Most branches call requestSourceDetail or requestSourceDetailById; both build a
 * two-field JSONObject and go through postRequest, which shows a loading dialog, posts through
 * EventTracker and passes a successful JSONObject to the branch's lambda. The lambda takes the
 * first item with parseFirstItem and hands it to that screen's launcher, tagged
 * PageTag.VIDEO_COMMUNITY. fetchVideoList is a separate path that loads one page of the community
 * list and reports either the parsed list or null.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject
import unnamed.ApiCallbacks.JsonResponseListener
import unnamed.EventTracker
import unnamed.LoadingDialogHelper
import unnamed.StringDecoder
import unnamed.WallpaperListState
import unnamed.WidgetDetailRouter

/**
 * Stateless singleton: every call builds its own JSONObject and EventTracker, so calls share
 * nothing but the loading dialog.
 */
object VideoCommunityPresenter {

    /**
     * 请求详情数据，成功后回调返回的 JSONObject
     */
    private fun postRequest(json: JSONObject, zl: (JSONObject) -> Unit) {
        // The dialog is shown before the request starts and dismissed on both the error and the
        // success path, so it never outlives a finished request.
        LoadingDialogHelper.show()
        EventTracker().postJson(json, object : JsonResponseListener {
            // Errors only close the dialog. The callback is not invoked, so a caller gets no
            // signal and the target screen simply never opens.
            override fun onError(e: JSONObject?) {
                LoadingDialogHelper.dismiss()
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                LoadingDialogHelper.dismiss()
                // A null success payload is also dropped. zl runs only with a non-null JSONObject,
                // which is why the branch lambdas take a non-null parameter.
                val stringBean = jsonObject
                stringBean?.let(zl)
            }
        })
    }

    /**
     * 从 JSONObject 的列表数据里取第一个元素（兼容不同 T）
     */
    inline fun <reified T> parseFirstItem(stringBean: JSONObject): T? {
        // Any exception while reading, parsing or indexing is turned into null, so callers only
        // see an item or null.
        return try {
            val raw = stringBean.optString(StringDecoder.decrypt(""))
            val list: ArrayList<T> = GsonUtils.fromJson(raw, GsonUtils.getListType(T::class.java))
            // An empty list throws on index 0, which is caught below. That makes an empty response
            // count as "nothing found". Items after the first are ignored.
            list[0]
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 拉取视频社区列表
     */
    fun fetchVideoList(page: Int, pageSize: Int, zl: (java.util.ArrayList<VideoCommunityBean>?) -> Unit) {
        // The request carries the page number and page size under two decoded keys. The values are
        // passed through unchanged, with no range check.
        val json = JSONObject().apply {
            put(StringDecoder.decrypt(""), page)
            put(StringDecoder.decrypt(""), pageSize)
        }
        // Unlike postRequest, this list fetch shows no loading dialog and reports errors by
        // calling zl(null).
        EventTracker().fetchList(json, object : JsonResponseListener {
            override fun onError(e: JSONObject?) {
                zl(null)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                val stringBean = jsonObject
                // The list is read from a decoded field of the response. A null response skips
                // parsing, and the list becomes null.
                val list = stringBean?.run {
                    val str = optString(StringDecoder.decrypt(""))
                    GsonUtils.fromJson<java.util.ArrayList<VideoCommunityBean>>(str, (GsonUtils.getListType(VideoCommunityBean::class.java)))
                }
                // The caller gets null either on a network error or when no list could be read. It
                // cannot tell the two cases apart.
                if (list != null) {
                    zl(list)
                } else
                    zl(null)
            }

        })
    }


    fun requestSourceDetail(id: String, sourceType: String, zl: (JSONObject) -> Unit) {
        // The request pairs the entry's id with its sourceType, so the server can tell which kind
        // of resource to look up.
        val json = JSONObject().apply {
            put(StringDecoder.decrypt(""), id)
            put(StringDecoder.decrypt(""), sourceType)
        }
        postRequest(json, zl)
    }

    //跳转详情页
    fun jumpToDetail(context: Context, bean: VideoConfigBean) {
        // Each branch compares sourceType with a decoded string, and the first match wins. An
        // unmatched sourceType falls through every branch and does nothing.
        when (bean.sourceType) {
            StringDecoder.decrypt("") -> {
                // Every request-based branch opens its screen only if a first item was parsed. An
                // empty or unreadable response leaves the user on the current page.
                requestSourceDetail(bean.configId, bean.sourceType) { stringBean ->
                    val wallpaper: WallPaperBean? = parseFirstItem<WallPaperBean>(stringBean)
                    wallpaper?.let {
                        // The item is wrapped in a one-element WallpaperListState starting at
                        // index 0, so the detail screen has nothing to page through. This branch
                        // passes entrance 0.
                        DetailPresenter.DetailLauncher.open(
                            context = context,
                            nz = WallpaperListState(arrayListOf(it), 0),
                            tag = PageTag.VIDEO_COMMUNITY,
                            entrance = 0,
                        )
                    }
                }
            }

            StringDecoder.decrypt("") -> {
                requestSourceDetail(bean.configId, bean.sourceType) { stringBean ->
                    val wallpaper: WallPaperBean? = parseFirstItem<WallPaperBean>(stringBean)
                    wallpaper?.let {
                        // Same single-item launch as the branch above, but with entrance 1, so the
                        // detail screen receives a different entrance value.
                        DetailPresenter.DetailLauncher.open(
                            context = context,
                            nz = WallpaperListState(arrayListOf(it), 0),
                            tag = PageTag.VIDEO_COMMUNITY,
                            entrance = 1,
                        )
                    }
                }
            }

            StringDecoder.decrypt("") -> {
                requestSourceDetail(bean.configId, bean.sourceType) { stringBean ->
                    val gravity: GravityBean? = parseFirstItem<GravityBean>(stringBean)
                    gravity?.let {
                        // The gravity preview expects a list holder, so the single item becomes
                        // listData with position 0.
                        GravityPreviewActivity.launcher.start(
                            context,
                            GravityBeanList().apply {
                                listData = arrayListOf(it)
                                position = 0
                            },
                            tag = PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }

            StringDecoder.decrypt("") -> {
                requestSourceDetail(bean.configId, bean.sourceType) { stringBean ->
                    val magic: MagicBean? = parseFirstItem<MagicBean>(stringBean)
                    magic?.let {
                        // The magic preview takes the bean directly rather than a list.
                        MagicPreviewActicity.launch(context, it, tag = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }

            StringDecoder.decrypt("") -> {
                requestSourceDetail(bean.configId, bean.sourceType) { stringBean ->
                    val landing: LandingBean? = parseFirstItem<LandingBean>(stringBean)
                    landing?.let {
                        // The landing preview uses the same one-element list holder at position 0
                        // as the gravity branch.
                        LandingPreviewActivity.start(context, LandingBeanList().apply {
                            listData = arrayListOf(it)
                            position = 0
                        }, tag = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }

            StringDecoder.decrypt("") -> {
                requestSourceDetail(bean.configId, bean.sourceType) { stringBean ->
                    val pet: PetBean? = parseFirstItem<PetBean>(stringBean)
                    pet?.let {
                        // Opens the pet detail with the parsed PetBean.
                        PetDetailAct.start(context, bean = it, tag = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }

            StringDecoder.decrypt("") -> {
                // No server lookup here: the screen opens straight away, using only the page tag
                // and nothing from the entry.
                TransparentActivity.launch(context, tag = PageTag.VIDEO_COMMUNITY)
            }

            StringDecoder.decrypt("") -> {
                // The theme screen gets configId directly and loads its own data, so no loading
                // dialog is shown here.
                ThemeDetailAct.start(context, bean.configId, pageTag = PageTag.VIDEO_COMMUNITY)
            }

            StringDecoder.decrypt("") -> {
                requestSourceDetail(bean.configId, bean.sourceType) { stringBean ->
                    val widgetBean: WidgetInfoBean? = parseFirstItem<WidgetInfoBean>(stringBean)
                    widgetBean?.let {
                        val widgetCode = it.widgetCode
                        val widgetCategory = it.categoryCode
                        // TextUtils.isEmpty is true for null as well as "", so both codes are
                        // known to be non-null before the !! on the next line. If either is
                        // missing, nothing opens.
                        if (!TextUtils.isEmpty(widgetCode) && !TextUtils.isEmpty(widgetCategory))
                            WidgetDetailRouter.openDetail(context, widgetCode!!, widgetCategory!!)

                    }
                }
            }

            StringDecoder.decrypt("") -> {
                requestSourceDetail(bean.configId, bean.sourceType) { stringBean ->
                    val micro: WallPaperBean? = parseFirstItem<WallPaperBean>(stringBean)
                    micro?.let {
                        // Opens the same detail launcher as the plain wallpaper branch, but with
                        // targetScene SET_CHARGE_ANIM to select the charging-animation scene.
                        DetailPresenter.DetailLauncher.open(
                            context = context,
                            nz = WallpaperListState(arrayListOf(it), 0),
                            tag = PageTag.VIDEO_COMMUNITY,
                            entrance = 0,
                            targetScene = DetailPresenter.TargetScene.SET_CHARGE_ANIM,
                        )
                    }
                }
            }

            StringDecoder.decrypt("") -> {
                requestSourceDetail(bean.configId, bean.sourceType) { stringBean ->
                    val decorate: WallPaperBean? = parseFirstItem<WallPaperBean>(stringBean)
                    decorate?.let {
                        DecorateDetailActivity.start(context, it, pageTag = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }

            StringDecoder.decrypt("") -> {
                requestSourceDetail(bean.configId, bean.sourceType) { stringBean ->
                    val textLock: WallPaperBean? = parseFirstItem<WallPaperBean>(stringBean)
                    textLock?.let {
                        // The text-lock detail is passed the tag with ext set to 1 and targetScene
                        // SET_TEXT_LOCK.
                        DetailPresenter.DetailLauncher.open(
                            context = context,
                            nz = WallpaperListState(arrayListOf(it), 0),
                            tag = PageTag.VIDEO_COMMUNITY.apply { ext = 1 },
                            entrance = 0,
                            targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK,
                        )
                    }
                }
            }

            StringDecoder.decrypt("") -> {
                // This branch uses bean.id instead of configId and keeps the whole returned list
                // rather than only its first item. Its parsing is not wrapped in try/catch.
                requestSourceDetailById(bean.id, bean.sourceType) { stringBean ->
                    val wallpaper: ArrayList<WallPaperBean> = GsonUtils.fromJson(
                        stringBean.optString(StringDecoder.decrypt("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )//多图壁纸的 bean
                    // All parsed wallpapers are passed together to the multi-image screen.
                    MulticlassWallpaperAct.startWithList(
                        context,
                        wallpaper,
                        tag = PageTag.VIDEO_COMMUNITY
                    )
                }
            }


        }
    }

    fun requestSourceDetailById(id: String, sourceType: String, zl: (JSONObject) -> Unit) {
        // Builds the same two-field body as requestSourceDetail. Callers differ only in which
        // identifier they pass as id.
        val json = JSONObject().apply {
            put(StringDecoder.decrypt(""), id)
            put(StringDecoder.decrypt(""), sourceType)
        }
        // Shares postRequest, so it has the same loading dialog and the same silent error
        // handling.
        postRequest(json, zl)
    }

}
