/*
 * Holds one mutable static default value, initially 1.
 */
package com.quadedor.vv.comment.base;

public abstract class CommentBaseConfig {

    public static int defaultValue = 1;
}
