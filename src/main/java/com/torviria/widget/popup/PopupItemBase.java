/*
 * Declares an empty abstract base type with no members, state or behavior of its own.
 */
package com.torviria.widget.popup;

public abstract class PopupItemBase
{
}
