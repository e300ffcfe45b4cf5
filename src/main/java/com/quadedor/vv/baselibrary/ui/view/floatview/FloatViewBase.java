/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.quadedor.vv.baselibrary.ui.view.floatview;

public abstract class FloatViewBase {
}
