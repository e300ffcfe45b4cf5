/*
 * Empty final class with no members; it carries no data.
 */
package com.quadedor.vv.comment.event;

public final class CommentEventMarker {
}
