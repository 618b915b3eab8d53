package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdTag

/**
 * 展示广告的实体类
 *
 * @param fromPage 从哪页入口进入
 * @param belongType 所属类型
 * @param adTask, 广告ID
 * */
data class AdTaskRequest(
    var fromPage: String? = "",
    var belongType: Int = 0,
    var adTask: AdTag = AdTag.AD_20001,
)
