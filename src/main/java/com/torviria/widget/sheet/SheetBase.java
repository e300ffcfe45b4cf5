/*
 * Empty abstract base type declaring no fields or methods.
 */
package com.torviria.widget.sheet;

public abstract class SheetBase {
}
