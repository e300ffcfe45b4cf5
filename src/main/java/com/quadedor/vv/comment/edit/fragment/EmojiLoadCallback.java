/*
 * Builds its EmojiFragment's grid once the emoji cache finishes loading; the already-loaded and
 * failure callbacks do nothing, so a failed load leaves the grid empty.
 */
package com.quadedor.vv.comment.edit.fragment;

import app.image.protocol.ProtocolImageCache;

final class EmojiLoadCallback implements ProtocolImageCache.LoadCallback {
    final EmojiFragment fragment;

    public final void onAlreadyLoaded() {
    }

    public final void onFailure() {
    }

    EmojiLoadCallback(EmojiFragment emojiFragment) {
        this.fragment = emojiFragment;
    }

    public final void onSuccess() {
        fragment.setupRecyclerView();
    }
}
