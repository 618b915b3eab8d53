package unnamed

/** The pet statistics' task field (TaskInfo.task): what the user did. */
enum class PetAction(val key: String) {
    PREVIEW("preview"),
    CLICK("click"),
    SET("set"),
    DEFAULT("default"),
    SOURCE("source"),
    TYPE("type"),
    OPEN("open"),
    CLOSE("close"),
    CONFIG("config");

    override fun toString() = key

    companion object {
        fun previewAction() = PREVIEW
        fun clickAction() = CLICK
        fun setAction() = SET
        fun getPreviewAction() = PREVIEW
        fun getDefaultAction() = DEFAULT
        fun getActionSource() = SOURCE
        fun getActionType() = TYPE
        fun getOpenAction() = OPEN
        fun getCloseAction() = CLOSE
        fun getConfig() = CONFIG
    }
}
