/*
 * An abstract class with no fields, methods or constructors declared.
 */
package com.torviria.widget.blank;

public abstract class BlankBase {

}
