/*
 * Empty interface with no callbacks; it serves only as a type.
 */
package com.quadedor.vv.small.detail.widget;

public interface PlayerEventListener {
}
