/*
 * Holds widget display values as mutable fields of one process-wide singleton, so any write
 * changes what every reader sees.
 */
package unnamed

object WidgetDisplayState {
    var enabled: Boolean = false
    var rowLabel: String = ""
    var valueText: String = ""
    var footerText: String = ""
    var captionText: String = ""
    var hintText: String = ""
    var amountText: String = ""
    var barText: String = ""
    var statusText: String = ""
    var infoText: String = ""
    var titleText: String = ""
    var dateLabel: String = ""
    var dayText: String = ""
    var countText: String = ""
    /**
     * Starts at 100, while every text field starts empty and enabled starts false.
     */
    var progressValue: Int = 100
    var timeText: String = ""
    var noteText: String = ""
    var subtitle: String = ""
    var tipText: String = ""
    var payCode: String = ""
    var detailText: String = ""
}
