/*
 * Pairs a source string with a widget code.
 */
package unnamed

data class WidgetSource(
    val source: String,
    val widgetCode: String
)
