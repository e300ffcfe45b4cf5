/*
 * Empty abstract type that BlurParams.getBlurSettings names as its return type.
 */
package com.torviria.core.blur;

public abstract class BlurSettings {
}
