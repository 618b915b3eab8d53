package unnamed

/** An EventBus event asking the mine page to refresh (it carries nothing). */
class RefreshEvent3
