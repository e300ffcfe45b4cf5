/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.quadedor.vv.ad.view;

public abstract class AdCardBase {
}
