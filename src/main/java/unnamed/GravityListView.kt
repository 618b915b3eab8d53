package unnamed

/** "My set 3D wallpapers" list. */
interface GravityListView : GravityView
