/*
 * Turns loosely named analytics properties into JSONObject payloads and sends events through the
 * Sensors Data SDK. Every builder, from the four wide buildParams overloads to the small
 * fixed-shape ones, only forwards its arguments in declaration order to collect. collect drops
 * unset values and puts the rest into a new JSONObject made for that call. track2 then picks an
 * event name and a payload from whichever alias the caller filled, logs both through Tag.log and
 * hands them to SensorsDataAPI. track, trackEvent and myRecord are positional entry points into
 * track2, and the object holds no state, so calls need no particular order.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object AnalyticsHelper {

    // Empty strings and -1 values are left out of the result.
    // The callers name their properties in many ways: each overload below takes the usual thirteen in order,
    // then the names one group of callers uses. Every property goes in under its (hidden) key.

    @JvmStatic
    fun buildParams(
        name: Any? = "",
        type: Any? = "",
        action: Any? = "",
        page: Any? = "",
        source: Any? = "",
        reason: Any? = "",
        code: Any? = -1,
        extra1: Any? = "",
        extra2: Any? = "",
        extra3: Any? = "",
        extra4: Any? = "",
        duration: Any? = -1,
        extra5: Any? = "",
        bean_id: Any? = null,
        choiceType: Any? = null,
        element_id: Any? = null,
        entrance: Any? = null,
        goodsName: Any? = null,
        key02: Any? = null,
        tabName: Any? = null,
        wallpaper_id: Any? = null,
        widgetSource: Any? = null
    ): JSONObject = collect(name, type, action, page, source, reason, code, extra1, extra2, extra3, extra4, duration, extra5, bean_id, choiceType, element_id, entrance, goodsName, key02, tabName, wallpaper_id, widgetSource)

    /**
     * Second wide overload. It shares the thirteen base parameters with the others, so Kotlin
     * picks it by the group-specific names a call uses. A call that names adState, for example,
     * fits only this overload. Its group values follow the base thirteen into collect in the order
     * they are declared, including activityResult and goodsName at the end.
     */
    @JvmStatic
    fun buildParams(
        name: Any? = "",
        type: Any? = "",
        action: Any? = "",
        page: Any? = "",
        source: Any? = "",
        reason: Any? = "",
        code: Any? = -1,
        extra1: Any? = "",
        extra2: Any? = "",
        extra3: Any? = "",
        extra4: Any? = "",
        duration: Any? = -1,
        extra5: Any? = "",
        P1: Any? = null,
        P2: Any? = null,
        P3: Any? = null,
        P4: Any? = null,
        P6: Any? = null,
        P8: Any? = null,
        P9: Any? = null,
        actionName: Any? = null,
        actionState: Any? = null,
        actionType: Any? = null,
        activityType: Any? = null,
        adState: Any? = null,
        beanType: Any? = null,
        btnName: Any? = null,
        btnStatus: Any? = null,
        buttonName: Any? = null,
        canId: Any? = null,
        canKey: Any? = null,
        clickArea: Any? = null,
        clickName: Any? = null,
        configIds: Any? = null,
        content: Any? = null,
        contentTypeCode: Any? = null,
        contentTypeCodes: Any? = null,
        controlCode: Any? = null,
        controlName: Any? = null,
        dialogName: Any? = null,
        entryType: Any? = null,
        eventBelongPage: Any? = null,
        eventId: Any? = null,
        eventIds: Any? = null,
        eventNames: Any? = null,
        eventType: Any? = null,
        eventsType: Any? = null,
        execId: Any? = null,
        freeMembers: Any? = null,
        fromPage: Any? = null,
        gridPosition: Any? = null,
        groupName: Any? = null,
        hotValue: Any? = null,
        id: Any? = null,
        info: Any? = null,
        interactionType: Any? = null,
        ipWidgetName: Any? = null,
        ipWidgetPageCode: Any? = null,
        location: Any? = null,
        locationId: Any? = null,
        locationName: Any? = null,
        module: Any? = null,
        moduleId: Any? = null,
        moduleName: Any? = null,
        objectId: Any? = null,
        objectName: Any? = null,
        objectState: Any? = null,
        openStatus: Any? = null,
        operatorTargetId: Any? = null,
        operatorTargetName: Any? = null,
        operatorType: Any? = null,
        orderId: Any? = null,
        pageAttr: Any? = null,
        pageId: Any? = null,
        pageInfo: Any? = null,
        pageMode: Any? = null,
        pageName: Any? = null,
        pageSource: Any? = null,
        pageTag: Any? = null,
        pageType: Any? = null,
        payMode: Any? = null,
        payScene: Any? = null,
        payType: Any? = null,
        property: Any? = null,
        rcmdWgtArea: Any? = null,
        redirectUrl: Any? = null,
        refer: Any? = null,
        scene: Any? = null,
        sectionCode: Any? = null,
        sectionName: Any? = null,
        sectorPosition: Any? = null,
        status: Any? = null,
        style: Any? = null,
        subAction: Any? = null,
        subtitle: Any? = null,
        targetArea: Any? = null,
        thirdContentId: Any? = null,
        title: Any? = null,
        unlkType: Any? = null,
        value: Any? = null,
        videoContentId: Any? = null,
        voice: Any? = null,
        wallpaperAppNew: Any? = null,
        wallpaperCodeNew: Any? = null,
        widgetCode: Any? = null,
        widgetId: Any? = null,
        widgetName: Any? = null,
        widgetTypeName: Any? = null,
        activityResult: Any? = null,
        goodsName: Any? = null
    ): JSONObject = collect(name, type, action, page, source, reason, code, extra1, extra2, extra3, extra4, duration, extra5, P1, P2, P3, P4, P6, P8, P9, actionName, actionState, actionType, activityType, adState, beanType, btnName, btnStatus, buttonName, canId, canKey, clickArea, clickName, configIds, content, contentTypeCode, contentTypeCodes, controlCode, controlName, dialogName, entryType, eventBelongPage, eventId, eventIds, eventNames, eventType, eventsType, execId, freeMembers, fromPage, gridPosition, groupName, hotValue, id, info, interactionType, ipWidgetName, ipWidgetPageCode, location, locationId, locationName, module, moduleId, moduleName, objectId, objectName, objectState, openStatus, operatorTargetId, operatorTargetName, operatorType, orderId, pageAttr, pageId, pageInfo, pageMode, pageName, pageSource, pageTag, pageType, payMode, payScene, payType, property, rcmdWgtArea, redirectUrl, refer, scene, sectionCode, sectionName, sectorPosition, status, style, subAction, subtitle, targetArea, thirdContentId, title, unlkType, value, videoContentId, voice, wallpaperAppNew, wallpaperCodeNew, widgetCode, widgetId, widgetName, widgetTypeName, activityResult, goodsName)

    /**
     * Third wide overload, whose group holds several spellings of one idea, such as actionName and
     * action_name, pageName and page_name, or module, moduleName and module_name. Each spelling is
     * a separate parameter and each set one is handed to collect as its own value, so nothing here
     * merges or prefers one spelling over another.
     */
    @JvmStatic
    fun buildParams(
        name: Any? = "",
        type: Any? = "",
        action: Any? = "",
        page: Any? = "",
        source: Any? = "",
        reason: Any? = "",
        code: Any? = -1,
        extra1: Any? = "",
        extra2: Any? = "",
        extra3: Any? = "",
        extra4: Any? = "",
        duration: Any? = -1,
        extra5: Any? = "",
        EventKey: Any? = null,
        EventName: Any? = null,
        Module_Button: Any? = null,
        Module_Name: Any? = null,
        Module_Position: Any? = null,
        P1: Any? = null,
        PageType: Any? = null,
        PopSource: Any? = null,
        Resource_ID: Any? = null,
        SiteType: Any? = null,
        View_Name: Any? = null,
        actionName: Any? = null,
        action_name: Any? = null,
        activityType: Any? = null,
        adjId: Any? = null,
        beanType: Any? = null,
        buttonText: Any? = null,
        cartId: Any? = null,
        classifyName: Any? = null,
        clickAreaKey: Any? = null,
        clickAreaName: Any? = null,
        code_id: Any? = null,
        configIds: Any? = null,
        contentId: Any? = null,
        contentType: Any? = null,
        content_type: Any? = null,
        defaultFailReason: Any? = null,
        defaultNetworkConnKey: Any? = null,
        defaultScreenDaysCode: Any? = null,
        ele_id: Any? = null,
        element: Any? = null,
        elementLoc: Any? = null,
        element_name: Any? = null,
        emphasizedType: Any? = null,
        entryTag: Any? = null,
        eventCategory: Any? = null,
        eventName: Any? = null,
        event_msg: Any? = null,
        evtName: Any? = null,
        eyName: Any? = null,
        from: Any? = null,
        fromPage: Any? = null,
        itemId: Any? = null,
        itemName: Any? = null,
        item_category: Any? = null,
        item_id: Any? = null,
        item_name: Any? = null,
        item_type: Any? = null,
        materialId: Any? = null,
        materialName: Any? = null,
        maxCount: Any? = null,
        module: Any? = null,
        moduleName: Any? = null,
        module_name: Any? = null,
        objectId: Any? = null,
        pageCode: Any? = null,
        pageDesc: Any? = null,
        pageName: Any? = null,
        pageSource: Any? = null,
        page_name: Any? = null,
        payType: Any? = null,
        payerName: Any? = null,
        payingMode: Any? = null,
        popName: Any? = null,
        position: Any? = null,
        positionDesc: Any? = null,
        positionName: Any? = null,
        progress: Any? = null,
        query: Any? = null,
        realTypeUripartStrP4: Any? = null,
        request_url: Any? = null,
        resId: Any? = null,
        scene: Any? = null,
        searchJust: Any? = null,
        sourceName: Any? = null,
        sourcePage: Any? = null,
        sourceTypes: Any? = null,
        srcPage: Any? = null,
        state: Any? = null,
        sysEleId: Any? = null,
        sysPageId: Any? = null,
        tikDaysCode: Any? = null,
        tikDaysErrorType: Any? = null,
        tikDaysPosition: Any? = null,
        title: Any? = null,
        try_id: Any? = null,
        userSex: Any? = null,
        videoId: Any? = null,
        videoType: Any? = null,
        vipPurchaseClick: Any? = null,
        vipType: Any? = null,
        wallId: Any? = null,
        wallType: Any? = null,
        wallUrl: Any? = null,
        widgetCode: Any? = null,
        widgetType: Any? = null
    ): JSONObject = collect(name, type, action, page, source, reason, code, extra1, extra2, extra3, extra4, duration, extra5, EventKey, EventName, Module_Button, Module_Name, Module_Position, P1, PageType, PopSource, Resource_ID, SiteType, View_Name, actionName, action_name, activityType, adjId, beanType, buttonText, cartId, classifyName, clickAreaKey, clickAreaName, code_id, configIds, contentId, contentType, content_type, defaultFailReason, defaultNetworkConnKey, defaultScreenDaysCode, ele_id, element, elementLoc, element_name, emphasizedType, entryTag, eventCategory, eventName, event_msg, evtName, eyName, from, fromPage, itemId, itemName, item_category, item_id, item_name, item_type, materialId, materialName, maxCount, module, moduleName, module_name, objectId, pageCode, pageDesc, pageName, pageSource, page_name, payType, payerName, payingMode, popName, position, positionDesc, positionName, progress, query, realTypeUripartStrP4, request_url, resId, scene, searchJust, sourceName, sourcePage, sourceTypes, srcPage, state, sysEleId, sysPageId, tikDaysCode, tikDaysErrorType, tikDaysPosition, title, try_id, userSex, videoId, videoType, vipPurchaseClick, vipType, wallId, wallType, wallUrl, widgetCode, widgetType)

    /**
     * Fourth wide overload, whose group includes one- and two-letter names such as d, e and wc.
     * They are forwarded exactly like the longer names, with no check or conversion of type or
     * content. A caller may therefore pass strings, numbers, booleans or nested JSON objects, and
     * each reaches JSONObject.put unchanged.
     */
    @JvmStatic
    fun buildParams(
        name: Any? = "",
        type: Any? = "",
        action: Any? = "",
        page: Any? = "",
        source: Any? = "",
        reason: Any? = "",
        code: Any? = -1,
        extra1: Any? = "",
        extra2: Any? = "",
        extra3: Any? = "",
        extra4: Any? = "",
        duration: Any? = -1,
        extra5: Any? = "",
        EventKey: Any? = null,
        Module_Button: Any? = null,
        actionName: Any? = null,
        activityEnter: Any? = null,
        beanType: Any? = null,
        behavior: Any? = null,
        button: Any? = null,
        category: Any? = null,
        categoryName: Any? = null,
        categoryType: Any? = null,
        childBusinessName: Any? = null,
        clickName: Any? = null,
        clickType: Any? = null,
        click_id: Any? = null,
        content: Any? = null,
        contentId: Any? = null,
        contentType: Any? = null,
        ctimes: Any? = null,
        d: Any? = null,
        detail: Any? = null,
        dialogHint: Any? = null,
        diyData: Any? = null,
        dynamicTitle: Any? = null,
        e: Any? = null,
        element: Any? = null,
        else3: Any? = null,
        errorMessage: Any? = null,
        event: Any? = null,
        eventAction: Any? = null,
        eventInvoke: Any? = null,
        eventName: Any? = null,
        eventType: Any? = null,
        execId: Any? = null,
        extra: Any? = null,
        extraParam1: Any? = null,
        extraParam2: Any? = null,
        fromPage: Any? = null,
        functionKey: Any? = null,
        function_id: Any? = null,
        gender: Any? = null,
        id_two: Any? = null,
        imageId: Any? = null,
        info: Any? = null,
        itemType: Any? = null,
        itnm: Any? = null,
        key: Any? = null,
        key10: Any? = null,
        key31: Any? = null,
        label: Any? = null,
        lockTaskStep: Any? = null,
        mdnm: Any? = null,
        mode: Any? = null,
        model: Any? = null,
        module: Any? = null,
        objectContent: Any? = null,
        objectId: Any? = null,
        objectState: Any? = null,
        operation: Any? = null,
        orderId: Any? = null,
        pageId: Any? = null,
        pageInfo: Any? = null,
        pageTag: Any? = null,
        page_id: Any? = null,
        page_template: Any? = null,
        placeId: Any? = null,
        popupType: Any? = null,
        position: Any? = null,
        recordSource: Any? = null,
        scene: Any? = null,
        searchString: Any? = null,
        status: Any? = null,
        stype: Any? = null,
        tag: Any? = null,
        target: Any? = null,
        tdEvent: Any? = null,
        themeId: Any? = null,
        toggleName: Any? = null,
        type_two: Any? = null,
        typeTag: Any? = null,
        unlockWay: Any? = null,
        value: Any? = null,
        vipFromCode: Any? = null,
        wallId: Any? = null,
        wallType: Any? = null,
        wallpaperId: Any? = null,
        wallpaperName: Any? = null,
        wc: Any? = null,
        wcolorTs: Any? = null,
        widgetCategory: Any? = null,
        widgetCode: Any? = null,
        widgetId: Any? = null,
        widgetName: Any? = null,
        widgetSelectStyle: Any? = null,
        widgetSelectType: Any? = null,
        widgetSize: Any? = null,
        wordCode: Any? = null,
        wordSt: Any? = null,
        wp_number: Any? = null,
        funcDesc: Any? = null,
        actionId: Any? = null,
        extraInfo: Any? = null,
        extras: Any? = null
    ): JSONObject = collect(name, type, action, page, source, reason, code, extra1, extra2, extra3, extra4, duration, extra5, EventKey, Module_Button, actionName, activityEnter, beanType, behavior, button, category, categoryName, categoryType, childBusinessName, clickName, clickType, click_id, content, contentId, contentType, ctimes, d, detail, dialogHint, diyData, dynamicTitle, e, element, else3, errorMessage, event, eventAction, eventInvoke, eventName, eventType, execId, extra, extraParam1, extraParam2, fromPage, functionKey, function_id, gender, id_two, imageId, info, itemType, itnm, key, key10, key31, label, lockTaskStep, mdnm, mode, model, module, objectContent, objectId, objectState, operation, orderId, pageId, pageInfo, pageTag, page_id, page_template, placeId, popupType, position, recordSource, scene, searchString, status, stype, tag, target, tdEvent, themeId, toggleName, type_two, typeTag, unlockWay, value, vipFromCode, wallId, wallType, wallpaperId, wallpaperName, wc, wcolorTs, widgetCategory, widgetCode, widgetId, widgetName, widgetSelectStyle, widgetSelectType, widgetSize, wordCode, wordSt, wp_number, funcDesc, actionId, extraInfo, extras)

    /**
     * Fixed five-slot builder. For example, buildEventParams(name = "open", page = "home") yields
     * a payload with two entries, because type, action and position keep their "" defaults and
     * collect drops them.
     */
    @JvmStatic
    fun buildEventParams(
        name: Any? = "",
        type: Any? = "",
        action: Any? = "",
        page: Any? = "",
        position: Any? = ""
    ): JSONObject = collect(name, type, action, page, position)

    /**
     * Takes the same four slots as the first four of buildEventParams. Setting every slot to a
     * non-empty, non-minus-one value gives a four-entry payload, and leaving all four at their
     * defaults gives an empty one.
     */
    @JvmStatic
    fun eventParamBuilder(
        name: Any? = "",
        type: Any? = "",
        action: Any? = "",
        page: Any? = ""
    ): JSONObject = collect(name, type, action, page)

    /**
     * extend_params is stored as passed. A JSONObject argument ends up nested as one value rather
     * than having its entries merged into the top level, and an empty string is dropped like any
     * other default.
     */
    @JvmStatic
    fun buildExtendParams(
        name: Any? = "",
        type: Any? = "",
        exec_id: Any? = "",
        extend_params: Any? = "",
        source: Any? = ""
    ): JSONObject = collect(name, type, exec_id, extend_params, source)

    /**
     * Passing -1 explicitly, for instance as second, is dropped just like leaving it at its ""
     * default, because collect cannot tell an explicit value from a default one.
     */
    @JvmStatic
    fun createParams(
        scenes: Any? = "",
        action: Any? = "",
        second: Any? = "",
        third: Any? = ""
    ): JSONObject = collect(scenes, action, second, third)

    /**
     * Behaves exactly like eventParamBuilder, with the same parameters in the same order and the
     * same result for the same arguments.
     */
    @JvmStatic
    fun params(
        name: Any? = "",
        type: Any? = "",
        action: Any? = "",
        page: Any? = ""
    ): JSONObject = collect(name, type, action, page)

    /**
     * widgetName here is just the fourth positional slot; apart from sharing its name, nothing
     * links it to the widgetName parameters of the wide overloads.
     */
    @JvmStatic
    fun packageParams(
        eventDesc: Any? = "",
        eventModel: Any? = "",
        eventPage: Any? = "",
        widgetName: Any? = ""
    ): JSONObject = collect(eventDesc, eventModel, eventPage, widgetName)

    /**
     * The order differs from the other builders because action comes first. A positional call
     * buildStatsParams("a", "b") therefore sets action and name, not name and type.
     */
    @JvmStatic
    fun buildStatsParams(
        action: Any? = "",
        name: Any? = "",
        type: Any? = ""
    ): JSONObject = collect(action, name, type)

    /**
     * Despite its name, this only builds and returns a payload and sends nothing, so the result
     * still has to reach track or a sibling. All thirteen slots default to "", so a 0 passed for
     * any of them is kept while -1 is dropped.
     */
    @JvmStatic
    fun setAdvEvent(
        name: Any? = "",
        type: Any? = "",
        action: Any? = "",
        page: Any? = "",
        category: Any? = "",
        id: Any? = "",
        gender: Any? = "",
        fromPageInfo: Any? = "",
        typeName: Any? = "",
        fromPage: Any? = "",
        timeInfo: Any? = "",
        wallpaperId: Any? = "",
        wallpaper_type: Any? = ""
    ): JSONObject = collect(name, type, action, page, category, id, gender, fromPageInfo, typeName, fromPage, timeInfo, wallpaperId, wallpaper_type)

    /**
     * Walks the values in argument order and keeps each one that is set. The test uses ==, which
     * means equals on Any?, and a boxed Int -1 is not equal to a Long -1L, which is why both are
     * checked. Values such as -1.0, a Short -1 or the string "-1" pass the test and are stored.
     * Example: collect("a", "", -1, 0, null, 5L) keeps "a", 0 and 5L.
     */
    private fun collect(vararg values: Any?): JSONObject {
        // A fresh object is made on every call, so two builder calls never share or mutate the
        // same payload.
        val params = JSONObject()
        for (value in values) {
            if (value == null || value == "" || value == -1 || value == -1L) continue
            // JSONObject.put throws JSONException for a Double NaN or infinity, and that exception
            // propagates out of whichever builder was called.
            params.put(StringDecoder.decrypt(""), value)
        }
        // Returns an empty object, never null, when no value was set.
        return params
    }

    // The callers name the event and its properties in several ways (eventId, eventName, organCode/contentPublic, ...).
    @JvmStatic
    @JvmOverloads
    fun track2(
        event: String? = null,
        params: JSONObject? = null,
        eventId: String? = null,
        eventName: String? = null,
        name: String? = null,
        organCode: String? = null,
        contentPublic: JSONObject? = null,
        eventCode: String? = null,
        details: JSONObject? = null,
        entName: String? = null,
        body: JSONObject? = null
    ) {
        // The first non-null alias wins, in the order written. An empty string counts as set, so
        // track2(event = "", eventId = "x") sends the event "" rather than "x". When no name is
        // given at all, the event is the empty string.
        val event = event ?: eventId ?: eventName ?: name ?: organCode ?: eventCode ?: entName ?: ""
        // The payload follows the same rule: params beats contentPublic, details and body. The
        // fallback is a new empty JSONObject, so the SDK always receives a non-null object.
        val params = params ?: contentPublic ?: details ?: body ?: JSONObject()
        // The payload is concatenated through its toString, so the log shows its JSON as it stands
        // at this moment. The surrounding text and the second Tag.log argument are decoded
        // strings.
        Tag.log(StringDecoder.decrypt("") + event + StringDecoder.decrypt("") + params, StringDecoder.decrypt(""))
        // Logging always happens before the SDK call, so an event is logged even if tracking then
        // fails. sharedInstance() is looked up on every event rather than being held by this
        // object.
        SensorsDataAPI.sharedInstance().track(event, params)
    }

    /**
     * Positional shortcut into track2: name becomes event and params becomes params. Both are
     * non-null, so the alias fallbacks are never reached through this path.
     */
    @JvmStatic
    fun track(name: String, params: JSONObject) = track2(name, params)

    /**
     * Forwards exactly as track does; choosing among these three names changes nothing about what
     * is logged or sent.
     */
    @JvmStatic
    fun trackEvent(name: String, params: JSONObject) = track2(name, params)

    /**
     * Also forwards to track2 unchanged. Its parameters are non-null Kotlin types, so a Java
     * caller passing null gets a NullPointerException before track2 runs.
     */
    @JvmStatic
    fun myRecord(name: String, params: JSONObject) = track2(name, params)
}
