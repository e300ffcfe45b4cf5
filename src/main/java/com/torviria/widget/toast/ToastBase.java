/*
 * Declares an empty abstract class with no state or behavior.
 */
package com.torviria.widget.toast;

public abstract class ToastBase {
}
