package com.quadedor.vv.note.ui.bottomtools;

/**
 * Told the result of a note's like request (NoteTaskService.updateLiked): the like was set or
 * cancelled.
 */
public interface LikeStateListener {
    void onLiked();

    void onUnliked();
}
