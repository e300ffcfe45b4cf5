/*
 * Empty abstract class; it defines no members for subclasses to use.
 */
package com.torviria.widget.feedbackmenu;

public abstract class FeedbackMenuSpec {

}
