package unnamed

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

interface ExecItem {

    fun getExecId(): String

    fun getExecAuthorPhoto():AuthorBean? = null

    fun getExecVipFeatures(): Int
}
