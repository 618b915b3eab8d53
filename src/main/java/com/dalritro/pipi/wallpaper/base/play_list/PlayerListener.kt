package com.dalritro.pipi.wallpaper.base.play_list

import com.google.android.exoplayer2.Player

/** The list player's listener: when the played video shows its first frame the list hides that item's cover. */
class PlayerListener(private val adapter: BasePlayListAdapter<*>) : Player.Listener {
    override fun onRenderedFirstFrame() {
        adapter.onItemPlayStart()
    }
}
