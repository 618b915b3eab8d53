/*
 * Tracks one voice item's progress, with an error flag that defaults to false.
 */
package unnamed

data class VoiceState(
    val voiceId: String,
    val progress: Int,
    val error: Boolean = false
)
