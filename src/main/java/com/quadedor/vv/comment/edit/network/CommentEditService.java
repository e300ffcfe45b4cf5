/*
 * Empty interface that declares no methods or constants.
 */
package com.quadedor.vv.comment.edit.network;

public interface CommentEditService {
}
