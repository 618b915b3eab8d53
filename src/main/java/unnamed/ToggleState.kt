package unnamed

data class ToggleState(var payload:Settings2? = null,var enabled:Boolean = false)
