/*
 * Holds an item's mutable position and fixed id; the binding is attached afterwards.
 */
package unnamed

// 定位项目
class PositionedItem(
    var posX: Float,  // X位置
    var posY: Float,  // Y位置
    val itemId: Int     // 项目ID
) {
    // 绑定对象
    var binding: WidgetBinding? = null
        private set

    fun attachBinding(binding: WidgetBinding) {
        this.binding = binding
    }
}
