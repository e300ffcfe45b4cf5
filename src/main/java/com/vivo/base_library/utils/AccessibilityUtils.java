/*
 * Static helpers that change how Android accessibility services see views, plus a cached check for
 * whether TalkBack is running. Most helpers install an AccessibilityDelegateCompat on a view,
 * which replaces any delegate set on it earlier, so only the last helper applied to a view takes
 * effect. Those delegates rewrite the node info (class name, click action, clickability, traversal
 * order) or react to accessibility events. For the TalkBack check, isTalkBackEnabled reads the
 * secure enabled-services setting once and caches the answer in talkBackEnabled. The
 * services-state listener clears that cache on each change and forwards the manager's enabled flag
 * to the listener stored by setStateChangeListener. The listener is added and removed only on API
 * 33 and above, so on older releases the first computed value stays cached.
 */
package com.vivo.base_library.utils;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import java.util.HashSet;
import java.util.Set;

public abstract class AccessibilityUtils {
    // Cached TalkBack state; cleared when the enabled accessibility services change.
    private static Boolean talkBackEnabled = null;
    /**
     * Set by setStateChangeListener and told the manager's overall enabled flag each time the set
     * of enabled services changes; while it is null, nothing is forwarded.
     */
    private static AccessibilityManager.AccessibilityStateChangeListener stateChangeListener;
    /**
     * Kept so that the same instance can be removed later; it is non-null only between
     * registerServicesStateListener and unregisterServicesStateListener.
     */
    private static AccessibilityManager.AccessibilityServicesStateChangeListener servicesStateChangeListener;
    public static final AccessibilityNodeInfoCompat.AccessibilityActionCompat clickAction = AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK;
    public static final String buttonClassName = Button.class.getName();

    public static void setImportantForAccessibility(View view, int i) {
        if (view != null) {
            try {
                // The mode is written only when it differs, so repeating the same value does
                // nothing; any exception is logged and swallowed.
                if (view.getImportantForAccessibility() != i) {
                    view.setImportantForAccessibility(i);
                }
            } catch (Exception e) {
                LogUtils2.error("TalkBackUtils", "setImportantForAccessibility:,Exception:" + e);
            }
        }
    }

    public static void setStateChangeListener(AccessibilityManager.AccessibilityStateChangeListener accessibilityStateChangeListener) {
        stateChangeListener = accessibilityStateChangeListener;
    }

    private static void setTalkBackEnabled(Boolean bool) {
        talkBackEnabled = bool;
    }

    /**
     * The callback runs before the default initialization fills the event, and it fires for every
     * event type the view initializes, not just one kind.
     */
    public static void setAccessibilityEventCallback(View view, final CallbackHolder.JumpCallback jumpCallback) {
        if (view != null && jumpCallback != null) {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
                    jumpCallback.invoke(accessibilityEvent);
                    super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                }
            });
        }
    }

    public static void setTextAccessibilityDescription(View view, final String str) {
        setTextAccessibilityDelegate(view, str, true);
    }

    /**
     * Makes the view read as plain text: the node reports TextView as its class and loses the
     * click action, and when z is true it is also marked non-clickable. str becomes the view's own
     * content description only when accessibility focus arrives (32768,
     * TYPE_VIEW_ACCESSIBILITY_FOCUSED) or a hover enter arrives (128, TYPE_VIEW_HOVER_ENTER), and
     * it stays set afterwards.
     */
    public static void setTextAccessibilityDelegate(View view, final String str, final boolean z) {
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                    accessibilityNodeInfoCompat.setClassName(TextView.class.getName());
                    accessibilityNodeInfoCompat.removeAction(AccessibilityUtils.clickAction);
                    if (z) {
                        accessibilityNodeInfoCompat.setClickable(false);
                    }
                }

                public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
                    super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                    if (accessibilityEvent.getEventType() == 32768 || accessibilityEvent.getEventType() == 128) {
                        view.setContentDescription(str);
                    }
                }
            });
        }
    }

    public static void setChildrenImportantForAccessibility(ViewGroup viewGroup, int i) {
        if (viewGroup != null) {
            try {
                // Only direct children change; if an exception occurs partway, the children
                // handled before it keep the new mode.
                for (int i2 = 0; i2 < viewGroup.getChildCount(); i2++) {
                    viewGroup.getChildAt(i2).setImportantForAccessibility(i);
                }
            } catch (Exception e) {
                LogUtils2.error("TalkBackUtils", "setImportantForAccessibility viewGroup:,Exception:" + e);
            }
        }
    }

    public static void unregisterServicesStateListener(Context context) {
        if (context != null && servicesStateChangeListener != null) {
            try {
                AccessibilityManager accessibilityManager = (AccessibilityManager) context.getApplicationContext().getSystemService("accessibility");
                // Removal is tied to API 33, like registration, and the cache is reset only on
                // that path. The field is cleared on every path, including a failed removal, so a
                // later register starts fresh.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    accessibilityManager.removeAccessibilityServicesStateChangeListener(servicesStateChangeListener);
                    setTalkBackEnabled(null);
                }
            } catch (Exception e) {
                LogUtils2.error("TalkBackUtils", "unRegisterAccessibilityServicesStateChangeListener:,Exception:" + e);
            }
            servicesStateChangeListener = null;
        }
    }

    /**
     * Reports the view as a Button with a click action, whatever its real class is.
     */
    public static void setButtonAccessibility(View view) {
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                    accessibilityNodeInfoCompat.addAction(AccessibilityUtils.clickAction);
                    accessibilityNodeInfoCompat.setClassName(AccessibilityUtils.buttonClassName);
                }
            });
        }
    }

    /**
     * Does nothing when accessibility is off; the announcement event carries str as its only text.
     * context is dereferenced without a check here, unlike most other helpers.
     */
    public static void sendAccessibilityAnnouncement(Context context, String str) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getApplicationContext().getSystemService("accessibility");
        if (accessibilityManager.isEnabled()) {
            AccessibilityEvent obtain = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            obtain.getText().add(str);
            accessibilityManager.sendAccessibilityEvent(obtain);
        }
    }

    public static void setClickAnnouncement(View view, final String str) {
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
                    super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                    // Type 1 is TYPE_VIEW_CLICKED, so str is announced after a click, and other
                    // events pass through unchanged.
                    if (accessibilityEvent.getEventType() == 1) {
                        view.announceForAccessibility(str);
                    }
                }
            });
        }
    }

    public static void blockOthersImportantForAccessibility(ViewGroup viewGroup, View view) {
        if (viewGroup != null) {
            if (view != null) {
                try {
                    // Children are compared by identity, so view is spared only if it is a direct
                    // child; otherwise every child is hidden. setChildrenImportantForAccessibility
                    // can reset them later, but it also changes view.
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View childAt = viewGroup.getChildAt(i);
                        if (view != childAt) {
                            // This hides each other child together with its descendants; the
                            // kept view's own setting is left unchanged.
                            childAt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        }
                    }
                } catch (Exception e) {
                    LogUtils2.error("TalkBackUtils", "blockOthersImportantForAccessibility:,Exception:" + e);
                }
            }
        }
    }

    public static void setClassNameDelegate(View view, final String str) {
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                // Only the class name that screen readers use to describe the node is overridden;
                // all other node info stays as the default fills it.
                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                    accessibilityNodeInfoCompat.setClassName(str);
                }
            });
        }
    }

    // Reads the colon-separated list of enabled accessibility services from secure settings.
    private static Set getEnabledServices(Context context) {
        // Each entry is a flattened package/class name; entries that unflattenFromString cannot
        // parse return null and are skipped.
        Set hashSet = new HashSet();
        String secureString = SettingsHelper.getSecureString(context, "enabled_accessibility_services", "");
        if (secureString != null) {
            TextUtils.SimpleStringSplitter simpleStringSplitter = new TextUtils.SimpleStringSplitter(':');
            simpleStringSplitter.setString(secureString);
            while (simpleStringSplitter.hasNext()) {
                ComponentName unflattenFromString = ComponentName.unflattenFromString(simpleStringSplitter.next());
                if (unflattenFromString != null) {
                    hashSet.add(unflattenFromString);
                }
            }
        }
        return hashSet;
    }

    public static void postFocusEventDelayed(final View view, long j) {
        if (view != null) {
            // Sends a hover-enter event (128) after j milliseconds; the runnable holds the view
            // until it runs.
            view.postDelayed(new Runnable() {
                public void run() {
                    view.sendAccessibilityEvent(128);
                }
            }, j);
        }
    }

    public static void postPaneTitleDelayed(View view, long j) {
        if (view != null) {
            // The pane-title event is posted the same way, after j milliseconds.
            view.postDelayed(new Runnable() {
                public void run() {
                    AccessibilityUtils.sendPaneTitleEvent(view);
                }
            }, j);
        }
    }

    /**
     * Registers the listener first and then fills the TalkBack cache, so later isTalkBackActive
     * calls can read the stored value.
     */
    public static void registerListeners(Context context) {
        registerServicesStateListener(context);
        isTalkBackEnabled(context);
    }

    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            LogUtils2.debug("TalkBackUtils", "isAccessibilityModule context == null.");
            return false;
        }
        try {
            // This uses the given context directly, while the other lookups go through the
            // application context; any failure is reported as disabled.
            return ((AccessibilityManager) context.getSystemService("accessibility")).isEnabled();
        } catch (Exception e) {
            LogUtils2.error("TalkBackUtils", "isAccessibilityModule :e " + e);
            return false;
        }
    }

    private static boolean isTalkBackEnabled(Context context) {
        if (context == null) {
            LogUtils2.debug("TalkBackUtils", "isTalkBackEnabled context == null.");
            return false;
        }
        // The settings lookup runs only while the cache is empty. A failure caches false, so the
        // lookup is not tried again until the cache is cleared.
        if (talkBackEnabled == null) {
            try {
                // TalkBack counts as enabled only if its exact service component appears in the
                // enabled list.
                setTalkBackEnabled(Boolean.valueOf(getEnabledServices(context).contains(new ComponentName("com.google.android.marvin.talkback", "com.google.android.marvin.talkback.TalkBackService"))));
            } catch (Exception e) {
                LogUtils2.error("TalkBackUtils", "isTalkBackEnabled:,Exception:" + e);
                setTalkBackEnabled(Boolean.valueOf(false));
            }
        }
        return talkBackEnabled.booleanValue();
    }

    public static boolean isTalkBackActive(Context context) {
        if (context != null) {
            // Both conditions must hold, and the first may come from the cache. For example, if
            // TalkBack is listed but the manager reports accessibility off, the result is false.
            return isTalkBackEnabled(context) && isAccessibilityEnabled(context);
        } else {
            LogUtils2.debug("TalkBackUtils", "isTalkBackModule context == null.");
            return false;
        }
    }

    private static void sendPaneTitleEvent(View view) {
        // setAccessibilityPaneTitle exists only from API 28, so it is guarded by the BuildFeatures
        // check. The hover-enter event (128) is sent on every version.
        if (BuildFeatures.isAtLeastAndroid9()) {
            view.setAccessibilityPaneTitle(" ");
        }
        view.sendAccessibilityEvent(128);
    }

    private static void onServicesStateChanged(Context context, AccessibilityManager accessibilityManager) {
        // Clearing the cache first makes the isTalkBackEnabled call in the log line re-read the
        // setting, which refills the cache with the new state at once.
        setTalkBackEnabled(null);
        LogUtils2.debug("TalkBackUtils", "onAccessibilityServicesStateChanged TalkBack enabled: " + isTalkBackEnabled(context));
        if (stateChangeListener != null) {
            stateChangeListener.onAccessibilityStateChanged(accessibilityManager.isEnabled());
        }
    }

    private static boolean handleCustomCommand(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return false;
    }

    public static void registerServicesStateListener(Context context) {
        if (context != null) {
            // Unregistering first drops any earlier listener, so at most one stays registered.
            unregisterServicesStateListener(context);
            // The listener captures the application context, so it holds no reference to the
            // context that was passed in.
            final Context applicationContext = context.getApplicationContext();
            servicesStateChangeListener = new AccessibilityManager.AccessibilityServicesStateChangeListener() {
                public void onAccessibilityServicesStateChanged(AccessibilityManager accessibilityManager) {
                    AccessibilityUtils.onServicesStateChanged(applicationContext, accessibilityManager);
                }
            };
            try {
                AccessibilityManager accessibilityManager = (AccessibilityManager) applicationContext.getSystemService("accessibility");
                // The services-state listener API exists only from API 33; below that, the
                // listener object is created but never added.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    accessibilityManager.addAccessibilityServicesStateChangeListener(servicesStateChangeListener);
                }
            } catch (Exception e) {
                LogUtils2.error("TalkBackUtils", "registerAccessibilityServicesStateChangeListener:,Exception:" + e);
            }
        }
    }

    /**
     * Same node rewrite as setTextAccessibilityDelegate with z true, but with no
     * content-description handling.
     */
    public static void setNonClickableTextView(View view) {
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                    accessibilityNodeInfoCompat.setClassName(TextView.class.getName());
                    accessibilityNodeInfoCompat.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                    accessibilityNodeInfoCompat.setClickable(false);
                }
            });
        }
    }

    public static void setCustomAccessibilityAction(View view, String str) {
        if (view != null) {
            // Id 16 is ACTION_CLICK, so the click action is replaced by one labelled str, which
            // screen readers speak for the click. Performing it calls handleCustomCommand.
            ViewCompat.replaceAccessibilityAction(view, new AccessibilityNodeInfoCompat.AccessibilityActionCompat(16, ""), str, new AccessibilityViewCommand() {
                public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
                    return AccessibilityUtils.handleCustomCommand(view, commandArguments);
                }
            });
        }
    }

    /**
     * Chains the views so that each is read after the one before it. For A, B, C, view B gets a
     * delegate with traversal-after A, and C gets one with traversal-after B. The first view keeps
     * its own delegate, and a null entry gets none.
     */
    public static void setTraversalOrder(View... viewArr) {
        // Fewer than two views throws IllegalArgumentException instead of returning quietly.
        if (viewArr == null || viewArr.length < 2) {
            throw new IllegalArgumentException("At least two views are required to set traversal order.");
        }
        int i = 0;
        while (i < viewArr.length - 1) {
            final View previousView = viewArr[i];
            i++;
            View view2 = viewArr[i];
            if (view2 != null) {
                try {
                    ViewCompat.setAccessibilityDelegate(view2, new AccessibilityDelegateCompat() {
                        public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                            super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                            accessibilityNodeInfoCompat.setTraversalAfter(previousView);
                        }
                    });
                } catch (Exception e) {
                    LogUtils2.error("TalkBackUtils", "setAccessibilityAfter error:" + e);
                }
            }
        }
    }

    public static void setTraversalAfter(View view, int i) {
        if (view != null) {
            try {
                // i is a view id, not a view; the platform resolves it within the same hierarchy.
                view.setAccessibilityTraversalAfter(i);
            } catch (Exception e) {
                LogUtils2.error("TalkBackUtils", "setAccessibilityTraversalAfter:,Exception:" + e);
            }
        }
    }

    public static void setTraversalBefore(View view, int i) {
        if (view != null) {
            try {
                view.setAccessibilityTraversalBefore(i);
            } catch (Exception e) {
                LogUtils2.error("TalkBackUtils", "setAccessibilityTraversalBefore:,Exception:" + e);
            }
        }
    }

    public static void setContentDescription(View view, String str) {
        if (view != null) {
            view.setContentDescription(str);
        }
    }

    /**
     * Reports str as the node's description, clears its class name and adds a click action, so the
     * node is announced by its description as actionable.
     */
    public static void setClickableWithDescription(View view, final String str) {
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                    accessibilityNodeInfoCompat.setContentDescription(str);
                    accessibilityNodeInfoCompat.setClassName(null);
                    accessibilityNodeInfoCompat.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                }
            });
        }
    }
}
