package unnamed

import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The weather widgets' icon mapping (WeatherIconMapper, which WeatherWidgetBinder and WidgetViewBinder use):
 * a sky code it doesn't know gets the default icons and keeps its own description.
 */
class WeatherIconMapperTest {

    @Test
    fun unknownSkyCodeFallsBackToTheDefaultIcons() {
        assertEquals(R.mipmap.img_widget_simple_weather_tag_7, WeatherIconMapper.getWeatherTagRes("UNKNOWN_SKY"))
        assertEquals(R.mipmap.ic_widget_weather_big_tag_1, WeatherIconMapper.getBigWeatherIconRes("UNKNOWN_SKY"))
        assertEquals(R.mipmap.img_widget_simple_weather_apparent_tag_10, WeatherIconMapper.getApparentTagRes("UNKNOWN"))
        assertEquals("多云转晴", WeatherIconMapper.resolveCode("UNKNOWN_SKY", "多云转晴"))
    }
}
