/*
 * Translates weather condition strings into drawable resource ids for small tags, large icons and
 * apparent tags, and rewrites codes for some weather types. Each function compares its argument
 * against strings produced by StringDecoder.decrypt, one branch after another, and returns the
 * first match. Branch order therefore decides the result whenever two decoded strings are equal.
 * Every lookup ends in an else branch, so input that matches nothing still yields a resource or a
 * code rather than failing.
 */
package unnamed

import com.dalritro.pipi.wallpaper.R

object WeatherIconMapper {

    /**
     * Maps a weather code to a small tag image. Unmatched codes get tag_7, which two listed
     * branches also return, and tag_6 is shared by three branches.
     */
    fun getWeatherTagRes(code: String): Int {
        return when (code) {
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_3
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_5
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_4
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_1
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_6
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_10
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_15
            // Either of these two codes selects the same tag_11 image.
            StringDecoder.decrypt(""), StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_11
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_6
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_9
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_14
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_7
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_16
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_17
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_7
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_6
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_13
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_8
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_tag_12
            else -> R.mipmap.img_widget_simple_weather_tag_7
        }
    }

    /**
     * Large-icon counterpart of getWeatherTagRes with its own numbering. Unmatched codes get
     * big_tag_1, which two listed branches also return, and big_tag_4 is shared by three branches.
     */
    fun getBigWeatherIconRes(code: String): Int {
        return when (code) {
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_9
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_14
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_15
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_16
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_4
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_5
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_10
            // Either of these two codes selects big_tag_2.
            StringDecoder.decrypt(""), StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_2
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_4
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_6
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_11
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_1
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_8
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_13
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_1
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_4
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_7
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_12
            StringDecoder.decrypt("") -> R.mipmap.ic_widget_weather_big_tag_3
            else -> R.mipmap.ic_widget_weather_big_tag_1
        }
    }

    /**
     * Maps a grade tag to an apparent tag image. Each listed branch yields a different image, and
     * unmatched tags fall back to apparent_tag_10, the same image that one listed branch returns.
     */
    fun getApparentTagRes(gradeTag: String): Int {
        return when (gradeTag) {
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_apparent_tag_14
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_apparent_tag_13
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_apparent_tag_12
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_apparent_tag_11
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_apparent_tag_1
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_apparent_tag_10
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_apparent_tag_9
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_apparent_tag_8
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_apparent_tag_7
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_apparent_tag_3
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_apparent_tag_2
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_apparent_tag_6
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_apparent_tag_4
            StringDecoder.decrypt("") -> R.mipmap.img_widget_simple_weather_apparent_tag_5
            else -> R.mipmap.img_widget_simple_weather_apparent_tag_10
        }
    }

    /**
     * Returns a replacement code chosen by weatherType across five branches, and weatherCode is
     * ignored whenever one of them matches. Any other type returns weatherCode exactly as given.
     */
    fun resolveCode(weatherType: String, weatherCode: String): String {
        return when (weatherType) {
            // Three weather types collapse to a single replacement code.
            StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("") -> StringDecoder.decrypt(
                ""
            )
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            else -> weatherCode
        }
    }
}
