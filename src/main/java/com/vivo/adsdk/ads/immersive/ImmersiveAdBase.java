/*
 * Empty abstract base type with no fields or methods of its own.
 */
package com.vivo.adsdk.ads.immersive;

public abstract class ImmersiveAdBase {
}
