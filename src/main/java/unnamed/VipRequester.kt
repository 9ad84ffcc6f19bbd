/*
 * Wraps each remote function of one API in a method that builds a JsonCallback.ApiRequest, gives
 * it a path, a JSON body and the caller's HomeInsertCallback, and hands it to the inherited
 * sendRequest. Paths come from one of two inherited builders: apiPath, which takes only the
 * function name, or moduleApiPath, which takes a decoded first argument and then the function
 * name. Function names are private properties decoded by StringDecoder when an instance is built
 * and read by the methods on each call. Methods that take no body send a new empty JSONObject. The
 * common steps live in sendFunction, which some methods call and others repeat inline; every
 * method returns Unit, so results reach callers only through the callback they pass.
 */
package unnamed

import org.json.JSONObject

/**
 * Every method builds a new ApiRequest on each call, so no request object is shared between calls.
 * Apart from what BaseApiClient holds, the only per-instance data are the decoded name properties
 * at the end of the class.
 */
class VipRequester : BaseApiClient() {
    
    /**
     * Supplies the name the base client asks for through this override. Because this is an
     * expression body and not a stored property, StringDecoder.decode runs again on every call
     * rather than once per instance.
     */
    override fun getApiName(): String = StringDecoder.decode("")

    // Sends to the named function; a missing body is sent as an empty JSON object.
    private fun sendFunction(
        functionName: String,
        request: JSONObject? = null,
        callback: JsonCallback.HomeInsertCallback,
        flag: Boolean = true
    ) {
        // A new ApiRequest per call keeps one caller's path, body and callback out of any other
        // request. setParams is chained on what setPath returns, and the callback is set as a
        // separate step before sendRequest is reached.
        val apiRequest = JsonCallback.ApiRequest()
        // The elvis operator turns a null request into a new empty JSONObject, so requestWren,
        // requestThistle, requestZircon and the other no-body callers send {} rather than nothing.
        // A non-null request is passed on as given, and the path always comes from apiPath, never
        // from moduleApiPath.
        apiRequest.setPath(apiPath(functionName)).setParams(request ?: JSONObject())
        apiRequest.setCallback(callback)
        // flag defaults to true, and no caller in this class supplies it, so every request routed
        // through sendFunction reaches sendRequest with true.
        sendRequest(apiRequest, flag)
    }

    /**
     * Builds its path with moduleApiPath and not apiPath, so it cannot be routed through
     * sendFunction, which only ever calls apiPath. request is non-null here, so there is no
     * empty-object fallback; the caller must supply a body.
     */
    fun requestBluff(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), bluffFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Same module-path form as requestBluff, with the decoded first argument and canyonFunction as
     * the second. Any change to how module paths are built must be made in each inline copy like
     * this one, since none of them share a helper.
     */
    fun requestCanyon(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), canyonFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Does inline what sendFunction(orchidFunction, request, callback) would do. If sendFunction's
     * path or flag handling is later changed, this copy will not follow, so the two must be kept
     * in step by hand.
     */
    fun requestOrchid(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(orchidFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Takes no body from the caller and sends a new empty JSONObject each time. This matches what
     * sendFunction produces for a null request, but it is built here rather than through that
     * helper.
     */
    fun requestGranite(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(graniteFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Empty-body call to nettleFunction by way of apiPath. Like requestGranite, it gives callers
     * no way to add parameters.
     */
    fun requestNettle(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(nettleFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Delegates to sendFunction, so it uses that method's apiPath path and its default flag of
     * true. Because request is declared non-null, the empty-object fallback in sendFunction is
     * never used from here.
     */
    fun requestRowan(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(rowanFunction, request, callback)
    }

    /**
     * Inline apiPath request with the caller's body; it produces the same request that
     * sendFunction(reefFunction, request, callback) would.
     */
    fun requestReef(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(reefFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Passes null on purpose so that sendFunction substitutes an empty JSONObject. The request
     * that results has the same shape as the inline empty-body methods such as requestGranite.
     */
    fun requestWren(callback: JsonCallback.HomeInsertCallback) {
        sendFunction(wrenFunction, null, callback)
    }

    fun requestUpland(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(uplandFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Module-path request with the caller's body. It is grouped with requestBluff and
     * requestCanyon, which also pass the decoded first argument to moduleApiPath.
     */
    fun requestPeony(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), peonyFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Empty-body apiPath request. Callers pass only the callback, so any parameters must be added
     * here and not by the caller.
     */
    fun requestHeron(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(heronFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Routed through sendFunction with a required body, so the null fallback never applies here.
     */
    fun requestDahlia(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(dahliaFunction, request, callback)
    }

    /**
     * Combines the moduleApiPath form with a fresh empty JSONObject. Like every method here except
     * requestPebble, it sends with true.
     */
    fun requestEgret(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), egretFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Empty-body apiPath request. It matches requestKnoll in shape and differs only in the
     * function name.
     */
    fun requestInlet(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(inletFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestKnoll(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(knollFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Thin delegation to sendFunction. The request object goes to setParams unchanged, and the
     * flag is true.
     */
    fun requestUrchin(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(urchinFunction, request, callback)
    }

    fun requestLaurel(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(laurelFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestKinglet(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(kingletFunction, request, callback)
    }

    /**
     * Uses the null form of sendFunction, so the body sent is a new empty JSONObject.
     */
    fun requestThistle(callback: JsonCallback.HomeInsertCallback) {
        sendFunction(thistleFunction, null, callback)
    }

    fun requestYew(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(yewFunction, request, callback)
    }

    /**
     * Inline apiPath request that takes the caller's body. It needs the same manual upkeep as
     * requestOrchid if sendFunction changes.
     */
    fun requestGorse(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(gorseFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Module-path request with the caller's body. The first argument to moduleApiPath is decoded
     * on each call here rather than being stored in a property.
     */
    fun requestMulberry(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), mulberryFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Empty-body apiPath request. A new JSONObject is created on every call, so calls never share
     * a body object.
     */
    fun requestTundra(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(tundraFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestTamarack(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(tamarackFunction, request, callback)
    }

    fun requestSpruce(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(spruceFunction, request, callback)
    }

    fun requestGlade(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(gladeFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestVetch(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(vetchFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestWalnut(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(walnutFunction, request, callback)
    }

    fun requestDune(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(duneFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Module-path request with an empty body, the same form as requestEgret and requestShale.
     */
    fun requestReed(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), reedFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestTulip(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(tulipFunction, request, callback)
    }

    fun requestQuill(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(quillFunction, request, callback)
    }

    /**
     * Module-path request with the caller's body. It uses the same decode call for its first
     * argument as the other moduleApiPath methods.
     */
    fun requestNarcissus(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), narcissusFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestMeadow(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(meadowFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestPine(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(pineFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestWillow(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(willowFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestKestrel(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(kestrelFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Names the callback argument so that request keeps its default of null. As a result,
     * sendFunction sends an empty JSONObject, which is the same result as requestWren's explicit
     * null.
     */
    fun requestZircon(callback: JsonCallback.HomeInsertCallback) {
        sendFunction(zirconFunction, callback = callback)
    }

    fun requestAlder(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(alderFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestRidge(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(ridgeFunction, request, callback)
    }

    fun requestIslet(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(isletFunction, request, callback)
    }

    /**
     * Builds exactly the same path, empty body and flag as requestHeathAlias. The two are separate
     * copies, so an edit to one does not reach the other.
     */
    fun requestHeath(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(heathFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestPumice(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(pumiceFunction, request, callback)
    }

    /**
     * The local request is a new JSONObject that nothing is ever added to. The body sent is
     * therefore empty, the same as in the methods that pass JSONObject() directly.
     */
    fun requestAmber(callback: JsonCallback.HomeInsertCallback) {
        val request = JSONObject()
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(amberFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestUmber(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(umberFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestMarsh(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(marshFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Uses kelpFunction, which requestKelpAlias also uses, with the same apiPath form and flag. A
     * caller gets the same request from either method.
     */
    fun requestKelp(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(kelpFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * itemGroup has a default value but comes before callback, which has none. A caller who wants
     * the default of 0 must therefore name the callback, as in requestCedar(callback = cb). The
     * body holds a single entry whose key comes from StringDecoder and whose value is itemGroup:
     * requestCedar(3, cb) sends 3 under that key, and requestCedar(callback = cb) sends 0.
     */
    fun requestCedar(itemGroup: Int = 0, callback: JsonCallback.HomeInsertCallback) {
        val request = JSONObject()
        // JSONObject.put with an Int stores the number as given. No range check is made here, so
        // negative or very large group numbers are sent unchanged.
        request.put(StringDecoder.decode(""), itemGroup)
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(cedarFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Module-path request with the caller's body. It has the same shape as requestDogwood and
     * differs only in the function name.
     */
    fun requestWisteria(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), wisteriaFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestEstuary(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(estuaryFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestDogwood(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), dogwoodFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Empty-body apiPath request. Unlike requestCedar, it takes no parameters at all.
     */
    fun requestSage(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(sageFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Delegates to sendFunction with a required body. The path and flag come from that helper.
     */
    fun requestBramble(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(brambleFunction, request, callback)
    }

    fun requestLupine(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(lupineFunction, request, callback)
    }

    fun requestQuarry(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(quarryFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestPrairie(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(prairieFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Module-path request with the caller's body, built inline like the other moduleApiPath
     * methods.
     */
    fun requestYucca(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), yuccaFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Sends the same request as requestHeath: heathFunction through apiPath, an empty body and
     * true. Callers can use either method.
     */
    fun requestHeathAlias(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(heathFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestFalcon(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(falconFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestOak(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(oakFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestFlint(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(flintFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestLichen(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(lichenFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestElm(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(elmFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestFjord(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(fjordFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * As in requestAmber, the named local is a new empty JSONObject, so the body sent is {}.
     */
    fun requestIris(callback: JsonCallback.HomeInsertCallback) {
        val request = JSONObject()
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(irisFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Same function, path builder, body handling and flag as requestKelp. The two bodies must be
     * edited together if kelp requests change.
     */
    fun requestKelpAlias(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(kelpFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestDelta(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(deltaFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestJasper(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(jasperFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Module-path request that takes the caller's body and sends with true.
     */
    fun requestOsprey(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), ospreyFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestHarbor(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(harborFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestLagoon(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(lagoonFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestSorrel(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(sorrelFunction, request, callback)
    }

    fun requestZinnia(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(zinniaFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestLotus(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(lotusFunction, request, callback)
    }

    fun requestMesa(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(mesaFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestOpal(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(opalFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Null form of sendFunction, so an empty JSONObject is sent to verbenaFunction.
     */
    fun requestVerbena(callback: JsonCallback.HomeInsertCallback) {
        sendFunction(verbenaFunction, null, callback)
    }

    /**
     * Module-path request with an empty body. It passes true to sendRequest, unlike requestPebble,
     * which has the same shape.
     */
    fun requestShale(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), shaleFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Shares quartzFunction and its whole request shape with requestQuartzAlias.
     */
    fun requestQuartz(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(quartzFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestJade(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(jadeFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Lets a caller name the remote function directly, for calls that have no dedicated method.
     * The name goes only through apiPath, so this method cannot reach module-path functions.
     * Unlike sendFunction, the body cannot be null.
     */
    fun requestFunction(request: JSONObject, functionName: String, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(functionName)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * The only method in this class that passes false to sendRequest; every other method passes
     * true, either directly or through sendFunction's default. It also uses moduleApiPath with an
     * empty body. Moving it onto sendFunction would therefore change both its path builder and its
     * flag.
     */
    fun requestPebble(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), pebbleFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, false)
    }

    /**
     * Null form of sendFunction, which sends an empty JSONObject.
     */
    fun requestCliff(callback: JsonCallback.HomeInsertCallback) {
        sendFunction(cliffFunction, null, callback)
    }

    fun requestJuniper(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(juniperFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestThrush(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(thrushFunction, request, callback)
    }

    fun requestEmber(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(emberFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestJonquil(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(jonquilFunction, request, callback)
    }

    fun requestHazel(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(hazelFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestYarrow(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(yarrowFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestNectar(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(nectarFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Builds the same single-entry body shape as requestCedar, with a key decoded the same way and
     * a default of 0, but sends it to birchFunction. Callers who want the default must name
     * callback here as well; for example, requestBirch(callback = cb) sends 0.
     */
    fun requestBirch(itemGroup: Int = 0, callback: JsonCallback.HomeInsertCallback) {
        val request = JSONObject()
        request.put(StringDecoder.decode(""), itemGroup)
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(birchFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestGrove(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(groveFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Module-path request with the caller's body, in the same form as requestOsprey.
     */
    fun requestQuince(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), quinceFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestNimbus(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(nimbusFunction)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestViolet(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        sendFunction(violetFunction, request, callback)
    }

    /**
     * Null form of sendFunction: fernFunction receives an empty JSONObject.
     */
    fun requestFern(callback: JsonCallback.HomeInsertCallback) {
        sendFunction(fernFunction, null, callback)
    }

    /**
     * AppConfig.isIaaMode() is read on each call and not cached, so a change to that setting
     * applies from the next request onward. When it returns true, iaaModeFunction is chosen; when
     * it returns false, standardModeFunction is chosen.
     */
    fun requestByAdMode(request: JSONObject, callback: JsonCallback.HomeInsertCallback) {
        val function_name: String = if (AppConfig.isIaaMode()) iaaModeFunction else standardModeFunction
        val apiRequest = JsonCallback.ApiRequest()
        // Both mode choices go through moduleApiPath with the same decoded first argument; only
        // the function name differs between the two modes.
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), function_name)).setParams(request)
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestIvy(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(ivyFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    fun requestValley(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(valleyFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Module-path request with an empty body. Callers cannot add parameters to it.
     */
    fun requestClover(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(moduleApiPath(StringDecoder.decode(""), cloverFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Same function, path, empty body and flag as requestQuartz.
     */
    fun requestQuartzAlias(callback: JsonCallback.HomeInsertCallback) {
        val apiRequest = JsonCallback.ApiRequest()
        apiRequest.setPath(apiPath(quartzFunction)).setParams(JSONObject())
        apiRequest.setCallback(callback)
        sendRequest(apiRequest, true)
    }

    /**
     * Each name below is decoded once per VipRequester instance, in declaration order, and then
     * read by every call. These initializers run only after BaseApiClient's constructor returns,
     * so code run by that constructor would see them still unset.
     */
    private val amberFunction = StringDecoder.decode("")
    private val birchFunction = StringDecoder.decode("")
    private val cedarFunction = StringDecoder.decode("")
    private val duneFunction = StringDecoder.decode("")
    private val emberFunction = StringDecoder.decode("")
    private val fernFunction = StringDecoder.decode("")
    private val gladeFunction = StringDecoder.decode("")
    private val harborFunction = StringDecoder.decode("")
    private val irisFunction = StringDecoder.decode("")
    private val jadeFunction = StringDecoder.decode("")
    /**
     * Read by both requestKelp and requestKelpAlias.
     */
    private val kelpFunction = StringDecoder.decode("")
    private val lagoonFunction = StringDecoder.decode("")
    private val meadowFunction = StringDecoder.decode("")
    private val nectarFunction = StringDecoder.decode("")
    private val opalFunction = StringDecoder.decode("")
    private var pineFunction = StringDecoder.decode("")
    /**
     * Read by both requestQuartz and requestQuartzAlias.
     */
    private val quartzFunction = StringDecoder.decode("")
    private val reefFunction = StringDecoder.decode("")
    private val sageFunction = StringDecoder.decode("")
    private val tundraFunction = StringDecoder.decode("")
    private val umberFunction = StringDecoder.decode("")
    private val valleyFunction = StringDecoder.decode("")
    private val willowFunction = StringDecoder.decode("")
    private val yarrowFunction = StringDecoder.decode("")
    private val zephyrFunction = StringDecoder.decode("")
    private val acornFunction = StringDecoder.decode("")
    /**
     * Chosen by requestByAdMode when AppConfig.isIaaMode() returns false.
     */
    private val standardModeFunction = StringDecoder.decode("")
    private val canyonFunction = StringDecoder.decode("")
    private val deltaFunction = StringDecoder.decode("")
    private val elmFunction = StringDecoder.decode("")
    private val fjordFunction = StringDecoder.decode("")
    private val graniteFunction = StringDecoder.decode("")
    /**
     * Read by both requestHeath and requestHeathAlias.
     */
    private val heathFunction = StringDecoder.decode("")
    private val ivyFunction = StringDecoder.decode("")
    private val juniperFunction = StringDecoder.decode("")
    private val kestrelFunction = StringDecoder.decode("")
    private val lichenFunction = StringDecoder.decode("")
    private val marshFunction = StringDecoder.decode("")
    private val nimbusFunction = StringDecoder.decode("")
    private val oakFunction = StringDecoder.decode("")
    /**
     * Read only by requestPebble, the one call in this class sent with false.
     */
    private val pebbleFunction = StringDecoder.decode("")
    private val quillFunction = StringDecoder.decode("")
    private val ridgeFunction = StringDecoder.decode("")
    private val spruceFunction = StringDecoder.decode("")
    private val thistleFunction = StringDecoder.decode("")
    private val uplandFunction = StringDecoder.decode("")
    private val violetFunction = StringDecoder.decode("")
    private val walnutFunction = StringDecoder.decode("")
    private val yewFunction = StringDecoder.decode("")
    private val zinniaFunction = StringDecoder.decode("")
    private val alderFunction = StringDecoder.decode("")
    private val brambleFunction = StringDecoder.decode("")
    private val cliffFunction = StringDecoder.decode("")
    private val dahliaFunction = StringDecoder.decode("")
    private val estuaryFunction = StringDecoder.decode("")
    private val falconFunction = StringDecoder.decode("")
    private val gorseFunction = StringDecoder.decode("")
    private val hazelFunction = StringDecoder.decode("")
    private val inletFunction = StringDecoder.decode("")
    private val jasperFunction = StringDecoder.decode("")
    private val knollFunction = StringDecoder.decode("")
    private val laurelFunction = StringDecoder.decode("")
    private val mesaFunction = StringDecoder.decode("")
    private val nettleFunction = StringDecoder.decode("")
    private val orchidFunction = StringDecoder.decode("")
    private val prairieFunction = StringDecoder.decode("")
    private val quarryFunction = StringDecoder.decode("")
    private val rowanFunction = StringDecoder.decode("")
    private val sorrelFunction = StringDecoder.decode("")
    private val tulipFunction = StringDecoder.decode("")
    private val urchinFunction = StringDecoder.decode("")
    private val verbenaFunction = StringDecoder.decode("")
    private val wrenFunction = StringDecoder.decode("")
    private val yuccaFunction = StringDecoder.decode("")
    /**
     * Chosen by requestByAdMode when AppConfig.isIaaMode() returns true, in place of
     * standardModeFunction.
     */
    private val iaaModeFunction = StringDecoder.decode("")
    /**
     * Passed as the second argument to moduleApiPath in requestBluff, never to apiPath.
     */
    private val bluffFunction = StringDecoder.decode("")
    private val cloverFunction = StringDecoder.decode("")
    private val dogwoodFunction = StringDecoder.decode("")
    private val egretFunction = StringDecoder.decode("")
    private val flintFunction = StringDecoder.decode("")
    private val groveFunction = StringDecoder.decode("")
    private val heronFunction = StringDecoder.decode("")
    private val isletFunction = StringDecoder.decode("")
    private val jonquilFunction = StringDecoder.decode("")
    private val kingletFunction = StringDecoder.decode("")
    private val lotusFunction = StringDecoder.decode("")
    private val mulberryFunction = StringDecoder.decode("")
    private val narcissusFunction = StringDecoder.decode("")
    private val ospreyFunction = StringDecoder.decode("")
    private val peonyFunction = StringDecoder.decode("")
    private val quinceFunction = StringDecoder.decode("")
    private val reedFunction = StringDecoder.decode("")
    private val shaleFunction = StringDecoder.decode("")
    private val tamarackFunction = StringDecoder.decode("")
    private val thrushFunction = StringDecoder.decode("")
    private val vetchFunction = StringDecoder.decode("")
    private val wisteriaFunction = StringDecoder.decode("")
    private val pumiceFunction = StringDecoder.decode("")
    private val lupineFunction = StringDecoder.decode("")
    /**
     * Read only by requestZircon, which sends it an empty body through sendFunction's null
     * default.
     */
    private val zirconFunction = StringDecoder.decode("")
}
