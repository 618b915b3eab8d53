package unnamed

/**
 * 不同环境对应的接口地址配置。
 */
object ApiUrls {

	// 平台域名
	const val webBaseUrl: String = "https://www.platform.example"

    // 测试：API 域名
    const val testApiBaseUrl: String = "https://test-api.platform.example"

    /**
     * API 域名
     */
    const val apiBaseUrl: String = "https://api.platform.example"

}
