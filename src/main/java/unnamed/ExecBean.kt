package unnamed

/** An item a paid/unlock action runs on: the app's [ExecItem] under the name the assorted page uses. */
typealias ExecBean = ExecItem
