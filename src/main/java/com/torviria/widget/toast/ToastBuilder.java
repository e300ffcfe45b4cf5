/*
 * Builds a custom toast view and hands it to a shared queue that later shows and hides it in its
 * own window. The static factories create a VToastView, and the constructor sets up a
 * ToastController with gravity, vertical offset, duration and display id. show() attaches the view
 * and window token and enqueues the controller. The queue calls back into the controller, which
 * moves to the main thread and drives a ToastPresenter to add, animate or remove the window.
 * Listeners live in one list shared with ListenerDispatcher, and every access to it synchronizes
 * on that list.
 */
package com.torviria.widget.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.util.ArrayList;
import java.util.List;

public class ToastBuilder {
    private boolean isFromActivity = false;
    private Binder token;
    private Context context;
    private int duration;
    private ToastPresenter presenter;
    private View view;
    private WindowManager windowManager;
    private boolean isShowing = false;
    /**
     * Shared with ListenerDispatcher, which copies it under the same lock before calling out.
     */
    private final List listeners;
    private ToastController controller;

    public ToastBuilder(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // One Binder per builder; together with the package name it identifies this toast to the
        // queue and the presenter.
        token = new Binder();
        String opPackageName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            opPackageName = context.getOpPackageName();
        } else {
            opPackageName = context.getPackageName();
        }
        presenter = new ToastPresenter(context, opPackageName);
        listeners = new ArrayList();
        controller = new ToastController(context, opPackageName, token, listeners);
        // When isDomesticStyle16 is true the toast anchors to the bottom edge, otherwise to the
        // top, and yOffset is measured from that edge.
        controller.gravity = VRomVersionUtils.isDomesticStyle16(context) ? (Gravity.BOTTOM) : (Gravity.TOP);
        int yOffset = 0;
        if (VDeviceUtils.isPad()) {
            yOffset = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_pad_toast_y_offset_rom13_5);
        } else {
            yOffset = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_toast_y_offset_rom13_5);
        }
        // Style 16 replaces the default offset. On R and later the bottom system inset is
        // subtracted in both branches, e.g. a dimension of 200 with a 120 inset gives 80, and null
        // insets keep the pad or phone value. ToastPresenter.applyLayoutParams may add the inset
        // back for some window types.
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsets insets = windowManager.getCurrentWindowMetrics().getWindowInsets();
                if (insets != null && insets.getSystemWindowInsetBottom() > 70) {
                    // 有导航条
                    yOffset = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_toast_y_offset_with_navigation_bar_rom16_0) - insets.getSystemWindowInsetBottom();
                } else if (insets != null) {
                    // 无导航条
                    yOffset = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_toast_y_offset_rom16_0) - insets.getSystemWindowInsetBottom();
                }
            } else {
                // Before R only the navigation-bar branch subtracts a height; the other branch
                // uses the dimension as is.
                if (VNavigationBarUtils.isNavigationBarShowV2(context)) {
                    // 有导航条
                    yOffset = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_toast_y_offset_with_navigation_bar_rom16_0) - VNavigationBarUtils.getNavigationBarHeightV2(context);
                } else {
                    // 无导航条
                    yOffset = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_toast_y_offset_rom16_0);
                }
            }
        }
        controller.yOffset = yOffset;
        // duration still holds its default 0 here, so this always yields 2000; create() repeats
        // the mapping after storing the real value, where 0 gives 2000 and any other value, e.g.
        // 1, gives 3500.
        controller.duration = (duration == 0) ? 2000 : 3500;
        controller.displayId = windowManager.getDefaultDisplay().getDisplayId();
    }

    public static ToastBuilder makeWithIcon(Context context, int icon, CharSequence text, int duration) {
        return create(context, icon, text, null, duration);
    }

    public static ToastBuilder makeText(Context context, CharSequence text, int duration) {
        return create(context, 0, text, null, duration);
    }

    /**
     * Empty main or secondary text is skipped and icon 0 means no icon, which is how makeText
     * differs from makeWithIcon.
     */
    public static ToastBuilder create(Context context, int icon, CharSequence mainText, CharSequence secondaryText, int duration) {
        VToastView toastView = new VToastView(context);
        if (!TextUtils.isEmpty(mainText)) {
            toastView.setMainText(mainText);
        }
        if (!TextUtils.isEmpty(secondaryText)) {
            toastView.setSecondaryText(secondaryText);
        }
        if (icon != 0) {
            toastView.setIcon(VResUtils.getDrawable(context, icon));
        }
        ToastBuilder toast = new ToastBuilder(context);
        toast.duration = duration;
        toast.controller.duration = (duration == 0) ? 2000 : 3500;
        toast.view = toastView;
        return toast;
    }

    public void addListener(ToastListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void cancel() {
        controller.cancelToast();
    }

    public void removeListener(ToastListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setWindowType(int type) {
        controller.setWindowType(type);
    }

    /**
     * The Activity decor view's token is stored on the controller, which uses it in place of the
     * queue's token only when hasWindowToken is set. The window type sent to the queue is read
     * from the presenter's own LayoutParams, so an earlier setWindowType is included.
     */
    public void show() {
        ToastController controller = this.controller;
        controller.view = view;
        if (context instanceof Activity) {
            controller.windowToken = ((Activity) context).getWindow().getDecorView().getWindowToken();
        }
        ToastQueueManager.getInstance().enqueueToast(controller,
                controller.duration, controller.displayId, controller.token, controller.packageName, VRomVersionUtils.getMergedRomVersion(context), isFromActivity, controller.layoutParams.type);
    }

    /**
     * Callbacks arrive on the main thread through ListenerDispatcher; onHide does nothing unless
     * overridden.
     */
    public static abstract class ToastListener {
        public abstract void onShow();

        public void onHide() {
        }
    }

    /**
     * Receives show, hide and remove calls from the queue and turns them into presenter calls; the
     * outer builder writes its fields directly before enqueueing.
     */
    public static class ToastController implements ToastShowHandler {
        private boolean hasWindowToken = false;

        private int xOffset;
        private int yOffset;
        private float horizontalMargin;
        private float verticalMargin;

        private WindowManager.LayoutParams layoutParams;
        private Handler handler;
        private Binder token;

        private IBinder windowToken;
        private View currentView;

        private ToastPresenter presenter;
        private View view;
        private Context context;
        private String packageName;
        private int displayId;
        private ListenerDispatcher dispatcher;
        private int gravity;
        private int duration;

        public ToastController(Context context, String packageName, Binder token, List listeners) {
            presenter = new ToastPresenter(context, packageName);
            this.context = context;
            // Holds the presenter's own LayoutParams instance, so window-type changes made through
            // the presenter are visible here too.
            layoutParams = presenter.getLayoutParams();
            this.packageName = packageName;
            this.token = token;
            handler = new Handler(Looper.getMainLooper(), null);
            dispatcher = new ListenerDispatcher(listeners, handler);
        }

        /**
         * Skips while the main handler holds messages with what 1 or 2, then skips a null view or
         * one already shown. currentView is cleared only by removeView, so the same view can show
         * again only after a hide. The incoming token becomes the window token, while the
         * builder's Binder goes to the presenter as the toast token.
         */
        public void handleShow(IBinder token) {
            boolean canShow = !handler.hasMessages(1) && !handler.hasMessages(2);
            if (!canShow) {
                VLogUtils.e("VToast", "handleShowFailed");
                return;
            }
            VLogUtils.i("VToast", "handleShow-canShow=" + (view != currentView));
            if (view == null || view == currentView) {
                return;
            }
            currentView = view;
            presenter.show(view, this.token, token, duration, gravity, xOffset, yOffset, horizontalMargin, verticalMargin, dispatcher);
        }

        private void onWindowTokenReady(IBinder token) {
            handleShow(token);
        }

        /**
         * hasWindowToken chooses between the stored Activity token and the queue's token; the work
         * then runs on the main thread.
         */
        @Override
        public void show(IBinder token) {
            IBinder target = hasWindowToken ? windowToken : token;
            runOnUiThread(() -> onWindowTokenReady(target));
        }

        /**
         * Only style 16 with a view on screen animates out; removing the window itself is left to
         * hide().
         */
        @Override
        public void remove() {
            animateHide();
        }

        @Override
        public void hide() {
            // Clearing view after removal makes a later handleShow return early until show()
            // supplies a view again.
            removeView();
            view = null;
        }

        private void runOnUiThread(Runnable action) {
            // Runs inline when already on the main thread, else posts to it, so window calls
            // always happen on the UI thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run();
            } else {
                new Handler(Looper.getMainLooper())
                    .post(action);
            }
        }

        public void cancelToast() {
            // removeView ends in presenter.dismiss, which already asks the queue for the next
            // toast before this entry is cancelled by package and token.
            removeView();
            view = null;
            ToastQueueManager.getInstance().cancelToast(packageName, token);
        }

        public void animateHide() {
            if (VRomVersionUtils.isDomesticStyle16(context) && currentView != null) {
                presenter.animateOut(currentView, dispatcher);
            }
        }

        public void removeView() {
            VLogUtils.i("VToast", "handleHide");
            // dismiss removes the window, reports onDismiss and advances the queue; clearing
            // currentView afterwards lets handleShow accept a view again.
            presenter.dismiss(dispatcher);
            currentView = null;
        }

        public void setWindowType(int type) {
            // Edits the presenter's LayoutParams in place; the new type applies the next time the
            // window is added.
            if (presenter != null) {
                presenter.setWindowType(type);
            }
        }
    }

    public static class ListenerDispatcher implements ToastStateListener {
        private Handler handler;
        private List listeners;

        ListenerDispatcher(List listeners, Handler handler) {
            this.handler = handler;
            this.listeners = listeners;
        }
        @Override
        public void onShow() {
          handler.post(new Runnable() {
              @Override
              public void run() {
                  // Snapshot under the lock so listeners can add or remove themselves during the
                  // loop without a concurrent modification error.
                  List<ToastListener> copy;
                  synchronized (listeners) {
                      copy = new ArrayList<ToastListener>((List<ToastListener>) listeners);
                  }
                  for(ToastListener listener : copy) {
                      listener.onShow();
                  }
              }
          });
        }

        @Override
        public void onDismiss() {
          handler.post(new Runnable() {
              @Override
              public void run() {
                  List<ToastListener> copy;
                  synchronized (listeners) {
                      copy = new ArrayList<ToastListener>((List<ToastListener>) listeners);
                  }
                  for(ToastListener listener : copy) {
                      listener.onHide();
                  }
              }
          });
        }
    }
}
