package com.vivo.preview_module.video

import android.content.Context
import com.kk.taurus.playerbase.widget.SuperContainer

/**
 * The container of the magazine's video player: the render view and the covers, with the network
 * event producer the player attaches.
 */
class MagazinePlayerSuperContainer(context: Context) : SuperContainer(context)
