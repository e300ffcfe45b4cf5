/*
 * Callback for a chosen feedback reason; onDismiss does nothing by default.
 */
package feedback2;

import com.vivo.base_library.beans.FeedBackReason;

public interface FeedbackCallback {
    default void onDismiss() {}
    void onFeedbackSelected(FeedBackReason feedBackReason);
}
