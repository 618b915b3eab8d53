/*
 * Pairs a voice id with an integer playback state, and two instances are equal only when both
 * fields match.
 */
package unnamed

data class VoicePlaybackState(val voiceId: String, val playbackState: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoicePlaybackState) return false
        if (voiceId != other.voiceId) return false
        return playbackState == other.playbackState
    }

    override fun hashCode(): Int {
        // Combines the fields as the voiceId hash times 31 plus the state, so a hash of 2 and a
        // state of 1 give 63.
        return voiceId.hashCode() * 31 + playbackState
    }

    override fun toString(): String {
        return StringDecoder.decrypt("") + voiceId + StringDecoder.decrypt("") + playbackState + ")"
    }
}
