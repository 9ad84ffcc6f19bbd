/*
 * Routes every event to EventTracker.send, which gives SensorsDataAPI the name's string form and,
 * when the second value is a Params, its JSON, otherwise an empty object. The many-named track
 * scans its name-like arguments in a fixed order (name, event, code, pageName, opType, eventName,
 * eventKey) and, separately, its params-like ones, taking the first non-null value from each
 * group. So track(event = "open", pageInfo = p) sends open with p, and when both name and event
 * are given, name wins. The builders only append their named slots after any positional arguments
 * and pack everything into a Params by position, nulls included. A field's JSON key therefore
 * depends on the builder and on how many positional values come before it.
 */
package unnamed

import unnamed.EventTracker.Params
import unnamed.EventTracker.send

/** Analytics events, as EventTracker: senders first, then the builders of event params. */
object EventTracker2 {
    /** Callers name the two arguments in several ways; whichever pair is given is sent. */
    fun track(
        name: Any? = null, params: Any? = null, event: Any? = null, extra: Any? = null, code: Any? = null,
        clickMap: Any? = null, pageName: Any? = null, eventBean: Any? = null, opType: Any? = null, pageInfo: Any? = null,
        eventName: Any? = null, properties: Any? = null, eventKey: Any? = null, eventData: Any? = null
    ) = send(
        name ?: event ?: code ?: pageName ?: opType ?: eventName ?: eventKey,
        params ?: extra ?: clickMap ?: eventBean ?: pageInfo ?: properties ?: eventData
    )

    /**
     * The two-argument senders from here to event all call send unchanged. trackEvent("open",
     * buildProperties("a")) sends open with {"0":"a"}, while a JSONObject or map as the second
     * argument is sent as {} because send keeps only a Params.
     */
    fun trackEvent(eventName: Any?, param: Any?) = send(eventName, param)
    fun trackEvent1(name: Any?, params: Any?) = send(name, params)
    /**
     * The second argument is used as the event properties, even though it is named event.
     */
    fun report(name: Any?, event: Any?) = send(name, event)
    fun reportEvent(name: Any?, params: Any?) = send(name, params)
    fun reportAdEvent(name: Any?, params: Any?) = send(name, params)
    fun reportLog(name: Any?, params: Any?) = send(name, params)
    fun report_drop_new_folder(name: Any?, params: Any?) = send(name, params)
    fun postEvent(name: Any?, params: Any?) = send(name, params)
    fun sendEvent(name: Any?, params: Any?) = send(name, params)
    fun recordEvent(name: Any?, params: Any?) = send(name, params)
    fun onAppEvent(name: Any?, params: Any?) = send(name, params)
    fun enterPlatformEvent(name: Any?, params: Any?) = send(name, params)
    fun log(name: Any?, params: Any?) = send(name, params)
    /**
     * A call with exactly two arguments binds here, because Kotlin prefers the overload that uses
     * no default values; only a third argument or a named slot reaches the builder below, which
     * only returns a Params.
     */
    fun event(name: Any?, params: Any?) = send(name, params)

    /** Builders that share a sender's name; the argument count tells them apart. */
    fun track(p0: Any?, p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, p8: Any?) =
        Params(p0, p1, p2, p3, p4, p5, p6, p7, p8)

    /**
     * Nine fixed slots, keys 0 to 8, whatever is omitted: event("a", "b", scene = "s") gives 0 a,
     * 1 b, 2 null, 3 s, and nulls from 4 to 8.
     */
    fun event(
        p0: Any?, p1: Any?, objectType: Any? = null, scene: Any? = null, objectState: Any? = null, p5: Any? = null,
        category: Any? = null, info: Any? = null, orderId: Any? = null
    ) = Params(p0, p1, objectType, scene, objectState, p5, category, info, orderId)

    /**
     * action always takes the key after the positional values: buildAdEvent("x", "y") gives 0 x, 1
     * y, 2 null, and buildAdEvent(action = "c") gives 0 c.
     */
    fun buildAdEvent(vararg args: Any?, action: Any? = null) = Params(*args, action)
    /**
     * With no varargs the result always has 110 keys, 0 to 109, and each field's key is fixed:
     * eventName is 1, widgetId 8, wallpaperId 23, pageName 63 and actionResult 109. Arguments can
     * still be passed positionally, and they fill the slots in declaration order.
     */
    fun buildEvent(
        p0: Any? = null, eventName: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, p5: Any? = null,
        currentPage: Any? = null, widgetIds: Any? = null, widgetId: Any? = null, sceneCode: Any? = null,
        execId: Any? = null, pageTag: Any? = null, activityName: Any? = null, detailType: Any? = null,
        desType: Any? = null, type: Any? = null, page: Any? = null, event: Any? = null, zone: Any? = null,
        action: Any? = null, object1: Any? = null, execType: Any? = null, inner_id: Any? = null,
        wallpaperId: Any? = null, pageType: Any? = null, major: Any? = null, status: Any? = null,
        screenType: Any? = null, bizName: Any? = null, sceneName: Any? = null, mRest1: Any? = null,
        mXwid: Any? = null, mXwjbt: Any? = null, mXwjfl: Any? = null, mYbzl: Any? = null, mXwjxg: Any? = null,
        mXwjyz: Any? = null, event_category: Any? = null, event_type: Any? = null, event_name: Any? = null,
        event_value: Any? = null, state: Any? = null, activity_enter: Any? = null, order_id: Any? = null,
        videoId: Any? = null, videoType: Any? = null, eventType: Any? = null, from: Any? = null,
        fromPage: Any? = null, actionType: Any? = null, showGoodsName: Any? = null, payMode: Any? = null,
        exposure: Any? = null, goodsType: Any? = null, payType: Any? = null, eventValue: Any? = null,
        extra2: Any? = null, eventId: Any? = null, value2: Any? = null, actionId: Any? = null, pageId: Any? = null,
        ele: Any? = null, ad_chu_wei_type: Any? = null, pageName: Any? = null, moduleName: Any? = null,
        actionName: Any? = null, entityName: Any? = null, eventCategory: Any? = null, eventAction: Any? = null,
        eventLabel: Any? = null, eventPage: Any? = null, subjectName: Any? = null, page_id: Any? = null,
        event_id: Any? = null, page_name: Any? = null, element_id: Any? = null, data_id: Any? = null,
        source: Any? = null, operating_result: Any? = null, eventSubCategory: Any? = null,
        behaviorType: Any? = null, behaviorResult: Any? = null, category: Any? = null,
        maxCanSelectPictureSize: Any? = null, selectPictureSize: Any? = null, borderName: Any? = null,
        carouselInterval: Any? = null, widgetName: Any? = null, widgetCode: Any? = null,
        beforeAppClick: Any? = null, afterAppClick: Any? = null, builtImgs: Any? = null, code: Any? = null,
        entrance: Any? = null, detail: Any? = null, moduleId: Any? = null, moduleClass: Any? = null,
        dataClass: Any? = null, productId: Any? = null, channelId: Any? = null, activityId: Any? = null,
        rank: Any? = null, data: Any? = null, commodityName: Any? = null, popDiversion: Any? = null,
        sen: Any? = null, sa: Any? = null, sb: Any? = null, s1: Any? = null, actionResult: Any? = null
    ) = Params(
        p0, eventName, p2, p3, p4, p5, currentPage, widgetIds, widgetId, sceneCode, execId, pageTag, activityName,
        detailType, desType, type, page, event, zone, action, object1, execType, inner_id, wallpaperId, pageType,
        major, status, screenType, bizName, sceneName, mRest1, mXwid, mXwjbt, mXwjfl, mYbzl, mXwjxg, mXwjyz,
        event_category, event_type, event_name, event_value, state, activity_enter, order_id, videoId, videoType,
        eventType, from, fromPage, actionType, showGoodsName, payMode, exposure, goodsType, payType, eventValue,
        extra2, eventId, value2, actionId, pageId, ele, ad_chu_wei_type, pageName, moduleName, actionName,
        entityName, eventCategory, eventAction, eventLabel, eventPage, subjectName, page_id, event_id, page_name,
        element_id, data_id, source, operating_result, eventSubCategory, behaviorType, behaviorResult, category,
        maxCanSelectPictureSize, selectPictureSize, borderName, carouselInterval, widgetName, widgetCode,
        beforeAppClick, afterAppClick, builtImgs, code, entrance, detail, moduleId, moduleClass, dataClass,
        productId, channelId, activityId, rank, data, commodityName, popDiversion, sen, sa, sb, s1, actionResult
    )
    /**
     * Seven fixed slots and no varargs: buildEventBean(code = "c") gives key 5 = c and JSON null
     * at the other six keys.
     */
    fun buildEventBean(
        itemId: Any? = null, itemPos: Any? = null, speCiLst1: Any? = null, speCiLst2: Any? = null,
        ratio: Any? = null, code: Any? = null, name: Any? = null
    ) = Params(
        itemId, itemPos, speCiLst1, speCiLst2, ratio, code, name
    )
    /**
     * The six named slots follow the varargs, so their keys shift with the positional count:
     * wallpaperId is key 0 with no positional values and key 2 with two, and owerWidgetCodes is
     * always five keys after it.
     */
    fun buildEventData(
        vararg args: Any?, wallpaperId: Any? = null, strPageJumpFrom: Any? = null,
        strDeviceActiveState: Any? = null, widgetCodeList: Any? = null, widgetClassCode: Any? = null,
        owerWidgetCodes: Any? = null
    ) = Params(
        *args, wallpaperId, strPageJumpFrom, strDeviceActiveState, widgetCodeList, widgetClassCode, owerWidgetCodes
    )
    /**
     * Eleven named slots follow the varargs; with n positional values, pageId is key n and state
     * is key n + 10.
     */
    fun buildEventParams(
        vararg args: Any?, pageId: Any? = null, purPage: Any? = null, subPage: Any? = null, subModule: Any? = null,
        destinationPage: Any? = null, wallpaperId: Any? = null, setActiver: Any? = null, source: Any? = null,
        action: Any? = null, type: Any? = null, state: Any? = null
    ) = Params(
        *args, pageId, purPage, subPage, subModule, destinationPage, wallpaperId, setActiver, source, action, type,
        state
    )
    /**
     * Appends 104 named slots after the positional values, so n positional values give n + 104
     * keys; buildParams("a", pageName = "p") puts a at 0, p at 27 and nulls at every other key up
     * to 104. Similar names such as elementID and elementId, or widgetName and widget_name, are
     * separate slots with separate keys, so the name a caller picks decides where its value lands.
     */
    fun buildParams(
        vararg args: Any?, fromChannel: Any? = null, fromPage: Any? = null, fromSpace: Any? = null,
        elementID: Any? = null, elementName: Any? = null, execId: Any? = null, sceneId: Any? = null,
        contentId: Any? = null, actionState: Any? = null, action: Any? = null, actionType: Any? = null,
        content: Any? = null, targetId: Any? = null, payMode: Any? = null, goodsName: Any? = null,
        payScene: Any? = null, state: Any? = null, userType: Any? = null, info: Any? = null, objectId: Any? = null,
        type: Any? = null, ext1: Any? = null, wallpaper_id: Any? = null, status: Any? = null, 页面参数: Any? = null,
        activityInfo: Any? = null, pageName: Any? = null, source: Any? = null, data: Any? = null,
        group: Any? = null, tag: Any? = null, actCode: Any? = null, unlockType: Any? = null, page: Any? = null,
        elementId: Any? = null, 事件ID: Any? = null, 事件名: Any? = null, 来源: Any? = null, 动作: Any? = null,
        内容ID: Any? = null, channel: Any? = null, from: Any? = null, vipState: Any? = null, module_name: Any? = null,
        mode: Any? = null, contentName: Any? = null, extraMsg: Any? = null, extraId: Any? = null,
        objectName: Any? = null, objectCode: Any? = null, operationType: Any? = null, buriedPoint: Any? = null,
        permissionType: Any? = null, btnType: Any? = null, allState: Any? = null, liveType: Any? = null,
        matchId: Any? = null, chatWheelId: Any? = null, recordSource: Any? = null, widgetSaleCode: Any? = null,
        progress: Any? = null, widgetName: Any? = null, code: Any? = null, category: Any? = null,
        label: Any? = null, themeCode: Any? = null, elementContent: Any? = null, obj2: Any? = null,
        obj3: Any? = null, widgetCode: Any? = null, operateType: Any? = null, moduleName: Any? = null,
        sectionName: Any? = null, pageSection: Any? = null, actionName: Any? = null, functionName: Any? = null,
        avatarType: Any? = null, widgetType: Any? = null, ele_name: Any? = null, ption: Any? = null,
        pic_num: Any? = null, pic_will_num: Any? = null, pic_mode: Any? = null, widget_name: Any? = null,
        widgetP: Any? = null, widgeSize: Any? = null, WidgetId: Any? = null, allProcessAppName: Any? = null,
        fromAppName: Any? = null, toAppName: Any? = null, cornerSize: Any? = null, widgetColumn: Any? = null,
        defaultWidgetKey: Any? = null, interval: Any? = null, title: Any? = null, ckModule: Any? = null,
        actionId: Any? = null, event: Any? = null, 推荐位阵型: Any? = null, 窗口ID: Any? = null,
        actionContent: Any? = null, categoryName: Any? = null, errorMessage: Any? = null, scene: Any? = null
    ) = Params(
        *args, fromChannel, fromPage, fromSpace, elementID, elementName, execId, sceneId, contentId, actionState,
        action, actionType, content, targetId, payMode, goodsName, payScene, state, userType, info, objectId, type,
        ext1, wallpaper_id, status, 页面参数, activityInfo, pageName, source, data, group, tag, actCode, unlockType,
        page, elementId, 事件ID, 事件名, 来源, 动作, 内容ID, channel, from, vipState, module_name, mode, contentName, extraMsg,
        extraId, objectName, objectCode, operationType, buriedPoint, permissionType, btnType, allState, liveType,
        matchId, chatWheelId, recordSource, widgetSaleCode, progress, widgetName, code, category, label, themeCode,
        elementContent, obj2, obj3, widgetCode, operateType, moduleName, sectionName, pageSection, actionName,
        functionName, avatarType, widgetType, ele_name, ption, pic_num, pic_will_num, pic_mode, widget_name,
        widgetP, widgeSize, WidgetId, allProcessAppName, fromAppName, toAppName, cornerSize, widgetColumn,
        defaultWidgetKey, interval, title, ckModule, actionId, event, 推荐位阵型, 窗口ID, actionContent, categoryName,
        errorMessage, scene
    )
    /**
     * Positional values only: buildProperties("a", "b") gives {"0":"a","1":"b"}, and no arguments
     * give an empty object, which send passes on unchanged.
     */
    fun buildProperties(vararg args: Any?) = Params(*args)
    /**
     * actionState takes the key just after the last positional value, as JSON null when omitted.
     */
    fun buildTrackParams(vararg args: Any?, actionState: Any? = null) = Params(*args, actionState)
    /**
     * Four named slots follow the varargs, in the order type, extra, resId, payWay.
     */
    fun clickMap(
        vararg args: Any?, type: Any? = null, extra: Any? = null, resId: Any? = null, payWay: Any? = null
    ) = Params(
        *args, type, extra, resId, payWay
    )
    /**
     * Appends ten named slots after the varargs and has nothing to do with data-class copy:
     * elapsed is at key n and status at n + 9.
     */
    fun copy(
        vararg args: Any?, elapsed: Any? = null, wallpaperId: Any? = null, fromPage: Any? = null,
        wallpaperTypeName: Any? = null, action: Any? = null, pageInfo: Any? = null, actionName: Any? = null,
        contentName: Any? = null, content: Any? = null, status: Any? = null
    ) = Params(
        *args, elapsed, wallpaperId, fromPage, wallpaperTypeName, action, pageInfo, actionName, contentName,
        content, status
    )
    /**
     * Nine named slots follow the varargs, from action at key n to objectName at n + 8.
     */
    fun createEvent(
        vararg args: Any?, action: Any? = null, state: Any? = null, make_type: Any? = null, actionType: Any? = null,
        actionObject: Any? = null, pageDes: Any? = null, eventType: Any? = null, objectId: Any? = null,
        objectName: Any? = null
    ) = Params(
        *args, action, state, make_type, actionType, actionObject, pageDes, eventType, objectId, objectName
    )
    /**
     * contentId and actionType take the two keys after the positional values.
     */
    fun createEventData(
        vararg args: Any?, contentId: Any? = null, actionType: Any? = null
    ) = Params(
        *args, contentId, actionType
    )
    /**
     * Four named slots follow the varargs: action, actionName, actionState, state.
     */
    fun createEventParams(
        vararg args: Any?, action: Any? = null, actionName: Any? = null, actionState: Any? = null,
        state: Any? = null
    ) = Params(
        *args, action, actionName, actionState, state
    )
    /**
     * Five fixed slots and no varargs, from sceneId at key 0 to objectId at key 4.
     */
    fun createExtra(
        sceneId: Any? = null, pageId: Any? = null, sourceElement: Any? = null, sourceSection: Any? = null,
        objectId: Any? = null
    ) = Params(
        sceneId, pageId, sourceElement, sourceSection, objectId
    )
    /**
     * Four fixed slots: popup 0, element 1, behavior 2, groupType 3; a Params passed in any of
     * them is stored as a nested object.
     */
    fun createItem(
        popup: Any? = null, element: Any? = null, behavior: Any? = null, groupType: Any? = null
    ) = Params(
        popup, element, behavior, groupType
    )
    /**
     * One trailing slot: createParams("a", contentId = 7) gives 0 a, 1 7.
     */
    fun createParams(vararg args: Any?, contentId: Any? = null) = Params(*args, contentId)
    /**
     * title and content take the two keys after the positional values.
     */
    fun createReportBean(vararg args: Any?, title: Any? = null, content: Any? = null) = Params(*args, title, content)
    /**
     * event takes the key just after the positional values.
     */
    fun fromProtocol(vararg args: Any?, event: Any? = null) = Params(*args, event)
    /**
     * Packs the same way as buildProperties.
     */
    fun newEvent(vararg args: Any?) = Params(*args)
    /**
     * Three named slots follow the varargs, with widgetCode last at n + 2.
     */
    fun 报告翻页(
        vararg args: Any?, unlockType: Any? = null, action: Any? = null, widgetCode: Any? = null
    ) = Params(
        *args, unlockType, action, widgetCode
    )
}
