/*
 * Each public method only picks a path and hands off to one of four private functions, chosen by
 * the callback's static type. Three of them wrap a ResultCallback4, a CommonCallBack or a
 * product-list callback in a JsonCallback.ResponseCallback and pass it to the base call, which
 * builds the JsonCallback.ApiRequest and runs BaseApiClient's execute with true. Requests without
 * caller JSON send an empty object. The three single-value requests build their body through arg.
 * Only products reads the response; every other callback gets it untouched.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

/**
 * The app's backend. Each method posts the caller's JSON to the path named after the method
 * (see [BaseApiClient]) and hands the answered JSON object to the callback.
 */
class ApiRequestClient : BaseApiClient() {

    /**
     * A ResultCallback4<Any?, Any?> argument resolves to the adapter overload, so the callback
     * gets the raw response JSON, possibly null, on both success and failure.
     */
    fun checkOrder(params: JSONObject, callback: ResultCallback4<Any?, Any?>) = call("checkOrder", params, callback)
    fun createOrder(params: JSONObject, callback: ResultCallback4<Any?, Any?>) = call("createOrder", params, callback)
    /**
     * Null is passed as params; the base call turns it into an empty JSONObject, so the request
     * never carries a null body.
     */
    fun fetch(callback: JsonCallback.ResponseCallback) = call("fetch", null, callback)
    fun fetchAdConfig(callback: JsonCallback.ResponseCallback) = call("fetchAdConfig", null, callback)
    fun fetchAdSwitch(callback: JsonCallback.ResponseCallback) = call("fetchAdSwitch", null, callback)
    fun fetchAppConfig(callback: JsonCallback.ResponseCallback) = call("fetchAppConfig", null, callback)
    fun fetchUserInfo(callback: JsonCallback.ResponseCallback) = call("fetchUserInfo", null, callback)
    fun getAdConfig(callback: JsonCallback.ResponseCallback) = call("getAdConfig", null, callback)
    fun getNewUserGift(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("getNewUserGift", params, callback)
    fun getPlatformInfo(callback: JsonCallback.ResponseCallback) = call("getPlatformInfo", null, callback)
    fun getVipInfo(callback: JsonCallback.ResponseCallback) = call("getVipInfo", null, callback)
    fun getVipInfoAsync(callback: JsonCallback.ResponseCallback) = call("getVipInfoAsync", null, callback)
    /**
     * url is appended as is after "post/", with no escaping or slash handling: url "abc" gives the
     * path post/abc.
     */
    fun post(params: JSONObject, url: String, callback: JsonCallback.ResponseCallback) = call("post/$url", params, callback)
    fun postRequest(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("postRequest", params, callback)
    fun postUnlockList(callback: JsonCallback.ResponseCallback) = call("postUnlockList", null, callback)
    fun queryAutoRenewal(params: JSONObject, callback: ResultCallback4<Any?, Any?>) = call("queryAutoRenewal", params, callback)
    fun queryKyOrder(callback: JsonCallback.ResponseCallback) = call("queryKyOrder", null, callback)
    fun queryKyVip(callback: JsonCallback.ResponseCallback) = call("queryKyVip", null, callback)
    fun querySignStatus(params: JSONObject, callback: ResultCallback4<Any?, Any?>) = call("querySignStatus", params, callback)
    /**
     * CommonCallBack resolves to the adapter whose failure side gets the response as a string
     * rather than a JSONObject.
     */
    fun reportAction(params: JSONObject, callback: CommonCallBack) = call("reportAction", params, callback)
    fun reportEventRequest(params: JSONObject, callback: ResultCallback4<Any?, Any?>) = call("reportEventRequest", params, callback)
    fun reportProduct(params: JSONObject, callback: ResultCallback4<Any?, Any?>) = call("reportProduct", params, callback)
    fun reportStats(params: JSONObject, callback: CommonCallBack) = call("reportStats", params, callback)
    fun request(callback: JsonCallback.HomeInsertCallback) = call("request", null, callback)
    fun requestAbConfig(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestAbConfig", params, callback)
    fun requestAuthorStats(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestAuthorStats", params, callback)
    fun requestAvatarWallpapers(callback: JsonCallback.ResponseCallback) = call("requestAvatarWallpapers", null, callback)
    fun requestBrandNewWallpapers(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestBrandNewWallpapers", params, callback)
    /**
     * The int becomes the only field of a new JSONObject built by arg; no other parameters can go
     * with it.
     */
    fun requestCategories(userType: Int, callback: JsonCallback.ResponseCallback) = call("requestCategories", arg(userType), callback)
    fun requestDailyRecommendation(callback: JsonCallback.ResponseCallback) = call("requestDailyRecommendation", null, callback)
    fun requestData(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestData", params, callback)
    fun requestDayRecommend(callback: JsonCallback.ResponseCallback) = call("requestDayRecommend", null, callback)
    fun requestDayRecommendList(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestDayRecommendList", params, callback)
    fun requestExec(params: JSONObject, callback: CommonCallBack) = call("requestExec", params, callback)
    fun requestFeedback(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestFeedback", params, callback)
    fun requestGravity(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestGravity", params, callback)
    fun requestHomeCategories(id: Int, callback: JsonCallback.ResponseCallback) = call("requestHomeCategories", arg(id), callback)
    fun requestHotWallpapers(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestHotWallpapers", params, callback)
    fun requestLanding(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestLanding", params, callback)
    fun requestLandingInfo(callback: JsonCallback.ResponseCallback) = call("requestLandingInfo", null, callback)
    fun requestLandingPage(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestLandingPage", params, callback)
    fun requestListByTag(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestListByTag", params, callback)
    fun requestMagicBean(callback: JsonCallback.ResponseCallback) = call("requestMagicBean", null, callback)
    fun requestMagicList(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestMagicList", params, callback)
    fun requestNewWallpapers(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestNewWallpapers", params, callback)
    fun requestPetList(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestPetList", params, callback)
    fun requestPopular(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestPopular", params, callback)
    fun requestPopularWallpapers(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestPopularWallpapers", params, callback)
    /**
     * Goes through products, so the callback gets a parsed list, possibly empty, instead of JSON.
     */
    fun requestProducts(params: JSONObject, callback: ResultCallback4<ArrayList<VipProductBean>, Int>) = products("requestProducts", params, callback)
    fun requestRecommendInfo(callback: JsonCallback.ResponseCallback) = call("requestRecommendInfo", null, callback)
    fun requestRecommendWallpapers(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestRecommendWallpapers", params, callback)
    fun requestRedPackage(callback: JsonCallback.ResponseCallback) = call("requestRedPackage", null, callback)
    fun requestSearchPage(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestSearchPage", params, callback)
    fun requestSearchWallpapers(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestSearchWallpapers", params, callback)
    fun requestSuggest(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestSuggest", params, callback)
    fun requestTagGroups(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestTagGroups", params, callback)
    fun requestTagWallpapers(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestTagWallpapers", params, callback)
    /**
     * Same single-field body as requestCategories, here holding a string id.
     */
    fun requestThemeDetail(id: String, callback: JsonCallback.ResponseCallback) = call("requestThemeDetail", arg(id), callback)
    fun requestThemeTabs(callback: JsonCallback.ResponseCallback) = call("requestThemeTabs", null, callback)
    fun requestThemes(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestThemes", params, callback)
    fun requestTopicPage(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestTopicPage", params, callback)
    fun requestTopicWallpapers(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestTopicWallpapers", params, callback)
    fun requestTouchBeans(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestTouchBeans", params, callback)
    fun requestTouchWallpapers(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestTouchWallpapers", params, callback)
    fun requestUser(params: JSONObject, callback: ResultCallback4<Any?, Any?>) = call("requestUser", params, callback)
    fun requestUserInfo(callback: JsonCallback.ResponseCallback) = call("requestUserInfo", null, callback)
    fun requestVideoCommunityList(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestVideoCommunityList", params, callback)
    fun requestVideoConfigDetail(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestVideoConfigDetail", params, callback)
    /**
     * Same list parsing and failure code as requestProducts, on a different path.
     */
    fun requestVipList(params: JSONObject, callback: ResultCallback4<ArrayList<VipProductBean>, Int>) = products("requestVipList", params, callback)
    fun requestWallpaperList(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestWallpaperList", params, callback)
    fun requestWallpaperPage(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestWallpaperPage", params, callback)
    fun requestWeather(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestWeather", params, callback)
    fun requestWidgets(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("requestWidgets", params, callback)
    /**
     * Plain ResponseCallback path: the caller's JSON is sent as given and the answer reaches the
     * callback unconverted.
     */
    fun updateAge(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("updateAge", params, callback)
    fun updateGender(params: JSONObject, callback: JsonCallback.ResponseCallback) = call("updateGender", params, callback)

    /**
     * JSONObject.put returns the same object, so this builds and returns a one-entry object in one
     * expression. The key comes from one StringDecoder call, so all three single-value requests
     * use the same key.
     */
    private fun arg(value: Any): JSONObject = JSONObject().put(StringDecoder.decode(""), value)

    /**
     * Every other request function ends here. The request is built with chained setters, and the
     * callback is attached before execute runs, so a response cannot arrive without it.
     */
    private fun call(path: String, params: JSONObject?, callback: JsonCallback.ResponseCallback) {
        val request = JsonCallback.ApiRequest().setPath(path).setParams(params ?: JSONObject())
        request.setCallback(callback)
        execute(request, true)
    }

    /**
     * Both sides forward the possibly null response JSON unchanged; ResultCallback4<Any?, Any?>
     * accepts it without conversion.
     */
    private fun call(path: String, params: JSONObject, callback: ResultCallback4<Any?, Any?>) =
        call(path, params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) = callback.onSuccess(json)
            override fun onFailure(json: JSONObject?) = callback.onFailure(json)
        })

    /**
     * Failure converts the JSON with toString, and a null response stays null: {"code":1} reaches
     * the callback as the string {"code":1}.
     */
    private fun call(path: String, params: JSONObject, callback: CommonCallBack) =
        call(path, params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) = callback.onSuccess(json)
            override fun onFailure(json: JSONObject?) = callback.onFailure(json?.toString())
        })

    /**
     * Success reads one string field of the response, named by StringDecoder, and parses it with
     * Gson as a list of VipProductBean: "[{},{}]" gives two beans. When the parse yields null, the
     * callback gets an empty list instead, so it never sees null.
     */
    private fun products(path: String, params: JSONObject, callback: ResultCallback4<ArrayList<VipProductBean>, Int>) =
        call(path, params, object : JsonCallback.ResponseCallback {
            override fun onSuccess(json: JSONObject?) = callback.onSuccess(
                GsonUtils.fromJson<ArrayList<VipProductBean>>(json?.optString(StringDecoder.decode("")), GsonUtils.getListType(VipProductBean::class.java))
                    ?: arrayListOf()
            )
            // Failure always reports 0; the server's JSON is dropped.
            override fun onFailure(json: JSONObject?) = callback.onFailure(0)
        })
}
