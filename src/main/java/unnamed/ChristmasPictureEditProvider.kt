/*
 * Shows a fixed image in a 2x2 picture widget: refreshView maps the entity's type code to one
 * mipmap resource and sets it on the ivWidgetIcon view from getContentView. No items are editable,
 * so the code alone decides what is displayed.
 */
package unnamed

import android.content.Context
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/*
作用：2x2 图片类小组件，按类型切换展示图片
*/
class ChristmasPictureEditProvider(entity: ExecEntity) : BaseWidgetLogic(entity) {
    override fun getWidgetName(): String {
        return StringDecoder.decode("")
    }

    // 当前小组件没有可编辑内容项
    override fun getEditConfigs(): List<EditConfig> {
        return emptyList()
    }

    /**
     * The code parameter is ignored, so every type gets the same layout, and that layout must
     * contain ivWidgetIcon for refreshView to find it.
     */
    override fun getLayoutId(code: String): Int {
        return R.layout.layout_widget_custom_remote_temple_22
    }

    override fun refreshView(context: Context) {
        val code = entity.code
        // Default image, kept when the code matches none of the seven branches below, including an
        // empty or unknown code.
        var imgRes = R.mipmap.img_widget_creativity_spell_haoyun2_22_1
        // Branches are tested in order with exact string equality, and at most one assignment
        // runs.
        when {
            code == WidgetType.Creativity_Spell_Rich_22.code -> {
                //财源滚滚
                imgRes = R.mipmap.img_widget_creativity_spell_rich_22_1
            }
            code == WidgetType.Creativity_Spell_Taohua_22.code -> {
                //桃花朵朵
                imgRes = R.mipmap.img_widget_creativity_spell_taohua_22_1
            }
            code == WidgetType.Creativity_Spell_Pingan_22.code -> {
                //平安顺遂
                imgRes = R.mipmap.img_widget_creativity_spell_pingan_22_1
            }
            code == WidgetType.Creativity_Spell_Haoyun_22.code -> {
                //大吉大利
                imgRes = R.mipmap.img_widget_creativity_spell_haoyun_22_1
            }
            code == WidgetType.Picture_Christmas_Cake_22.code -> {
                //圣诞蛋糕
                imgRes = R.mipmap.img_widget_picture_christmas_cake_22
            }
            code == WidgetType.Picture_Christmas_Atmosphere_22.code -> {
                //圣诞氛围
                imgRes = R.mipmap.img_widget_picture_christmas_atmosphere_22
            }
            code == WidgetType.Picture_Christmas_Tree_22.code -> {
                //圣诞树
                imgRes = R.mipmap.img_widget_picture_christmas_tree_22
            }
        }
        getContentView().findViewById<ImageView>(R.id.ivWidgetIcon)
            .setImageResource(imgRes)
    }

}
