/*
 * Builds JSON request bodies for the wallpaper home screens, sends each one through a new
 * EventTracker call, and turns the JSON reply into beans for the screen callback registered for
 * that kind of data. Screens register through the public callback fields, the replace and set
 * methods, or attachView. Most load methods read their callback field only when the reply arrives,
 * so a callback swapped in between request and reply receives the earlier request's result. Most
 * success handlers read one decoded field of the reply and parse it with GsonUtils into a bean or
 * a list, and list results fall back to an empty list when parsing yields null. Mixed search
 * results go through parseBaseBeans and parseBean, which pick a bean class from each item's type
 * code. Home items go through toWallPaperList, which rewrites each item's type and page number
 * before display.
 */
package com.dalritro.pipi.wallpaper.home

import unnamed.WallpaperListCallback
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.HomeItemBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean

import org.json.JSONException
import org.json.JSONObject

import unnamed.AppConfigManager
import unnamed.ApiCallbacks
import unnamed.BannerView
import unnamed.CategoryView
import unnamed.DayRecommendView
import unnamed.DecorateView
import unnamed.EventTracker
import unnamed.GravityView
import unnamed.HomeTabView
import unnamed.HomeView
import unnamed.HotListView
import unnamed.LandingItemView
import unnamed.LandingView
import unnamed.ListPageView
import unnamed.MagicHomeContract
import unnamed.MakeMagicCallback
import unnamed.PopularRecommendView
import unnamed.RecommendInfoView
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.TopicView
import unnamed.UserInfoView
import unnamed.WallPaperListView
import unnamed.WallPaperListView3
import unnamed.WallPaperListView4
import unnamed.WallPaperCallback
import unnamed.WallPaperView
import unnamed.WidgetUpdater

/**
 * Holds one general screen in view plus one optional callback per kind of data, all nullable and
 * all starting as null. Most deliveries go through a safe call or an is check, so a callback that
 * is not set simply drops that result.
 */
class HomePresenter(
    var view: WidgetUpdater? = null
) {

    /**
     * Each field receives the results of the load methods that reference it. The field is read
     * inside the reply listener, not when the request is sent, so reassigning it redirects replies
     * that are still pending.
     */
    var categoryCallback: CategoryView? = null
    /**
     * Shared by loadWallPaperPage, loadRecommendWallPapers, loadRecommendWallPapersAlt,
     * loadHomeWallPapers, loadWallPaperList and loadWallPaperByKeyword. Replies from any of them
     * land in the same showWallPapers call, and nothing marks which request produced them.
     * setWallPaperCallback also fills this field, with an adapter.
     */
    var wallPaperCallback: WallPaperView? = null
    var userInfoCallback: UserInfoView? = null
    var gravityCallback: GravityView? = null
    /**
     * Receives showMagicList from both loadMagicList and loadMagicByKeyword, and can also be
     * filled by attachView.
     */
    var magicCallback: MagicHomeContract? = null
    /**
     * loadTagGroups reports through showTagGroups and loadTagGroupList through showTagGroupList,
     * so one HotListView receives both kinds of tag data.
     */
    var tagGroupCallback: HotListView? = null
    var landingCallback: LandingView? = null
    var themeCallback: WallPaperListView3? = null
    var recommendCallback: WallPaperListView? = null
    /**
     * Filled by setDayRecommendCallbackNonNull or by attachView, and read only by
     * loadDayRecommendList.
     */
    var dayRecommendCallback: DayRecommendView? = null
    var popularCallback: PopularRecommendView? = null
    /**
     * Shared by searchLandingList, loadLandingDefault and loadLandingList, which all deliver
     * through showLandingItems; attachView can also set it.
     */
    var landingListCallback: LandingItemView? = null
    var topicCallback: TopicView? = null
    var recommendInfoCallback: RecommendInfoView? = null
    var bannerCallback: BannerView? = null
    var singleMagicCallback: MakeMagicCallback? = null
    var recommendListCallback: DecorateView? = null
    /**
     * Only attachView assigns this field here, and only loadHomeItems reads it.
     */
    var wallpaperListCallback: WallpaperListCallback? = null

    // ================= 以下网络请求逻辑 =================

    fun loadMagicBean() {
        // Sends no body. The decoded reply field is parsed into a single MagicBean. A null reply
        // gives a null data string, which Gson turns into a null bean, and that bean is passed to
        // showMagic as it is.
        EventTracker().postMagic(
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    val data = json?.optString(StringDecoder.decrypt(""))
                    val magicBean = GsonUtils.fromJson(data, MagicBean::class.java)
                    singleMagicCallback?.showMagic(magicBean)
                }

                override fun onError(json: JSONObject?) {
                    singleMagicCallback?.showError()
                }
            })
    }
    /**
     * Sends the id, page size and start index under decoded keys. With the defaults,
     * loadWallPaperPage(5) asks for 10 items starting at index 0.
     */
    fun loadWallPaperPage(id: Int, pageSize: Int = 10, index: Int = 0) {
        val requestObject = JSONObject()
        requestObject.put(StringDecoder.decrypt(""), id)
        requestObject.put(StringDecoder.decrypt(""), pageSize)
        requestObject.put(StringDecoder.decrypt(""), index)
        EventTracker().postWallPaperPage(requestObject,
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    val data = json?.optString(StringDecoder.decrypt(""))
                    // When the reply is null or the field holds no list, Gson yields null and the
                    // screen receives an empty list. showWallPapers is therefore called on every
                    // successful reply, even if the page had no data. Malformed JSON makes Gson
                    // throw out of onSuccess, and showError is not called in that case.
                    val wallPaperBeans =
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            data,
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    wallPaperCallback?.showWallPapers(wallPaperBeans ?: ArrayList())
                }

                override fun onError(json: JSONObject?) {
                    wallPaperCallback?.showError()
                }
            })
    }
    /**
     * Sends the category id, page, page size and index, and delivers the parsed WallPaperBean list
     * to bannerCallback, or an empty list when parsing yields null.
     */
    fun loadBannerWithKeyword(categoryId: Int, page: Int, pageSize: Int = 10, index: Int = 0, keyword: String? = "") {
        val requestObject = JSONObject()
        requestObject.put(StringDecoder.decrypt(""), categoryId)
        requestObject.put(StringDecoder.decrypt(""),  page)
        requestObject.put(StringDecoder.decrypt(""),  pageSize)
        requestObject.put(StringDecoder.decrypt(""),  index)
        EventTracker().postBannerSearch(requestObject,
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    val data = json?.optString(StringDecoder.decrypt(""))
                    val bannerBeans =
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            data,
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    bannerCallback?.showBanners(bannerBeans ?: ArrayList())
                }

                override fun onError(json: JSONObject?) {
                    bannerCallback?.showError()
                }
            })
    }
    fun postRecommendInfo4HomeHeader() {
        // Sends no body. Only a view that is a HomeTabView receives the parsed info, and that call
        // is posted through runOnMain. With any other kind of view, a successful reply is parsed
        // and then dropped, while errors reach any view through showError.
        EventTracker().postRecommendInfo(object :
            ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decrypt(""))
                val homeDayRecommendInfo =
                    GsonUtils.fromJson(
                        data,
                        HomeDayRecommendInfo::class.java
                    )
                // view is a mutable property, so Kotlin cannot smart-cast it after the is check,
                // and the cast has to be written out again inside the lambda.
                if (view is HomeTabView) {
                    runOnMain { (view as HomeTabView).showRecommendInfo(homeDayRecommendInfo) }
                }
            }

            override fun onError(json: JSONObject?) {
                view?.showError()
            }
        })
    }
    // 推荐壁纸
    fun loadRecommendWallPapers(
        id: Int
    ) {
        // The body carries only the id. The list reaches the shared wallPaperCallback, the same as
        // the other wallpaper list loads.
        val requestObject = JSONObject()
        requestObject.put(StringDecoder.decrypt(""), id)
        EventTracker().postRecommendWallPapers(requestObject,
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    val data = json?.optString(StringDecoder.decrypt(""))
                    val list =
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            data,
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    wallPaperCallback?.showWallPapers(list ?: ArrayList())
                }

                override fun onError(json: JSONObject?) {
                    wallPaperCallback?.showError()
                }
            })
    }
    fun loadRecommendWallPapersAlt(
        id: Int,
        keyword: String,
        index: Int
    ) {
        // The second field is a fixed 22, not a parameter. keyword and index are sent as the
        // caller passes them.
        val requestObject = JSONObject()
        requestObject.put(StringDecoder.decrypt(""), id)
        requestObject.put(StringDecoder.decrypt(""), 22)
        requestObject.put(StringDecoder.decrypt(""), keyword)
        requestObject.put(StringDecoder.decrypt(""), index)
        EventTracker().postRecommendWallPapersAlt(requestObject,
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    val data = json?.optString(StringDecoder.decrypt(""))
                    val list =
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            data,
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    wallPaperCallback?.showWallPapers(list ?: ArrayList())
                }

                override fun onError(json: JSONObject?) {
                    wallPaperCallback?.showError()
                }
            })
    }

    fun loadTopicWallPapers(
        id: Int,
        pageNo: Int,
        pageSize: Int = 26,
        index: Int = 0
    ) {
        // The defaults give 26 items from index 0. The reply is parsed into one
        // TopicWallPaperBean, not a list, and handed to showTopic.
        val requestObject = JSONObject()
        requestObject.put(StringDecoder.decrypt(""), id)
        requestObject.put(StringDecoder.decrypt(""),  pageSize)
        requestObject.put(StringDecoder.decrypt(""),  pageNo)
        requestObject.put(StringDecoder.decrypt(""),  index)
        EventTracker().postTopicWallPapers(requestObject,
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    val data = json?.optString(StringDecoder.decrypt(""))
                    val topicWallPaperBean =
                        GsonUtils.fromJson(data, TopicWallPaperBean::class.java)
                    topicCallback?.showTopic(topicWallPaperBean!!)
                }

                override fun onError(json: JSONObject?) {
                    topicCallback?.showError()
                }
            })
    }
    // 用户信息
    fun loadUserInfo() {
        // Sends no body. The reply field becomes a single UserInfoBean for userInfoCallback.
        EventTracker().postUserInfo(object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decrypt(""))
                val userInfo = GsonUtils.fromJson(data, UserInfoBean::class.java)
                userInfoCallback?.showUserInfo(userInfo!!)
            }

            override fun onError(json: JSONObject?) {
                userInfoCallback?.showError()
            }
        })
    }
    // 重力壁纸
    fun loadGravityList(categoryId: Int) {
        // Sends the category id with a fixed 21 and parses a GravityBean list, falling back to an
        // empty list when parsing yields null.
        val requestObject = JSONObject()
        requestObject.put(StringDecoder.decrypt(""), categoryId)
        requestObject.put(StringDecoder.decrypt(""), 21)
        EventTracker().postGravityList(requestObject,
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    val data = json?.optString(StringDecoder.decrypt(""))
                    val wallPaperBeans =
                        GsonUtils.fromJson<ArrayList<GravityBean>>(
                            data,
                            GsonUtils.getListType(GravityBean::class.java)
                        )
                    gravityCallback?.showGravities(wallPaperBeans ?: ArrayList())
                }

                override fun onError(json: JSONObject?) {
                    gravityCallback?.showError()
                }
            })
    }
    /**
     * Sends the caller's text and id with a fixed 10. It uses the same endpoint and callback as
     * loadLandingDefault, so the screen cannot tell search results from default results.
     */
    fun searchLandingList(searchText: String, id: Int) {
        val requestObject = JSONObject()
        requestObject.put(StringDecoder.decrypt(""), searchText)
        requestObject.put(StringDecoder.decrypt(""), id)
        requestObject.put(StringDecoder.decrypt(""), 10)
        EventTracker().postLandingSearch(requestObject,
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    val data = json?.optString(StringDecoder.decrypt(""))
                    val list =
                        GsonUtils.fromJson<ArrayList<LandingBean>>(
                            data,
                            GsonUtils.getListType(LandingBean::class.java)
                        )
                    landingListCallback?.showLandingItems(list ?: ArrayList())
                }

                override fun onError(json: JSONObject?) {
                    landingListCallback?.showError()
                }
            })
    }

    /**
     * Every key and the first value are decoded constants, and the numbers 1 and 4 are fixed, so
     * each call sends the same request. Results go through showLandingItems, exactly as in
     * searchLandingList.
     */
    fun loadLandingDefault() {
        val requestObject = JSONObject()
        requestObject.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        requestObject.put(StringDecoder.decrypt(""), 1)
        requestObject.put(StringDecoder.decrypt(""), 4)
        EventTracker().postLandingSearch(requestObject,
            object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decrypt(""))
                val list =
                    GsonUtils.fromJson<ArrayList<LandingBean>>(
                        data,
                        GsonUtils.getListType(LandingBean::class.java)
                    )
                landingListCallback?.showLandingItems(list ?: ArrayList())
            }

            override fun onError(json: JSONObject?) {
                landingListCallback?.showError()
            }
        })
    }
    // 壁纸分类
    fun loadCategoryList(id: Int = 0) {
        // The id is passed straight to postCategories instead of inside a JSON body. Results go to
        // view only when it is a HomeView, while errors go to any view. loadCategories, by
        // contrast, reports to categoryCallback.
        EventTracker().postCategories(id, object :
            ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decrypt(""))
                val categoryBeans =
                    GsonUtils.fromJson<ArrayList<CategoryBean>>(
                        data,
                        GsonUtils.getListType(CategoryBean::class.java)
                    )
                // Unlike the HomeTabView deliveries, this call is not wrapped in runOnMain.
                if (view is HomeView) {
                    (view as HomeView).showCategories(categoryBeans ?: ArrayList())
                }
            }

            override fun onError(json: JSONObject?) {
                view?.showError()
            }
        })
    }
    fun loadDayRecommendList(categoryId: Int) {
        // Sends the category id and parses one DayRecommendListBean for dayRecommendCallback.
        val requestObject = JSONObject()
        requestObject.put(StringDecoder.decrypt(""), categoryId)
        EventTracker().postDayRecommendList(requestObject,
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    val data = json?.optString(StringDecoder.decrypt(""))
                    val recommendListBean =
                        GsonUtils.fromJson(data, DayRecommendListBean::class.java)
                    dayRecommendCallback?.showDayRecommendList(recommendListBean!!)
                }

                override fun onError(json: JSONObject?) {
                    dayRecommendCallback?.showError()
                }
            })
    }
    /**
     * Sends the category id, page size and index; the defaults ask for 10 items from index 0. The
     * list goes to themeCallback through showThemeWallPapers.
     */
    fun loadThemeWallPapers(categoryId: Int, pageSize: Int = 10, index: Int = 0) {
        val requestObject = JSONObject()
        requestObject.put(StringDecoder.decrypt(""), categoryId)
        requestObject.put(StringDecoder.decrypt(""), pageSize)
        requestObject.put(StringDecoder.decrypt(""), index)
        EventTracker().postThemeWallPapers(requestObject, object :
            ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decrypt(""))
                val themeWallPaperBeans =
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        data,
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                themeCallback?.showThemeWallPapers(
                    themeWallPaperBeans ?: ArrayList()
                )
            }

            override fun onError(json: JSONObject?) {
                themeCallback?.showError()
            }
        })
    }
    // 壁纸分类
    fun loadCategories(categoryId: Int = 0) {
        // Passes the id directly to postCategoryList and reports to categoryCallback rather than
        // to view.
        EventTracker().postCategoryList(categoryId, object :
            ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decrypt(""))
                val categoryBeans =
                    GsonUtils.fromJson<ArrayList<CategoryBean>>(
                        data,
                        GsonUtils.getListType(CategoryBean::class.java)
                    )
                categoryCallback?.showCategoryList(categoryBeans ?: ArrayList())
            }

            override fun onError(json: JSONObject?) {
                categoryCallback?.showError()
            }
        })
    }

    // 主页壁纸
    fun loadHomeWallPapers(categoryId: Int) {
        // Sends the category id with a fixed 22, built inline with apply.
        EventTracker().postHomeWallPapers(
            JSONObject().apply {
                put(StringDecoder.decrypt(""), categoryId)
                put(StringDecoder.decrypt(""), 22)
            },
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    // Logs the whole reply, behind a decoded label, before parsing, so the raw
                    // reply is recorded even when parsing then throws.
                    Tag.debug(Tag.TAG, StringDecoder.decrypt("") + json)
                    val data = json?.optString(StringDecoder.decrypt(""))
                    val wallPaperBeans =
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            data,
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    wallPaperCallback?.showWallPapers(wallPaperBeans ?: ArrayList())
                }

                override fun onError(json: JSONObject?) {
                    wallPaperCallback?.showError()
                }
            })
    }

    // 标签分类
    @Throws(JSONException::class)
    fun loadTagGroups(categoryId: Int = 0) {
        // The @Throws annotation only tells Java callers that the put calls may throw
        // JSONException; Kotlin callers are not forced to handle it.
        val requestObject = JSONObject()
        requestObject.put(StringDecoder.decrypt(""), categoryId)
        EventTracker().postTagGroups(requestObject, object :
            ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decrypt(""))
                val tagGroupBeans =
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        data,
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                tagGroupCallback?.showTagGroups(tagGroupBeans ?: ArrayList())
            }

            override fun onError(json: JSONObject?) {
                tagGroupCallback?.showError()
            }
        })
    }
    fun loadWallPapers(categoryId: Int, pageSize: Int = 20) {
        // Sends the category id, the page size (20 by default) and a fixed start index of 0.
        EventTracker().postWallPagePage(
            JSONObject().apply {
                put(StringDecoder.decrypt(""), categoryId)
                put(StringDecoder.decrypt(""), pageSize)
                put(StringDecoder.decrypt(""), 0)
            },
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    val data = json?.optString(StringDecoder.decrypt(""))
                    val wallPaperBeans =
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            data,
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    // A null list produces no call at all, not even showError. The success path
                    // requires view to implement WallPaperListView4, because the cast is not
                    // guarded by an is check.
                    if (wallPaperBeans != null) {
                        (view as WallPaperListView4).showWallPapers4(wallPaperBeans)
                    }
                }

                override fun onError(json: JSONObject?) {
                    view?.showError()
                }
            })
    }

    fun loadRecommend() {
        // Sends no body. The parsed list goes to recommendCallback, or an empty list when parsing
        // yields null.
        EventTracker().postRecommend(object :
            ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decrypt(""))
                val recommendBeans =
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        data,
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                recommendCallback?.showRecommend(recommendBeans ?: ArrayList())
            }

            override fun onError(json: JSONObject?) {
                recommendCallback?.showError()
            }
        })
    }

    fun loadWallPaperList(categoryId: Int) {
        // Builds the same body as loadHomeWallPapers, the category id plus a fixed 22, but through
        // postWallPaperList. It reports to the same shared wallPaperCallback.
        EventTracker().postWallPaperList(
            JSONObject().apply {
                put(StringDecoder.decrypt(""), categoryId)
                put(StringDecoder.decrypt(""), 22)
            },
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    Tag.debug(Tag.TAG, StringDecoder.decrypt("") + json)
                    val data = json?.optString(StringDecoder.decrypt(""))
                    val wallPaperBeans =
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            data,
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                    wallPaperCallback?.showWallPapers(wallPaperBeans ?: ArrayList())
                }

                override fun onError(json: JSONObject?) {
                    wallPaperCallback?.showError()
                }
            })
    }

    // 搜索结果
    fun searchWallPapers(
        pageNo: Int,
        pageSize: Int = 20,
        keyword: String,
        searchWay: String,
        showDialog: () -> Unit,
        sendData: (ArrayList<BaseBean>) -> Unit
    ) {
        // Results and failures go to the two lambdas passed in, not to a callback field, so each
        // call keeps its own receivers even when calls overlap.
        EventTracker().postSearchWallPapers(
            JSONObject().apply {
                put(StringDecoder.decrypt(""), pageNo)
                put(StringDecoder.decrypt(""), pageSize)
                put(StringDecoder.decrypt(""), keyword)
                put(StringDecoder.decrypt(""), searchWay)
            },
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    // Any exception from parseBaseBeans ends in showDialog, for example a missing
                    // result array or an item that is not an object. A malformed page therefore
                    // looks the same as a request error. A null reply does not fail: it sends an
                    // empty list to sendData.
                    try {
                        sendData(parseBaseBeans(json))
                    } catch (e: Exception) {
                        showDialog()
                    }
                }

                override fun onError(json: JSONObject?) {
                    showDialog()
                }
            }
        )
    }

    /**
     * Turns the decoded array of a search reply into beans of mixed classes. A null object returns
     * an empty list. Any failure while reading the array is rethrown as one generic Exception.
     * Items that parseBean rejects are skipped, not treated as errors.
     */
    @Throws(Exception::class)
    fun parseBaseBeans(jsonObject: JSONObject?): ArrayList<BaseBean> {
        val wallPaperBeans: ArrayList<BaseBean> = ArrayList()
        if (jsonObject == null) {
            return wallPaperBeans
        }
        try {
            // optJSONArray returns null when the key is missing or holds something other than an
            // array. The !! on the next use then throws, and the catch below rethrows it.
            val jsonArray = jsonObject.optJSONArray(StringDecoder.decrypt(""))
            Tag.log(Tag.TAG, StringDecoder.decrypt("") + jsonArray)
            val length = jsonArray!!.length()
            // Example: items whose type codes are 1, 5 and 2 give a WallPaperBean and a
            // GravityBean. Code 5 has no class in parseBean, so that item is dropped and the list
            // has two entries.
            for (i in 0 until length) {
                // An element that is not a JSONObject throws ClassCastException, which the catch
                // turns into the generic exception. One such element fails the whole page, whereas
                // an unknown type code only drops its own item.
                val baseBean = parseBean(jsonArray[i] as JSONObject)
                if (baseBean != null) {
                    wallPaperBeans.add(baseBean)
                }
            }
            return wallPaperBeans
        } catch (e: Exception) {
            // Only a decoded message is kept; the original exception is not passed on as the
            // cause.
            throw Exception(StringDecoder.decrypt(""))
        }
    }


    /**
     * Chooses the bean class from the item's type code and parses the item with it. optInt reads a
     * missing or non-numeric code as 0, so such items are parsed as WallPaperBean. Codes 5 and any
     * value outside 0 to 7 return null.
     */
    private fun parseBean(dateJsonObject: JSONObject): BaseBean? {
        val type = dateJsonObject.optInt(StringDecoder.decrypt(""))
        // The object is serialized back to a string because GsonUtils.fromJson is given the JSON
        // as text here.
        val jsonString = dateJsonObject.toString()
        // Each branch that does not return assigns this variable, so it is non-null by the time it
        // reaches fromJson.
        var targetClass: Class<out BaseBean?>? = null
        when (type) {
            0, 1 -> targetClass = WallPaperBean::class.java
            2 -> targetClass = GravityBean::class.java
            3 -> targetClass = MagicBean::class.java
            4 -> targetClass = LandingBean::class.java
            6 -> targetClass = TouchWallpaperBean::class.java
            7 -> targetClass = AvatarBean::class.java
            else -> return null
        }
        // A Gson failure is logged and yields null, so parseBaseBeans skips that one item instead
        // of failing the page.
        try {
            return GsonUtils.fromJson(jsonString, targetClass)
        } catch (e: Exception) {
            Tag.log(Tag.TAG, StringDecoder.decrypt("") + e.message)
        }
        return null
    }

    // 首页的数据
    fun loadHomeItems(categoryId: Int, pageNo: Int, pageSize: Int = 10, index: Int = 0,
                      keyword: String? = "") {
        // The last field is 1 when AppConfigManager reports the user as not logged in, and 0 when
        // the user is logged in. The other fields come from the parameters; the defaults give 10
        // items from index 0.
        EventTracker().postHomeItems(
            JSONObject().apply {
                put(StringDecoder.decrypt(""), categoryId)
                put(StringDecoder.decrypt(""), pageNo)
                put(StringDecoder.decrypt(""),  pageSize)
                put(StringDecoder.decrypt(""),  index)
                put(StringDecoder.decrypt(""), if (!AppConfigManager.isLoggedIn()) 1 else 0)
            },
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    val data = json?.optString(StringDecoder.decrypt(""))
                    val homeItems =
                        GsonUtils.fromJson<ArrayList<HomeItemBean>>(
                            data,
                            GsonUtils.getListType(HomeItemBean::class.java)
                        )
                    // Delivers to both receivers: the view, if it is a HomeTabView, and
                    // wallpaperListCallback. Each toWallPaperList call builds a new list, but both
                    // lists hold the same bean objects, which are updated in place.
                    if (view is HomeTabView) {
                        (view as HomeTabView)
                            .showHomeItems(homeItems!!.toWallPaperList(pageNo))
                    }
                    // The safe calls mean a null parse gives wallpaperListCallback an empty list.
                    wallpaperListCallback?.showWallpapers(homeItems?.toWallPaperList(pageNo) ?: ArrayList())
                }

                // Errors also reach both receivers. wallpaperListCallback gets code 0, while the
                // adapter in setWallPaperCallback reports -1.
                override fun onError(json: JSONObject?) {
                    view?.showError()
                    wallpaperListCallback?.onError(0)
                }
            })
    }

    /** a category's wallpaper list page (the category-list screens, results to [wallpaperListCallback]) */
    fun requestWallpaperList(categoryId: Int, pageNo: Int, pageSize: Int, refreshFlag: Int, keyword: String?) =
        loadHomeItems(categoryId, pageNo, pageSize, refreshFlag, keyword)

    /**
     * Sends the category id, the pageNo parameter (10 by default) and a fixed 0, then gives the
     * parsed list to recommendListCallback through showDecorate.
     */
    fun loadDecorateList(categoryId: Int, pageNo: Int = 10) {
        val useParams = JSONObject().apply {
            put(StringDecoder.decrypt(""), categoryId)
            put(StringDecoder.decrypt(""), pageNo)
            put(StringDecoder.decrypt(""), 0)
        }
        EventTracker().postRecommendList(useParams, object :
            ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decrypt(""))
                val list =
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        data,
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                recommendListCallback?.showDecorate(list ?: ArrayList())
            }

            override fun onError(json: JSONObject?) {
                recommendListCallback?.showError()
            }
        })
    }

    /**
     * Sends the category id with a fixed 10. The landing items go to the same landingListCallback
     * that the landing search methods use.
     */
    fun loadLandingList(categoryId: Int) {
        val useParams = JSONObject().apply {
            put(StringDecoder.decrypt(""), categoryId)
            put(StringDecoder.decrypt(""), 10)
        }
        EventTracker().postLandingList(useParams, object :
            ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decrypt(""))
                val list =
                    GsonUtils.fromJson<ArrayList<LandingBean>>(
                        data,
                        GsonUtils.getListType(LandingBean::class.java)
                    )
                landingListCallback?.showLandingItems(list ?: ArrayList())
            }

            override fun onError(json: JSONObject?) {
                landingListCallback?.showError()
            }
        })
    }

    fun loadLanding() {
        // Sends no body. The reply field is parsed into one LandingBean for landingCallback.
        EventTracker().postLanding(object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decrypt(""))
                val landingBean = GsonUtils.fromJson(data, LandingBean::class.java)
                landingCallback?.showLanding(landingBean!!)
            }

            override fun onError(json: JSONObject?) {
                landingCallback?.showError()
            }
        })
    }

    /**
     * Sends the category id with a fixed 16. The list is delivered through showMagicList, the same
     * call loadMagicByKeyword uses.
     */
    fun loadMagicList(categoryId: Int) {
        val useParams = JSONObject().apply {
            put(StringDecoder.decrypt(""), categoryId)
            put(StringDecoder.decrypt(""), 16)
        }
        EventTracker().postMagics(useParams, object :
            ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decrypt(""))
                val list =
                    GsonUtils.fromJson<ArrayList<MagicBean>>(
                        data,
                        GsonUtils.getListType(MagicBean::class.java)
                    )
                magicCallback?.showMagicList(list ?: ArrayList())
            }

            override fun onError(json: JSONObject?) {
                magicCallback?.showError()
            }
        })
    }

    fun loadPopularRecommend() {
        // The body holds only a fixed 0 under a decoded key. The reply is parsed into one
        // PopularRecommendBean.
        val requestObject = JSONObject()
        requestObject.put(StringDecoder.decrypt(""), 0)
        EventTracker().postPopularRecommend(requestObject,
            object : ApiCallbacks.JsonResponseListener {
                override fun onSuccess(json: JSONObject?) {
                    val data = json?.optString(StringDecoder.decrypt(""))
                    val popularBean =
                        GsonUtils.fromJson(data, PopularRecommendBean::class.java)
                    popularCallback?.showPopularRecommend(popularBean!!)
                }

                override fun onError(json: JSONObject?) {
                    popularCallback?.showError()
                }
            })
    }

    /**
     * Sends the keyword, the category id, a fixed 16 and a fixed 0, and reports to magicCallback
     * like loadMagicList.
     */
    fun loadMagicByKeyword(categoryId: Int, keyword: String = "") {
        val useParams = JSONObject().apply {
            put(StringDecoder.decrypt(""), keyword)
            put(StringDecoder.decrypt(""),  categoryId)
            put(StringDecoder.decrypt(""),  16)
            put(StringDecoder.decrypt(""),  0)
        }
        EventTracker().postMagicByKeyword(useParams, object :
            ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decrypt(""))
                val list =
                    GsonUtils.fromJson<ArrayList<MagicBean>>(
                        data,
                        GsonUtils.getListType(MagicBean::class.java)
                    )
                magicCallback?.showMagicList(list ?: ArrayList())
            }

            override fun onError(json: JSONObject?) {
                magicCallback?.showError()
            }
        })
    }

    /**
     * Sends the category id, page number and page size. The list arrives through showTagGroupList,
     * unlike loadTagGroups, which uses showTagGroups.
     */
    fun loadTagGroupList(categoryId: Int, pageNo: Int, pageSize: Int = 0) {
        val useParams = JSONObject().apply {
            put(StringDecoder.decrypt(""), categoryId)
            put(StringDecoder.decrypt(""),  pageNo)
            put(StringDecoder.decrypt(""),  pageSize)
        }
        EventTracker().postTagGroupList(useParams, object :
            ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decrypt(""))
                val tagGroupBeans =
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        data,
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                tagGroupCallback?.showTagGroupList(tagGroupBeans ?: ArrayList())
            }

            override fun onError(json: JSONObject?) {
                tagGroupCallback?.showError()
            }
        })
    }

    /** follows (1) or unfollows (2) the topic [tagId]; the page is told through ListPageView as for a suggestion */
    fun followTag(tagId: Int, concernType: Int) {
        // The reply body is not read. Success only triggers a refresh through runOnMain when view
        // is a ListPageView; for any other view, success has no visible effect.
        val params = JSONObject().apply {
            put(StringDecoder.decrypt(""), tagId)
            put(StringDecoder.decrypt(""), concernType)
        }
        EventTracker().postJson(params, object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                if (view is ListPageView) {
                    runOnMain { (view as ListPageView).refresh() }
                }
            }

            override fun onError(json: JSONObject?) {
                view?.showError()
            }
        })
    }

    /**
     * Sends the search text and way index and, on success, refreshes a ListPageView the same way
     * followTag does, ignoring the reply body.
     */
    fun postSuggest(authorSearch: String, wayIndexInt: Int = 0) {
        val useParams = JSONObject().apply {
            put(StringDecoder.decrypt(""),  authorSearch)
            put(StringDecoder.decrypt(""),  wayIndexInt)
        }
        EventTracker().postSuggestion(useParams, object :
            ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                if (view is ListPageView) {
                    runOnMain { (view as ListPageView).refresh() }
                }
            }

            override fun onError(json: JSONObject?) {
                view?.showError()
            }
        })
    }



    /**
     * Success always calls refresh without an is check or runOnMain, so view must implement
     * ListPageView when this method is used. The reply body is not read.
     */
    @Throws(JSONException::class)
    fun loadListPage(categoryId: Int, pageNo: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decrypt(""), categoryId)
        json.put(StringDecoder.decrypt(""), pageNo)
        EventTracker().postListPage(json, object :
            ApiCallbacks.JsonResponseListener {
            override fun onSuccess(jsonObject: JSONObject?) {
                (view as ListPageView).refresh()
            }

            override fun onError(json: JSONObject?) {
                view?.showError()
            }
        })
    }

    /**
     * The result goes to the callback passed in, not to a field, so separate callers each receive
     * their own reply. A null reply gives a null bean, which is passed to onSuccess as it is.
     */
    fun loadHomeDayRecommend(callback: ResultCallback<HomeDayRecommendBean>) {
        EventTracker().postHomeDayRecommend(object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(StringDecoder.decrypt(""))
                val dayRecommendBean = GsonUtils.fromJson(data, HomeDayRecommendBean::class.java)
                callback.onSuccess(dayRecommendBean)
            }

            override fun onError(json: JSONObject?) {
                callback.onFailure()
            }
        })
    }

    /** A wallpaper list page that takes its results as a [WallPaperCallback] gets them through [wallPaperCallback]. */
    fun setWallPaperCallback(callback: WallPaperCallback) {
        // The adapter captures callback and replaces any earlier wallPaperCallback. Every
        // wallpaper load that reports through the shared field then goes to this callback, and
        // every failure is reported as -1.
        wallPaperCallback = object : WallPaperView {
            override fun showWallPapers(list: ArrayList<WallPaperBean>) = callback.onWallPaperLoaded(list)
            override fun showError() = callback.onLoadFailed(-1)
        }
    }

    /** Wallpapers found for a keyword (an author's name) of one wallpaper type (0 dynamic, 1 static), a page at a time. */
    fun loadWallPaperByKeyword(page: Int, keyword: String, wallpaperType: Int, pageSize: Int = 10) {
        val requestObject = JSONObject()
        requestObject.put(StringDecoder.decrypt(""), keyword)
        requestObject.put(StringDecoder.decrypt(""), wallpaperType)
        requestObject.put(StringDecoder.decrypt(""), pageSize)
        requestObject.put(StringDecoder.decrypt(""), page)
        // Sends the keyword, wallpaper type, page size and page number. Results reach the shared
        // wallPaperCallback, or an empty list when parsing yields null.
        EventTracker().postWallPapers(requestObject, object : ApiCallbacks.JsonResponseListener {
            override fun onSuccess(json: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    json?.optString(StringDecoder.decrypt("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )
                wallPaperCallback?.showWallPapers(list ?: ArrayList())
            }

            override fun onError(json: JSONObject?) {
                wallPaperCallback?.showError()
            }
        })
    }

    /**
     * Returns this so that registration can be chained, as in
     * presenter.withCategoryCallback(screen).loadCategories().
     */
    fun withCategoryCallback(categoryView: CategoryView): HomePresenter {
        categoryCallback = categoryView
        return this
    }

    /**
     * The replace methods accept null, so a screen can detach itself and later replies for that
     * field are dropped.
     */
    fun replaceWallPaperCallback(wallPaperView: WallPaperView?) {
        wallPaperCallback = wallPaperView
    }

    fun replaceRecommendInfoCallback(recommendInfoView: RecommendInfoView?) {
        recommendInfoCallback = recommendInfoView
    }

    fun replaceTagGroupCallback(tagGroupCallback: HotListView?) {
        this.tagGroupCallback = tagGroupCallback
    }

    fun replaceTopicCallback(topicView: TopicView?) {
        this.topicCallback = topicView
    }

    fun replaceRecommendListCallback(decorateView: DecorateView?) {
        this.recommendListCallback = decorateView
    }

    fun replaceThemeCallback(callback: WallPaperListView3?) {
        themeCallback = callback
    }

    /**
     * The NonNull setters only attach. Clearing these fields needs a direct assignment to the
     * public property.
     */
    fun setUserInfoCallbackNonNull(callback: UserInfoView) {
        userInfoCallback = callback
    }

    fun setGravityCallbackNonNull(callback: GravityView) {
        gravityCallback = callback
    }

    fun setSingleMagicCallbackNonNull(callback: MakeMagicCallback) {
        singleMagicCallback = callback
    }

    fun setMagicCallbackNonNull(callback: MagicHomeContract) {
        magicCallback = callback
    }


    fun setRecommendCallbackNonNull(callback: WallPaperListView) {
        recommendCallback = callback
    }

    /** a screen hands itself over: it gets the results of each contract it implements */
    fun attachView(screen: Any) {
        // Each check runs on its own, so a screen that implements several contracts fills all the
        // matching fields in one call. Fields for contracts the screen does not implement keep
        // their previous value; they are not cleared.
        if (screen is WidgetUpdater) view = screen
        if (screen is DayRecommendView) dayRecommendCallback = screen
        if (screen is MagicHomeContract) magicCallback = screen
        if (screen is LandingItemView) landingListCallback = screen
        if (screen is WallpaperListCallback) wallpaperListCallback = screen
    }

    fun setDayRecommendCallbackNonNull(callback: DayRecommendView) {
        dayRecommendCallback = callback
    }

    fun setPopularCallbackNonNull(callback: PopularRecommendView) {
        popularCallback = callback
    }

    fun setLandingCallbackNonNull(callback: LandingView) {
        landingCallback = callback
    }

    fun setLandingListCallbackNonNull(callback: LandingItemView) {
        landingListCallback = callback
    }

    /**
     * Unlike the NonNull setters, this accepts null and so can also clear bannerCallback.
     */
    fun setBannerCallbackAlt(callback: BannerView?) {
        bannerCallback = callback
    }


    // 将首页条目的类型换算为壁纸类型，并记下所在页码
    private fun MutableList<HomeItemBean>.toWallPaperList(
        pageNo: Int
    ): ArrayList<WallPaperBean> {
        // Builds a new list, but the beans in it are the items' own data objects, changed in
        // place.
        return ArrayList<WallPaperBean>().apply {
            this@toWallPaperList.forEach {
                val map = it.data
                // pageNo is set before the null check through a safe call. An item without data is
                // then skipped by the return below.
                map?.pageNo = pageNo
                map ?: return@forEach
                // The new type depends only on the item's own type, so running the mapping twice,
                // as loadHomeItems does, gives the same result. Example: an item of type 1 on page
                // 3 ends with data type 5 and pageNo 3. An item of type 4 keeps whatever type its
                // data already had.
                when (it.type) {
                    0 -> map.type = 0
                    1 -> map.type = 5
                    2 -> map.type = 6
                    3 -> map.type = 8
                    6 -> map.type = 11
                    10 -> map.type = 12
                }
                add(map)
            }
        }
    }
}
