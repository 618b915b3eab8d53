package unnamed

/** EventBus message: a full-screen ad over the current page went away (closed, skipped, failed), so paused media may resume. */
class AdDismissedEvent
