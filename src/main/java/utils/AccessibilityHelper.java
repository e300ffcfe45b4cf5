package utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.function.Consumer;

/**
 * TalkBack helpers for the preview and lock-screen views: the TalkBack state, spoken texts, class
 * names, traversal order, focus moves and delayed announcements. TalkBack counts as on while
 * accessibility and touch exploration are both enabled.
 */
public final class AccessibilityHelper {

    private static final String TAG = "AccessibilityHelper";

    public static final String BUTTON_CLASS_NAME = Button.class.getName();

    // The mode a grid tile takes: a focus stop of its own, read with its children's texts.
    public static final int defaultMode = View.IMPORTANT_FOR_ACCESSIBILITY_YES;

    // TalkBack state kept by init's listener; null until init is called.
    private static volatile Boolean sTalkBackOn = null;

    private AccessibilityHelper() {
    }

    /**
     * Reads the TalkBack state once and keeps it up to date while touch exploration is switched
     * on or off.
     */
    public static void init(Context context) {
        final AccessibilityManager manager = getManager(context);
        if (manager == null) {
            return;
        }
        if (sTalkBackOn == null) {
            manager.addTouchExplorationStateChangeListener(new AccessibilityManager.TouchExplorationStateChangeListener() {
                @Override
                public void onTouchExplorationStateChanged(boolean enabled) {
                    sTalkBackOn = enabled && manager.isEnabled();
                    Logger.d(TAG, "TalkBack on: " + sTalkBackOn);
                }
            });
        }
        sTalkBackOn = isTalkBackEnabled(context);
    }

    /**
     * The state kept since init; before init it is read from the system.
     */
    public static boolean isTalkBackOn(Context context) {
        Boolean on = sTalkBackOn;
        return on != null ? on : isTalkBackEnabled(context);
    }

    public static boolean isTalkBackEnabled(Context context) {
        AccessibilityManager manager = getManager(context);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    private static AccessibilityManager getManager(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        } catch (Exception e) {
            Logger.error(TAG, "getManager: " + e);
            return null;
        }
    }

    public static void setContentDescription(View view, CharSequence description) {
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    public static void setDescription(View view, CharSequence description) {
        setContentDescription(view, description);
    }

    public static void setTalkBackText(View view, CharSequence text) {
        setContentDescription(view, text);
    }

    public static void setLikeTalkBackText(View view, CharSequence text) {
        setContentDescription(view, text);
    }

    /**
     * A text view is read by its description instead of its shown text.
     */
    public static void setAccessibilityText(TextView view, CharSequence text) {
        setContentDescription(view, text);
    }

    public static void setImageDescription(ImageView view, CharSequence description) {
        if (view != null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            view.setContentDescription(description);
        }
    }

    public static void setButtonDescription(View view, CharSequence description) {
        setContentDescription(view, description);
        setAccessibilityClassName(view, BUTTON_CLASS_NAME);
    }

    /**
     * The class name TalkBack reads after the text, for example "button".
     */
    public static void setAccessibilityClassName(View view, final String className) {
        if (view == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(className);
            }
        });
    }

    public static void setFocusableForAccessibility(View view) {
        if (view != null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            ViewCompat.setScreenReaderFocusable(view, true);
        }
    }

    /** TalkBack reads the group as one item: the child is not read on its own. */
    public static void groupForAccessibility(View child, View group) {
        setupAccessibility(child, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        setFocusableForAccessibility(group);
    }

    public static void setupAccessibility(View view, int mode) {
        if (view != null) {
            view.setImportantForAccessibility(mode);
        }
    }

    /**
     * The label of the click action: TalkBack reads it as "double-tap to" the label.
     */
    public static void setClickActionLabel(View view, CharSequence label) {
        if (view != null) {
            ViewCompat.replaceAccessibilityAction(view,
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, label, null);
        }
    }

    public static void setDoubleTapHint(View view, CharSequence hint) {
        setClickActionLabel(view, hint);
    }

    public static void setTraversalBefore(View view, int beforeId) {
        if (view != null) {
            view.setAccessibilityTraversalBefore(beforeId);
        }
    }

    /**
     * The grid measures all its rows inside a scrolling parent and never scrolls itself, so its
     * scroll actions are taken away and TalkBack scrolls the parent instead.
     */
    public static void applyAccessibility(GridView gridView) {
        if (gridView == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(gridView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setScrollable(false);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
            }
        });
    }

    /**
     * The listener is told each time the view gains or loses TalkBack focus.
     */
    public static void setAccessibilityFocusListener(View view, final Consumer<AccessibilityEvent> listener) {
        if (view == null || listener == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                super.sendAccessibilityEventUnchecked(host, event);
                int type = event.getEventType();
                if (type == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                        || type == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    listener.accept(event);
                }
            }
        });
    }

    public static void resetAccessibilityFocus(View view) {
        if (view != null) {
            view.performAccessibilityAction(
                    AccessibilityNodeInfoCompat.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        }
    }

    public static void requestAccessibilityFocus(final View view, long delay) {
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.performAccessibilityAction(
                        AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
            }
        }, delay);
    }

    public static void requestFocusWithDelay(View view, long delay) {
        requestAccessibilityFocus(view, delay);
    }

    /**
     * Speaks the view's description, or a text view's text when it has none, after the delay.
     */
    public static void announceDelayed(final View view, long delay) {
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                CharSequence text = view.getContentDescription();
                if (text == null && view instanceof TextView) {
                    text = ((TextView) view).getText();
                }
                if (text != null && text.length() > 0) {
                    view.announceForAccessibility(text);
                }
            }
        }, delay);
    }
}
