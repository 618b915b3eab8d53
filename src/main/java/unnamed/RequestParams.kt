package unnamed

/** The fields of a drake Net request body. */
class RequestParams(vararg fields: Pair<String, Any?>) : LinkedHashMap<String, Any?>() {
    init {
        putAll(fields)
    }
}
