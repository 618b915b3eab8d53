/*
 * Pairs a list view holder with a video's remote URL and local file path.
 */
package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder

data class VideoItem(
    val holder: BaseViewHolder, val playUrl: String, val videoLocalPath: String
)
