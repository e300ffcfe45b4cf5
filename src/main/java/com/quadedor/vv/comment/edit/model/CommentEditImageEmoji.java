package com.quadedor.vv.comment.edit.model;

import androidx.annotation.Keep;

/**
 * One image emoji picked in the comment editor (a searched, collected or detail-page image): its
 * id, url, file type and source, and the search word and source tag it was found with. The draft
 * box keeps it with the draft text until the comment is sent.
 */
@Keep
public class CommentEditImageEmoji {
    public String emojiId;
    public String emojiUrl;
    public int fileType;
    public int emojiSource;
    public String emojiSrc;
    public String searchWord;
}
