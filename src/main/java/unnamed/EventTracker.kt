/*
 * Client for the app's JSON API. Each public method posts a JSON body to one route through the
 * private send. send builds an ApiCallbacks.NetRequestBuilder from getApiUrl(path) and the body,
 * then hands it to BaseNetApi. Methods without a json parameter post an empty object. The report
 * overloads either drop the answer or pass success and error into one lambda. sendRequest with a
 * url takes a full address or a route. The companion object hands out the ad layer's tracker.
 */
package unnamed

import android.content.Context
import org.json.JSONObject

/**
 * The app's REST facade: one method a server call. Each call posts its JSON body to the API server
 * (base URL of [BaseNetApi]) and hands the answer to the listener. The routes are hidden strings.
 */
class EventTracker : BaseNetApi() {

    override fun getModuleName(): String {
        return StringDecoder.decrypt("")
    }

    /**
     * Every route call comes through here. The path becomes a full URL by way of getApiUrl, the
     * json becomes the request parameters, and the listener may be null.
     */
    private fun send(path: String, json: JSONObject?, listener: ApiCallbacks.JsonResponseListener?, sign: Boolean = false) {
        val builder = ApiCallbacks.NetRequestBuilder()
        // A null json is sent as an empty object, so callers may pass null for routes that need no
        // fields.
        builder.setUrl(getApiUrl(path)).setParams(json ?: JSONObject())
        builder.setCallback(listener)
        if (sign) {
            sendSignedRequest(builder, true)
        } else {
            sendRequest(builder)
        }
    }

    fun postJson(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun requestJson(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun fetchList(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun post(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postBannerSearch(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postDayRecommendList(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postGravityList(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postHomeItems(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postHomeWallPapers(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postJsonForTabs(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postLandingList(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postLandingSearch(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postListPage(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postMagicByKeyword(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postMagics(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postPopularRecommend(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postPushInfo(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postRecommendList(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postRecommendWallPapers(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postRecommendWallPapersAlt(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postSearchWallPapers(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postSuggestion(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postTagGroupList(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postTagGroups(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postThemeWallPapers(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postTopicWallPapers(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postWallPagePage(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postWallPaperList(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postWallPaperPage(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun postWallPapers(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun reportPageView(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun reportPet(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun requestAuthorCounts(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun requestPetPage(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun requestTabs(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun requestTheme(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun requestThemes(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun requestWidgets(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun trackEvent(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun updateAge(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun updateGender(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun requestGravities(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun requestTagGroups(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun requestWallPapers(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    fun sendJson(json: JSONObject?, listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), json, listener)
    }

    /**
     * The methods from here on take no body and pass a new empty JSONObject on each call, the same
     * as passing null to the json methods.
     */
    fun reportExposure(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun reportLaunch(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun fetchAdConfig(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun fetchAdPlatform(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun fetch(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun fetchData(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun fetchMainTab(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun fetchVideoRingtone(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun fetchNewPeopleVip(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun get(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun postHomeDayRecommend(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun postLanding(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun postMagic(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun postRecommend(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun postRecommendInfo(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun postSearchGuess(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun postUserInfo(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun request(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun requestGiftInfo(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun requestPetList(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun requestPushTags(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun requestRedPackage(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun requestStsConfig(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun requestInsertTag(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun requestUserInfo(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun queryOrder(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    fun queryVipInfo(listener: ApiCallbacks.JsonResponseListener) {
        send(StringDecoder.decrypt(""), JSONObject(), listener)
    }

    /**
     * Passes a null listener, so neither the answer nor an error reaches the caller.
     */
    fun reportExposure(json: JSONObject?) {
        send(StringDecoder.decrypt(""), json, null)
    }

    fun reportInfo(json: JSONObject?) {
        send(StringDecoder.decrypt(""), json, null)
    }

    fun reportLaunch(json: JSONObject?) {
        send(StringDecoder.decrypt(""), json, null)
    }

    // The same reports with a callback that hears the request's result (the answer, or the error's JSON).
    fun reportExposure(json: JSONObject?, callback: (JSONObject?) -> Unit) {
        send(StringDecoder.decrypt(""), json, resultListener(callback))
    }

    fun reportInfo(json: JSONObject?, callback: (JSONObject?) -> Unit) {
        send(StringDecoder.decrypt(""), json, resultListener(callback))
    }

    fun reportLaunch(json: JSONObject?, callback: (JSONObject?) -> Unit) {
        send(StringDecoder.decrypt(""), json, resultListener(callback))
    }

    /**
     * Calls the same lambda on success and on error, so the callback can tell them apart only from
     * the JSON it gets, which may be null either way.
     */
    private fun resultListener(callback: (JSONObject?) -> Unit) = object : ApiCallbacks.JsonResponseListener {
        override fun onSuccess(json: JSONObject?) = callback(json)
        override fun onError(json: JSONObject?) = callback(json)
    }

    fun postCategories(id: Int, listener: ApiCallbacks.JsonResponseListener) {
        // Wraps the id as the only field of a new body. JSONObject.put returns the same object, so
        // it chains straight into send.
        send(StringDecoder.decrypt(""), JSONObject().put(StringDecoder.decrypt(""), id), listener)
    }

    fun postCategoryList(categoryId: Int, listener: ApiCallbacks.JsonResponseListener) {
        // Builds the same single-field body as postCategories, holding the category id.
        send(StringDecoder.decrypt(""), JSONObject().put(StringDecoder.decrypt(""), categoryId), listener)
    }

    fun requestWallPapersByCategory(json: JSONObject, sort: String, listener: ApiCallbacks.JsonResponseListener) {
        // Writes sort into the caller's own object before sending. The caller's json keeps that
        // field afterwards, and reusing it overwrites the field on each call.
        json.put(StringDecoder.decrypt(""), sort)
        send(StringDecoder.decrypt(""), json, listener)
    }

    /** Posts to a full URL that the caller chose. */
    fun sendRequest(json: JSONObject?, url: String, listener: ApiCallbacks.JsonResponseListener) {
        val builder = ApiCallbacks.NetRequestBuilder()
        // startsWith("http") catches both http and https addresses, which go out unchanged.
        // Anything else, such as a bare route, is resolved through getApiUrl.
        builder.setUrl(if (url.startsWith("http")) url else getApiUrl(url)).setParams(json ?: JSONObject())
        builder.setCallback(listener)
        // Resolves to BaseNetApi's builder overload, not to this method, since the argument types
        // differ.
        sendRequest(builder)
    }

    companion object {
        /** System property naming the API server's base URL (see [BaseNetApi.BASE_URL_PROPERTY]). */
        const val BASE_URL_PROPERTY = BaseNetApi.BASE_URL_PROPERTY

        /** The ad layer's event log, reached under this name. */
        @JvmStatic
        fun getInstance(context: Context): AdEventTracker = AdEventTracker.getInstance(context)
    }
}
