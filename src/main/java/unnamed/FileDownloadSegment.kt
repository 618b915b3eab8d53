package unnamed

import com.liulishuo.filedownloader.model.ConnectionModel

/** Sums of the segments (connections) of a FileDownloader download. */
object FileDownloadSegment {
    /** Bytes downloaded over all segments. */
    fun sumOf(segments: List<ConnectionModel>): Long = ConnectionModel.getTotalOffset(segments)
}
