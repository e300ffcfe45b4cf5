/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.torviria.widget.about;

public abstract class AboutBase {
}
