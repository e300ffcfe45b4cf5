/*
 * Plain data holder with a category string, content source and duration.
 */
package com.vivo.content.base.communication.emoji.bean;

import androidx.annotation.Keep;

@Keep
public class PromoteCommentOutput {

    public String category;

    public int contentSource;

    public int duration;
}
