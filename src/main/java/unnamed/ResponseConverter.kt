package unnamed

/** The converter of drake Net answers. */
typealias ResponseConverter = com.drake.net.convert.NetConverter
