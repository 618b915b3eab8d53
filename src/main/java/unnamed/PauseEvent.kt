package unnamed

/** An EventBus event asking the playing detail page to pause its video (it carries nothing). */
class PauseEvent
