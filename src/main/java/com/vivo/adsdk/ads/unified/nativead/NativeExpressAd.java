/*
 * Empty class with no fields or methods, so instances carry no state.
 */
package com.vivo.adsdk.ads.unified.nativead;

public class NativeExpressAd {
}
