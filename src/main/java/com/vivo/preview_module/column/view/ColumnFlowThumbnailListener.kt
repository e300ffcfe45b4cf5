/*
 * Glide request listener for column-list thumbnails that observes load results without consuming
 * them.
 */
package com.vivo.preview_module.column.view

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ColumnFlowThumbnailListener
internal constructor() : RequestListener<Drawable> {
    // Both callbacks return false, so Glide still sets the loaded drawable or its error result on
    // the target, just as it would without a listener.
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>,
                                 dataSource: DataSource, isFirstResource: Boolean): Boolean {
        return false
    }
}
