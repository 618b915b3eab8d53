package unnamed

/** The start's listener of GroupingConfigCache.load (LauncherPresenter): a ConfigCallback. */
interface GroupLoadCallback : ConfigCallback
