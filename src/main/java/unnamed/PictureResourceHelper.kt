/*
 * Resolves which drawable a picture widget's border image view shows. getPictureResId maps a
 * widget type code to its built-in picture, giving 0 for unknown codes. getBorderResId uses that
 * picture as its default. Otherwise it picks the medium, large or small resource of the border
 * enum entry whose name matches, based on the entity's category. applyPictureBorder turns a -1
 * result into a cleared image.
 */
package unnamed

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum

object PictureResourceHelper {

    fun getPictureResId(code: String): Int {
        return when (code) {
            WidgetType.Picture_Loving_Couple_22.code -> R.mipmap.img_widget_picture_2_22_1
            WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.img_widget_picture_loving_couple_44_1
            WidgetType.Picture_Polaroid_44.code -> R.mipmap.img_widget_picture_polaroid_44_1
            WidgetType.Picture_Film_44.code -> R.mipmap.img_widget_picture_film_44_1
            WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.img_widget_picture_simple_tv_44_1
            WidgetType.Picture_National_Day_44.code -> R.mipmap.img_widget_picture_national_44
            WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.img_widget_picture_mid_autumn_44
            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code -> R.mipmap.img_widget_picture_christmas_cartoon_old_man_22
            WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.img_widget_picture_christmas_cartoon_old_man_44
            WidgetType.Picture_Christmas_Tassel_22.code -> R.mipmap.img_widget_picture_christmas_tassel_22
            WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.img_widget_picture_christmas_tassel_44
            WidgetType.Picture_Christmas_Cute_22.code -> R.mipmap.img_widget_picture_christmas_cute_22
            WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.img_widget_picture_christmas_cute_44
            WidgetType.Picture_Christmas_Boy_22.code -> R.mipmap.img_widget_picture_christmas_boy_22
            WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.img_widget_picture_christmas_boy_44
            WidgetType.Picture_Christmas_Photos_Frame_22.code -> R.mipmap.img_widget_picture_christmas_photos_frame_22
            WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.img_widget_picture_christmas_photos_frame_44
            else -> 0
        }
    }

    fun getBorderResId(widgetEntity: ExecEntity, borderName: String): Int {
        // A border name equal to this decoded constant means the widget's own picture.
        if (borderName == StringDecoder.decode("")) {
            val defaultResId = getPictureResId(widgetEntity.code)
            // A 0 from the code map becomes -1, the value applyPictureBorder treats as no image.
            return if (defaultResId != 0) defaultResId else -1
        }
        var resId = -1
        // find returns the first entry with that name, so a later duplicate name in the enum is
        // never used.
        val borderEnum = PictureBorderEnum.values().find { it.borderName == borderName }
        if (borderEnum != null) {
            // Two category names pick medium and large; any other category, including an unknown
            // one, gets the small resource.
            resId = when (widgetEntity.categoryName) {
                StringDecoder.decode("") -> borderEnum.mediumResId
                StringDecoder.decode("") -> borderEnum.largeResId
                else -> borderEnum.smallResId
            }
        } else {
            // An unmatched border name falls back to the code's picture, keeping -1 when the map
            // returns 0.
            val defaultResId = getPictureResId(widgetEntity.code)
            if (defaultResId != 0) {
                resId = defaultResId
            }
        }
        return resId
    }

    fun applyPictureBorder(ivBorder: ImageView, widgetEntity: ExecEntity, borderName: String) {
        val resId = getBorderResId(widgetEntity, borderName)
        if (resId == -1) {
            // Clearing the drawable removes any border left by an earlier call.
            ivBorder.setImageDrawable(null)
        } else {
            ivBorder.setImageResource(resId)
        }
    }


    fun findShakeAvatar(avatarName: String): ShakeAvatarEnum? {
        // Returns null when no entry's resName matches.
        return ShakeAvatarEnum.values().find { it.resName == avatarName }
    }
}
