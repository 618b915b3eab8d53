package unnamed

/** EventBus message: a popup was shown over the current screen. */
class PopupShowEvent
