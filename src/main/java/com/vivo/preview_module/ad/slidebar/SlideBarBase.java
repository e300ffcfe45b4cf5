/*
 * Empty abstract base type with no members for subclasses to implement.
 */
package com.vivo.preview_module.ad.slidebar;

public abstract class SlideBarBase {
}
