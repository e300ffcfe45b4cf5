package com.quadedor.vv.comment.event;

/**
 * Asks the full-screen player to close its comment view and remove the aggregation card before it
 * leaves full screen.
 */
public final class CloseFullCommentViewEvent {
}
