/*
 * Stores one item as a Room row: a code, name, category, a JSON config string, and two integer
 * flags for membership and status. Callers save structured settings with setExecJsonConfig and
 * read them back with parseConfig, which uses GsonUtils with a target class the caller supplies.
 * The alias properties read and write the same fields under other names. ColumnNames holds column
 * names decoded at runtime.
 */
package unnamed

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.blankj.utilcode.util.GsonUtils

@Entity
data class ExecEntity(
        @PrimaryKey(autoGenerate = true)
        var id: Int = 0,//ID
        var code: String = "",
        var name: String = "",
        var category: String = "",
        var config: String = "",
        var vipStatus: Int = StatusCodes.TYPE_EXTENDED,//会员功能
        var status: Int = StatusCodes.TYPE_DEFAULT
) : ExecItem {
    /**
     * Values used for both vipStatus and status; new rows default to TYPE_EXTENDED and
     * TYPE_DEFAULT respectively.
     */
    object StatusCodes {
        /**
         * 默认
         */
        const val TYPE_DEFAULT = 0

        /**
         * 替代
         */
        const val TYPE_ALT = 1

        /**
         * 扩展
         */
        const val TYPE_EXTENDED = 2
    }

    object ColumnNames {
        @JvmField
        val ROW_ID = StringDecoder.decrypt("")
        @JvmField
        val EXEC_CODE = StringDecoder.decrypt("")
        @JvmField
        val EXEC_NAME = StringDecoder.decrypt("")
        @JvmField
        val CATEGORY = StringDecoder.decrypt("")
        @JvmField
        val CONFIG_JSON = StringDecoder.decrypt("")
        @JvmField
        val VIP_FEATURES = StringDecoder.decrypt("")
        @JvmField
        val EXEC_STATUS = StringDecoder.decrypt("")
    }

    /**
     * Room ignores this constructor and uses the primary one; it gives every field its default.
     */
    @Ignore
    constructor() : this(0)

    // names under which the generated ItemDaoImpl and the widget code read these columns
    var rowIdAlt: Int get() = id; set(value) { id = value }
    var execName: String get() = name; set(value) { name = value }
    var categoryName: String get() = category; set(value) { category = value }
    var configJson: String get() = config; set(value) { config = value }
    var vipFeatures: Int get() = vipStatus; set(value) { vipStatus = value }
    var execStatus: Int get() = status; set(value) { status = value }

    override fun getExecId(): String = code
    override fun getExecVipFeatures(): Int = vipStatus


    /** Same as [parseConfig]. */
    fun <T> getCustomConfig(clazz: Class<T>): T? = parseConfig(clazz)

    /**
     * Any parsing error is printed and turned into null, so callers cannot tell a malformed config
     * from a missing result.
     */
    fun <T> parseConfig(clazz: Class<T>): T? {
        return try {
            GsonUtils.fromJson(config, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Replaces the whole config string with the serialized form of the given object.
     */
    fun <T> setExecJsonConfig(any: T) {
        config = GsonUtils.toJson(any)
    }

    fun hasExecJsonConfig(): Boolean {
        // The value compared against comes from StringDecoder and not from a literal, so the
        // result depends on what the decoder returns.
        return config != StringDecoder.decrypt("")
    }

}
