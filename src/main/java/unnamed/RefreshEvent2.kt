package unnamed

/** EventBus event: the foreground-ad controller posts it so MainActivity refreshes. */
class RefreshEvent2
