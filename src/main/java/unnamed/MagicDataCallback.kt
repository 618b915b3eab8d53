package unnamed

/** What the DIY magic editor tells the saving and upload steps about itself. */
interface MagicDataCallback {
    fun layoutId(): Int
    fun identify(): String
    fun fileName(): String
    fun mediaType(): String
    fun relativePath(): String
    fun eventCategory(): String
    fun MAX_IMAGE_SIZE(): Long
    fun wallpaperType(): Int
    fun startSaving()
    fun saveBitmapToFile()
    fun onSaveFailed(errorCode: Int)
}
