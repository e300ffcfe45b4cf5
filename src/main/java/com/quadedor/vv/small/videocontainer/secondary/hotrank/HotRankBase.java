/*
 * Empty abstract base type for the hot rank package, declaring no members.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

public abstract class HotRankBase {
}
