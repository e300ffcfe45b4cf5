/*
 * Carries the id, url, file type and source of one image emoji for the request that adds it to the
 * user's collection.
 */
package com.quadedor.vv.comment.edit.network.input;

import androidx.annotation.Keep;

/**
 * Request to add one image emoji to the user's collection.
 */
@Keep
public class CommentEditImageCollectInput {
    public String emojiId;
    public String emojiUrl;
    public int fileType;
    public int emojiSource;

    /**
     * Each argument maps one to one onto the field of the same name.
     */
    public CommentEditImageCollectInput(String emojiId, String emojiUrl, int fileType, int emojiSource) {
        this.emojiId = emojiId;
        this.emojiUrl = emojiUrl;
        this.fileType = fileType;
        this.emojiSource = emojiSource;
    }
}
