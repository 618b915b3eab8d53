/*
 * Holds a page index, a count and three flags, plus two byte-usage snapshots from which used and
 * available percentages are derived. Each update method sets one field and then logs the new
 * value. refreshStorage records the page, sums the sizes of the cards SDCardUtils reports into
 * internalStorage, and fills externalStorage from DeviceMemory. All fields are public vars, so
 * callers can also write them directly.
 */
package unnamed

import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

data class StorageState(
    var page: Int = 0,
    var count: Int = 0,
    var enabled: Boolean = false,
    var visible: Boolean = false,
    var locked: Boolean = false,
    var internalStorage: StorageUsage = StorageUsage(),
    var externalStorage: StorageUsage = StorageUsage()
) {
    data class StorageUsage(
        val totalBytes: Long = 0,
        val availableBytes: Long = 0
    ) {
        /**
         * Used share is the complement of availablePercent, so 100 total and 50 available give 100
         * - 50 = 50.
         */
        val usedPercent: Float
            get() = 100f - (availableBytes * 100f / totalBytes)

        /**
         * toInt truncates toward zero, so 62.9 becomes 62.
         */
        val usedPercentInt: Int
            get() = usedPercent.toInt()

        val availablePercent: Float
            get() = availableBytes * 100f / totalBytes

        val availablePercentInt: Int
            get() = availablePercent.toInt()

        // the names the widgets read these by: bytes, and the used share in percent
        val total: Long get() = totalBytes
        val totalSpace: Long get() = totalBytes
        val availableSpace: Long get() = availableBytes
        val used: Long get() = totalBytes - availableBytes
        fun totalStorage(): Long = totalBytes
        fun getUsage(): Int = usedPercentInt
        /**
         * Both getPage and page return the used percentage, not the outer page field.
         */
        fun getPage(): Int = usedPercentInt
        val page: Int @JvmName("pageValue") get() = usedPercentInt
    }

    // the names the widgets read these by
    val internalStorageRef: StorageUsage get() = internalStorage
    val externalStorageRef: StorageUsage get() = externalStorage
    val isVisible: Boolean get() = visible
    val isEnabled: Boolean get() = enabled
    val isLocked: Boolean get() = locked

    fun updateVisible(visible: Boolean) {
        this.visible = visible
        Tag.log(StringDecoder.decrypt("") + visible, StringDecoder.decrypt(""))
    }

    fun updateEnabled(enabled: Boolean) {
        this.enabled = enabled
        Tag.log(StringDecoder.decrypt("") + enabled, StringDecoder.decrypt(""))
    }

    fun updateCount(count: Int) {
        this.count = count
        Tag.log(StringDecoder.decrypt("") + count, StringDecoder.decrypt(""))
    }

    fun updateLocked(locked: Boolean) {
        this.locked = locked
        Tag.log(StringDecoder.decrypt("") + locked, StringDecoder.decrypt(""))
    }

    /**
     * Replaces both StorageUsage objects wholesale, since their fields are read-only vals.
     */
    fun refreshStorage(page: Int) {
        this.page = page
        val sdCardList = SDCardUtils.getSDCardInfo()
        var totalSpace = 0L
        var availableSpace = 0L
        // Sizes of every reported card are added, so cards of 64 and 32 units give 96 in total.
        for (card in sdCardList) {
            totalSpace += card.totalSize
            availableSpace += card.availableSize
        }

        // Use placeholder figures when no storage information is available
        if (sdCardList.isEmpty() || totalSpace == 0L) {
            totalSpace = 100
            availableSpace = 50
        }

        internalStorage = StorageUsage(totalSpace, availableSpace)

        val ctx = MainApplication.currentApp.applicationContext
        // Filled from the memory figures DeviceMemory returns for the application context, not
        // from card sizes.
        externalStorage = StorageUsage(
            totalBytes = DeviceMemory.getTotalMemory(ctx),
            availableBytes = DeviceMemory.getAvailableMemory(ctx)
        )
        Tag.log(StringDecoder.decrypt("") + page + StringDecoder.decrypt("") + internalStorage + StringDecoder.decrypt("") + externalStorage, StringDecoder.decrypt(""))
    }
}
