/*
 * Maps a pay-state result onto a PayCallback: 1 or 3 calls onSuccess(0), and every other value
 * writes a log line and leaves the callback untouched.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.PayCallback
import unnamed.StringDecoder

class PopOpenVipDialogCallback2(
    private val commonCallBack: PayCallback<Int, Int>
) : ((Int) -> Unit) {
    override fun invoke(payState: Int) {
        when (payState) {
            1, 3 -> {
                commonCallBack.onSuccess(0)
            }
            else -> {
                Tag.log(StringDecoder.decode(""))
            }
        }
    }
}
