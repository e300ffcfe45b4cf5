/*
 * Empty abstract class that declares no members or behavior.
 */
package com.torviria.widget.edittext;

public abstract class ReservedBaseG {}
