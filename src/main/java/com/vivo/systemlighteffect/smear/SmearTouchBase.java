/*
 * Declares an empty abstract base class with no members or logic.
 */
package com.vivo.systemlighteffect.smear;

public abstract class SmearTouchBase {
}
