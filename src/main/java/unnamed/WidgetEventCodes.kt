/*
 * Groups ten string constants, each named after its own digit string, so other code can refer to
 * these codes by name.
 */
package unnamed

object WidgetEventCodes {
    const val CODE_1010161 = "1010161"
    const val CODE_1010162 = "1010162"
    const val CODE_1010174 = "1010174"
    const val CODE_1010175 = "1010175"
    const val CODE_1010176 = "1010176"
    const val CODE_1010177 = "1010177"
    const val CODE_1010178 = "1010178"
    const val CODE_1010179 = "1010179"
    const val CODE_1010181 = "1010181"
    const val CODE_1010182 = "1010182"
}
