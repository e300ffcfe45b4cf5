/*
 * Declares an empty abstract base type with no fields or methods of its own.
 */
package com.vivo.fastrenderengine.canvasrender;

public abstract class RenderBase {
}
