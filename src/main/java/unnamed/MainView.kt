package unnamed

/** The main (tab host) screen, as TabListProvider knows it. */
interface MainView
