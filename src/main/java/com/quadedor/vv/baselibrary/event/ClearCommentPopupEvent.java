package com.quadedor.vv.baselibrary.event;

/**
 * Posted when the comment popup of the video pages is to be closed (back press, page left).
 */
public class ClearCommentPopupEvent {
}
