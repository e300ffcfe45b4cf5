/*
 * Abstract class with no members, so it adds no state or behavior.
 */
package com.torviria.widget.feedbackmenu;

public abstract class FeedbackMenuBase {
}
