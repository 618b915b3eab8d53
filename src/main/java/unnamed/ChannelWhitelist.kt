package unnamed

/**
 * 渠道白名单
 * 
 * 用于判定当前渠道 ID 是否位于白名单内。
 */
object ChannelWhitelist {

    // 白名单渠道 ID 列表
    private val channelIds = listOf(
        "1010176", "1010177", "1010178",
        "1010179", "1010181", "1010182",
    )

    /**
     * 获取当前应用配置的渠道 ID。
     */
    fun getChannelId(): String = AppConfig.getChannelId()

    /**
     * 判断当前渠道是否命中白名单。
     */
    fun isWhitelisted(): Boolean = channelIds.contains(getChannelId())

}
