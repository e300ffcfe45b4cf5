/*
 * Declares an abstract class with no members; subclasses add all behavior.
 */
package com.quadedor.vv.share;

public abstract class ShareBaseConfig {
}
