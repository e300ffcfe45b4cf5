package com.vivo.preview_module.video

import com.quadedor.vv.player.PlayerBean

/**
 * Told by the magazine video player and its covers how playing goes: the player status, and the
 * video's bean once the player has it.
 */
interface PlayResultListener {
    fun onPlayerStatusChanged(status: Int)

    fun onVideoBeanReady(videoBean: PlayerBean)
}
