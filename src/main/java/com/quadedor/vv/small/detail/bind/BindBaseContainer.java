/*
 * Empty abstract base type with no members of its own.
 */
package com.quadedor.vv.small.detail.bind;

public abstract class BindBaseContainer {
}
