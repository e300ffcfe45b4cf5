package com.quadedor.vv.baselibrary.event;

/**
 * Posted on the EventBus when the video page's fragment is hidden; the share sheets and dialogs
 * close on it.
 */
public class UgcShareDialogDismissEvent {
}
