package unnamed

/** A wallpaper shown by the float window / quick-entry notification. */
interface FloatItem {
    var imgUrl: String
}
