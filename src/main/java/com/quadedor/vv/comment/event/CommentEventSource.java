/*
 * Empty abstract class with no members of its own.
 */
package com.quadedor.vv.comment.event;

public abstract class CommentEventSource {
}
