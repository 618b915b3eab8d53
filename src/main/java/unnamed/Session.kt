package unnamed

/**
 * 会话信息数据类
 */
data class Session(
    /** 执行项目信息 */
    var source: ExecItem? = null,
    
    /** 会话标签描述 */
    var label: String = "",
    
    /** 会话优先级 */
    var priority: Int = 0

)
