package unnamed

data class ChanceRecord(
    var chanceNum: Int = 0, //机会次数
    var curDate: String = "", //当前日期
    var isFirstDay: Boolean = false //是否是第一天
)
