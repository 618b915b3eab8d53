package unnamed

/**
 * 页面来源信息
 *
 * @property fromPageDes 页面来源描述文本
 */
data class PageSource(var fromPageDes:String){

}
