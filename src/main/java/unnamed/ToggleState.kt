package unnamed

data class ToggleState(var payload:Settings2? = null,var enabled:Boolean = false) {
    // the subscribers read the two under these names
    fun isEnabledFlag(): Boolean = enabled

    val payloadCopy: Settings2?
        get() = payload
}
