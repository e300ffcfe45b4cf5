/*
 * Declares an empty abstract base type in the toast package, with no members.
 */
package com.torviria.widget.toast;

public abstract class AbstractToast  {
}
