package unnamed

/** Whether a start came from a launcher shortcut: WidgetManager2 marks and reads that extra. */
typealias LauncherSourceHelper = WidgetManager2
