package unnamed

/** The pet statistics' config field (TaskInfo.config): which kind of page the event comes from. */
enum class PetConfig(val key: String) {
    DYNAMIC("dynamic"),
    STATIC("static"),
    DEFAULT("default"),
    PET("pet");

    companion object {
        fun dynamicType() = DYNAMIC
        fun staticType() = STATIC
        fun getDefaultConfig() = DEFAULT
        fun getConfig() = PET
        fun getPetId() = PET
    }
}
