/*
 * Every sender funnels into send, which calls SensorsDataAPI.track with the name's string form
 * and, when the second value is a Params, its JSON. Any other object, null included, becomes an
 * empty JSONObject. The builders pack their positional arguments, followed by their named slots,
 * into a Params, so the JSON keys are positions, not field names. report and the one-argument
 * track only log the event's toString.
 */
package unnamed

import android.util.Log
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/** Analytics events: builders collect the params their callers give, senders hand name and params to the Sensors SDK. */
object EventTracker {
    /** The params of one event, in the order the builder takes them; sent keyed by position. */
    class Params(vararg val values: Any?) {
        /**
         * A nested Params becomes a nested object, and everything else goes through
         * JSONObject.wrap, which turns null into JSON null and collections or maps into JSON; an
         * omitted slot still keeps its index as a null key.
         */
        fun toJson(): JSONObject = JSONObject().also { json ->
            values.forEachIndexed { i, v -> json.put(i.toString(), if (v is Params) v.toJson() else JSONObject.wrap(v)) }
        }
    }

    /**
     * A null name reaches track as null, since only a non-null name is converted with toString.
     */
    fun send(name: Any?, params: Any?) =
        SensorsDataAPI.sharedInstance().track(name?.toString(), (params as? Params)?.toJson() ?: JSONObject())

    fun track(page: Any?, param: Any?) = send(page, param)
    fun trackEvent(name: Any?, params: Any?) = send(name, params)
    fun trackDebounced(name: Any?, params: Any?) = send(name, params)
    fun onEvent(name: Any?, params: Any?) = send(name, params)
    fun piPiData(name: Any?, params: Any?) = send(name, params)
    fun 统计事件发生通用型(name: Any?, params: Any?) = send(name, params)

    /** Report beans meant for the app's own server, which is not part of this build: logged. */
    fun track(event: Any?) = report(event)
    /**
     * The log tag is this object's simple class name; a null event logs the text null.
     */
    fun report(event: Any?) = Log.i(javaClass.simpleName, event.toString())

    /**
     * Named slots follow the positional ones: buildEvent("a", "b", fromPage = "p") gives 0 a, 1 b,
     * 2 null for contentId, 3 p, then nulls up to 7.
     */
    fun buildEvent(
        vararg args: Any?, contentId: Any? = null, fromPage: Any? = null, contentType: Any? = null,
        actionType: Any? = null, funClickCount: Any? = null, funName: Any? = null
    ) = Params(
        *args, contentId, fromPage, contentType, actionType, funClickCount, funName
    )
    /**
     * Six fixed slots and no varargs, so pageName is always key 0 and activityInfo key 5.
     */
    fun buildEventBean(
        pageName: Any? = null, pageTitle: Any? = null, actionName: Any? = null, actionType: Any? = null,
        moduleNo: Any? = null, activityInfo: Any? = null
    ) = Params(
        pageName, pageTitle, actionName, actionType, moduleNo, activityInfo
    )
    /**
     * Appends 34 named slots, so two positional values give keys 0 to 35, with widgetCode, the
     * last slot, at 35.
     */
    fun buildParams(
        vararg args: Any?, content: Any? = null, action: Any? = null, pageName: Any? = null,
        pageSection: Any? = null, pageBlock: Any? = null, actionName: Any? = null, wallPaperId: Any? = null,
        postTypeName: Any? = null, wallId: Any? = null, sceneName: Any? = null, fromPage: Any? = null,
        categoryName: Any? = null, firstDay: Any? = null, contentId: Any? = null, extra: Any? = null,
        actionType: Any? = null, result: Any? = null, objectId: Any? = null, type: Any? = null, event: Any? = null,
        apply: Any? = null, districtCn: Any? = null, fromNumber: Any? = null, widget: Any? = null,
        style: Any? = null, function_name: Any? = null, detail_name: Any? = null, operation_name: Any? = null,
        content_name: Any? = null, cp_name: Any? = null, sub_name: Any? = null, data_name: Any? = null,
        reported_field: Any? = null, widgetCode: Any? = null
    ) = Params(
        *args, content, action, pageName, pageSection, pageBlock, actionName, wallPaperId, postTypeName, wallId,
        sceneName, fromPage, categoryName, firstDay, contentId, extra, actionType, result, objectId, type, event,
        apply, districtCn, fromNumber, widget, style, function_name, detail_name, operation_name, content_name,
        cp_name, sub_name, data_name, reported_field, widgetCode
    )
    /**
     * Builds event params and has nothing to do with data-class copy; for n positional values,
     * status is key n.
     */
    fun copy(
        vararg args: Any?, status: Any? = null, videoId: Any? = null, sourceType: Any? = null,
        elementContent: Any? = null, subVideoId: Any? = null
    ) = Params(
        *args, status, videoId, sourceType, elementContent, subVideoId
    )
    fun createEvent(
        vararg args: Any?, widgetName: Any? = null, widgetCode: Any? = null, extra2: Any? = null
    ) = Params(
        *args, widgetName, widgetCode, extra2
    )
    /**
     * Eight named slots follow the varargs: action at key n, content at n + 7.
     */
    fun createEventParams(
        vararg args: Any?, action: Any? = null, state: Any? = null, wallpaperId: Any? = null, page: Any? = null,
        value: Any? = null, style: Any? = null, source: Any? = null, content: Any? = null
    ) = Params(
        *args, action, state, wallpaperId, page, value, style, source, content
    )
}
