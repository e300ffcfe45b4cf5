/*
 * Holds a package-visible start and end index pair for a text range.
 */
package com.torviria.widget.about;

public abstract class TextRange {
    int start;
    int end;
}
