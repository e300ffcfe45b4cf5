/*
 * Builds and runs a themed alert-style dialog. The nested Builder gathers title, message, buttons,
 * list adapter and custom views into DialogController.AlertParams, and create() makes a VDialog
 * whose constructor sets up a DialogController and a WindowInsetsHelper and then copies the params
 * into the controller. onCreate has the controller inflate its views, picks window animations and
 * routes list touches through the edge-touch path; onStart applies blur and sizes the window for
 * split screen. Touches, cancel flags and show/attach/detach events are forwarded to the shared
 * WindowInsetsHelper. When animation boost applies, show, cancel and dismiss request a refresh
 * rate around the system animation and release it 650 ms later.
 */
package com.torviria.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torviria.core.utils.RefreshRateRequester;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;

/**
 *
 * @brief 确认对话框
 */
public class VDialog extends Dialog implements DialogInterface, ComponentCallbacks {

    /**
     * When false, dispatchEdgeTouch returns false at once, so no event reaches the
     * WindowInsetsHelper's touch tracking.
     */
    private boolean edgeTouchEnabled = true;

    /**
     * Holds the inflated views and button wiring; created in the constructor and written by
     * Builder.apply through this package-private field, so it is non-null before onCreate runs.
     */
    final DialogController controller;
    /**
     * Shared helper for insets, touch tracking and cancel state; the setters below keep its
     * cancelable and cancel-on-touch-outside flags in step with this dialog's own.
     */
    private WindowInsetsHelper windowHelper = null;
    /**
     * Kept alongside Dialog's own flag because onTouchEvent and setCanceledOnTouchOutside read it
     * here.
     */
    protected boolean cancelable = true;
    /**
     * dismiss() calls super.dismiss() only while this is true.
     */
    private boolean animateDismiss = true;
    /**
     * Consulted first by onBackPressed; a true return from it swallows the back press.
     */
    private BackPressInterceptor backPressInterceptor = null;
    private boolean cancelOnTouchOutside = true;
    /**
     * Pushed to the round-rect layout on every onStart through applyBlur.
     */
    private boolean blurEnabled = true;


    /**
     * Passed to both layouts in onCreate; in split screen on a wide display it makes
     * updateWindowLayout use MATCH_PARENT width.
     */
    private boolean fullScreenStyle = true;

    /**
     * Its attachListeners runs only after super.show(), and only when DialogUtils.isDecorEnabled()
     * is true.
     */
    private final com.torviria.widget.dialog.DomesticSearchView listenerHelper = new com.torviria.widget.dialog.DomesticSearchView(this);

    /**
     * Bound to the Looper of the thread that constructs the dialog; used only to post the delayed
     * refresh-rate release.
     */
    private final Handler handler = new Handler();

    /**
     * The context handed to Dialog is first adapted by ResMapManager for the device type, and the
     * theme id goes through resolveThemeId. DialogController and WindowInsetsHelper need
     * getContext() and getWindow(), which exist only after super returns, so they are built after
     * it.
     */
    protected VDialog(Context context, int themeResId) {
        super(
            ResMapManager.byDeviceType(context).fitConfig(true),
            resolveThemeId(context, themeResId));

        VLogUtils.i(TAG, "version info = vdialog_6.0.1.1");
        VLogUtils.i(TAG, "romVersion info = " + VRomVersionUtils.getMergedRomVersion(context));
        VLogUtils.i(TAG, "context = " + context.toString());
        VLogUtils.i(TAG, "context = " + context.getResources().getConfiguration().toString());

        DialogUtils.init();

        controller = new DialogController(getContext(), this, getWindow());
        // Field initialization leaves windowHelper null at this point, so the helper is created
        // and set up on every construction.
        if (windowHelper == null) {
            windowHelper = new WindowInsetsHelper(this, getWindow(), getContext());
        }
        windowHelper.setup();
    }

    /**
     * controller.initViews() must run before the layout getters below, which read the views it
     * creates.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.initViews();
        controller.getRoundRectLayout().setFullScreenStyle(fullScreenStyle);
        controller.getRootLayout().setFullScreenStyle(fullScreenStyle);
        // Registers for split-screen changes so the window width is recomputed whenever the layout
        // reports one, not only in onStart.
        setupSplitCallback();

        // 动画风格分发
        if (controller.isMenuAnimationStyle() && !VDeviceUtils.isPad() && !DialogUtils.isImeMenuHidden(getContext())
                && ((DialogUtils.isAnimationBoostEnabled() && VRomVersionUtils.getMergedRomVersion(getContext()) >= 13) || DialogUtils.isPadLike(getContext()))) {
            // The menu IME animation is chosen only for a menu-style dialog on a non-pad device
            // whose IME menu is not hidden, and then only with animation boost on ROM 13 or
            // higher, or in a pad-like context.
            getWindow().setWindowAnimations(R.style.VAnimation_Dialog_Menu_Ime);
        } else if (controller.isCenterLoadingStyle()) {
            // A center-loading dialog gets its own animation only when the window gravity is
            // exactly CENTER; other gravities keep the theme's animation.
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            if (attributes != null && attributes.gravity == Gravity.CENTER) {
                getWindow().setWindowAnimations(R.style.VAnimation_Dialog_Center_Loading);
            }
        }

        // List touches go through the same edge-touch logic; a true result consumes the event so
        // the list itself does not receive it.
        if (controller.getListView() != null) {
            controller.getListView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return VDialog.this.dispatchEdgeTouch(event);
                }
            });
        }
    }

    private void applyBlur() {
        if (controller.getRoundRectLayout() != null) {
            controller.getRoundRectLayout().setBlurEnable(blurEnabled);
        }
    }

    /**
     * Returns false, meaning not consumed, when edge touch is off or on Android 11 (R) and below,
     * so this path only works from API 31. Otherwise trackTouch records every event before
     * handleTouch decides whether to consume it.
     */
    private boolean dispatchEdgeTouch(MotionEvent e) {
        if (!edgeTouchEnabled || Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            return false;
        }

        if (windowHelper == null) {
            windowHelper = new WindowInsetsHelper(this, getWindow(), getContext());
        }

        windowHelper.trackTouch(e);
        return windowHelper.handleTouch(e);
    }

    /**
     * Returns early without a window service. Only non-pad devices that are large-screen or
     * pad-like are resized. The real display width is compared with the 500dp dimension: at
     * density 3 that is 1500 px, so a 2000 px display in split screen with full-screen style gets
     * MATCH_PARENT width, while a 1200 px display gets WRAP_CONTENT.
     */
    private void updateWindowLayout(boolean isSplitScreen) {
        Point mRealPoint = new Point();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }
        if (!VDeviceUtils.isPad()) {
            if (DialogUtils.isLargeScreen(getContext()) || DialogUtils.isPadLike(getContext())) {
                wm.getDefaultDisplay().getRealSize(mRealPoint);
                // 分屏且屏幕宽度大于500dp时，Dialog宽度为MATCH_PARENT
                if (fullScreenStyle && isSplitScreen && mRealPoint.x > VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_dialog_500dp)) {
                    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }
    
    /**
     * The round-rect layout from initViews must already exist, which is why this runs at the end
     * of onCreate.
     */
    private void setupSplitCallback() {
        controller.getRoundRectLayout().setSplitChangedCallback(new VCustomRoundRectLayout.SplitChangedCallback() {
            @Override
            void onSplitChanged(boolean isSplitScreen) {
                updateWindowLayout(isSplitScreen);
            }
        });
    }

    /**
     * Blur and width are reapplied on every start, so a dialog shown again picks up the current
     * blur flag and split mode.
     */
    @Override
    protected void onStart() {
        super.onStart();
        applyBlur();
        updateWindowLayout(DialogUtils.isSplitMode(getContext()));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * In multi-window or pad-like contexts, an ACTION_DOWN inside the button panel returns false
     * before any edge handling. Next the edge-touch path may consume the event. Only after that,
     * when cancelable, showing and cancel-on-touch-outside are all true and the helper's
     * isTouchInside check passes for the content view, does an ACTION_UP cancel the dialog; every
     * other case returns false.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if ((DialogUtils.isMultiWindow(getContext()) || DialogUtils.isPadLike(getContext())) && event.getAction() == MotionEvent.ACTION_DOWN && getButtonPanel() != null && windowHelper.isTouchInside(getContext(), event, getButtonPanel())) {
            return false;
        }

        if (dispatchEdgeTouch(event)) {
            return true;
        }

        if (cancelable && isShowing() && cancelOnTouchOutside && windowHelper.isTouchInside(getContext(), event, getContentView())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                cancel();
                return true;
            }
        }

        return false;
    }

    /**
     * With no interceptor, or one that returns false, Dialog's normal back handling runs, which
     * respects the cancelable flag.
     */
    @Override
    public void onBackPressed() {
        if (backPressInterceptor != null && backPressInterceptor.interceptBack()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Forwards attach to the helper after the superclass has attached the window;
     * onDetachedFromWindow forwards detach in the same way.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (windowHelper != null) {
            windowHelper.onAttach();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (windowHelper != null) {
            windowHelper.onDetach();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Builder uses this too, so the builder's ContextThemeWrapper and the dialog's super
     * constructor resolve a given style type to the same theme.
     */
    static int resolveThemeId(Context context, int resId) {
        // Resource ids from 0x01000000 up are taken as real theme ids; anything below, such as 0
        // or a builder's style type (-1 loading, -2 and -3 alert), falls back to the current
        // theme's alertDialogTheme attribute.
        if (resId >= 0x01000000) {
            return resId;
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(
                R.attr.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    public void setWindowInsetsEnabled(boolean enabled) {
        // 适配屏蔽Dialog的insets
        if (windowHelper != null) {
            windowHelper.setInsetsEnabled(enabled);
        }
    }

    /**
     * 设置用户自定义布局
     * @param view
     */
    public void setCustomView(View view) {
        controller.applyCustomView(view);
    }

    /**
     * The field, the superclass and the helper are all updated so onTouchEvent, Dialog's back and
     * cancel handling and the helper agree.
     */
    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
        if (windowHelper != null) {
            windowHelper.setCancelable(flag);
        }
    }

    /**
     * Turning cancel-on-outside-touch on also makes a non-cancelable dialog cancelable through
     * setCancelable(true), which updates the helper too; turning it off leaves cancelable
     * unchanged.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        super.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (windowHelper != null) {
            // 点击外部取消需先允许被取消
            if (cancelOnTouchOutside && !cancelable) {
                setCancelable(true);
            }
            windowHelper.setCancelOnTouchOutside(cancelOnTouchOutside);
        }
    }

    /**
     * 直接关闭，不检查宿主Activity状态
     */
    public void dismissDirectly() {
        // Skips the finishing/destroyed Activity check, the animateDismiss gate and the
        // refresh-rate request done in dismiss().
        super.dismiss();
    }


    /**
     * onTouchEvent uses the round-rect layout as the content area for its isTouchInside check.
     */
    public View getContentView() {
        return controller.getRoundRectLayout();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Updates both the window title and the controller's title view, so the shown text follows
        // later setTitle calls.
        super.setTitle(title);
        controller.updateTitle(title);
    }

    public void onDialogStateChanged(boolean isShow, boolean style){

    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        // Each of the three listener setters hands Dialog the listener returned by
        // DomesticSearchView's static wrapper, not the caller's object itself.
        super.setOnCancelListener(com.torviria.widget.dialog.DomesticSearchView.wrapOnCancelListener(listener));
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(com.torviria.widget.dialog.DomesticSearchView.wrapOnDismissListener(listener));
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        super.setOnShowListener(com.torviria.widget.dialog.DomesticSearchView.wrapOnShowListener(listener));
    }

    /**
     * 设置返回键拦截器
     * @param listener
     */
    public void setBackPressInterceptor(BackPressInterceptor listener) {
        // Passing null restores the default back handling.
        this.backPressInterceptor = listener;
    }

    /**
     * 获取Button
     * @param whichButton
     * @return
     */
    public VButton getButton(int whichButton) {
        return controller.getButton(whichButton);
    }

    /**
     * 获取标题TextView
     *
     * @return
     */
    public TextView getTitleView() {
        return controller.getTitleTextView();
    }

    /**
     * 获取内容TextView
     *
     * @return
     */
    public TextView getMessageView() {
        return controller.getMessageTextView();
    }

    /**
     * 获取Button容器
     *
     * @return
     */
    public View getButtonPanel() {
        return controller.getButtonPanel();
    }

    /**
     * 获取滑动View
     *
     * @return
     */
    public VCustomScrollView getScrollView() {
        return controller.getScrollView();
    }

    @Override
    public void show() {
        // The helper is told about the show first, then the refresh rate is requested, then
        // super.show() runs, and listenerHelper attaches its listeners only after the window has
        // been shown.
        if (windowHelper != null) {
            windowHelper.onShow();
        }

        // Requested only with animation boost on, current ROM 15 or higher and API 35
        // (VANILLA_ICE_CREAM) or newer. A result of -1 leaves nothing to release; otherwise the
        // handle is released after 600 + 50 = 650 ms. Any Throwable is caught, so a failing
        // request does not stop super.show().
        if (DialogUtils.isAnimationBoostEnabled() && VRomVersionUtils.getCurrentRomVersion() >= 15 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                long result = RefreshRateRequester.acquire("Animation", "VDialogEnter for SystemAnimation", -1, 0, 500, 0, 0, 0, 0, 600, android.os.Process.myPid(), 0, 0, 0);
                VLogUtils.i(TAG, "RefreshRateRequester result =" + result);
                if (result != -1) {
                    // The runnable captures the handle, and the release runs on the handler's
                    // thread even if the dialog has closed by then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RefreshRateRequester.release(result);
                        }
                    }, 600 + 50);
                }
            } catch (Throwable e) {
            }
        }
        super.show();

        if (DialogUtils.isDecorEnabled()) {
            listenerHelper.attachListeners();
        }
        VLogUtils.i(TAG, "show dialog = " + hashCode() + ", windowAttributes = " + getWindow().getAttributes().toString());
    }

    @Override
    public void cancel() {
        // Same refresh-rate request as show, labelled for exit. Dialog.cancel then calls
        // dismiss(), which is overridden below, so a cancel may issue a second request.
        if (DialogUtils.isAnimationBoostEnabled() && VRomVersionUtils.getCurrentRomVersion() >= 15 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                long result = RefreshRateRequester.acquire("Animation", "VDialogExit for SystemAnimation", -1, 0, 500, 0, 0, 0, 0, 600, android.os.Process.myPid(), 0, 0, 0);
                VLogUtils.i(TAG, "RefreshRateRequester result =" + result);
                if (result != -1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RefreshRateRequester.release(result);
                        }
                    }, 600 + 50);
                }
            } catch (Throwable e) {
            }
        }
        super.cancel();
    }

    @Override
    public void dismiss() {
        // findActivity may return null, for example for a non-Activity context; the destroyed-host
        // check is then skipped.
        Activity getContextAct = DialogUtils.findActivity(getContext());
        if (getContextAct != null) {
            //针对dialog消失的时候，宿主activity已经销毁了的场景的防御处理
            if (getContextAct.isFinishing() || getContextAct.isDestroyed()) {
                return;
            }
        }
        if (animateDismiss) {
            if (DialogUtils.isAnimationBoostEnabled() && VRomVersionUtils.getCurrentRomVersion() >= 15 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                try {
                    long result = RefreshRateRequester.acquire("Animation", "VDialogExit for SystemAnimation", -1, 0, 500, 0, 0, 0, 0, 600, android.os.Process.myPid(), 0, 0, 0);
                    VLogUtils.i(TAG, "RefreshRateRequester result =" + result);
                    if (result != -1) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RefreshRateRequester.release(result);
                            }
                        }, 600 + 50);
                    }
                } catch (Throwable e) {
                }
            }
            super.dismiss();
        }
        VLogUtils.i(TAG, "dismiss dialog = " + hashCode());
    }

    @Override
    public void onLowMemory(){

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
    }

    private static final String TAG = "VDialog";

    /**
     * Return true to consume the back press, or false to let Dialog handle it.
     */
    public interface BackPressInterceptor {

        boolean interceptBack();
    }

    /**
     * Collects settings into AlertParams; no dialog is touched until create() or apply(). setView,
     * setProgressMessage and setCheckBox all fill the same customView slot, so only the last of
     * them takes effect.
     */
    public static class Builder {

        private final DialogController.AlertParams params;
        /**
         * The caller's raw value, not the resolved theme; create() passes it to VDialog, which
         * resolves it again.
         */
        private final int themeResId;
        /**
         * Set by setProgressMessage and setCheckBox so callers can still reach these views after
         * create().
         */
        private TextView progressMessageView;
        private VCheckBox checkBox;

        /**
         * Constructor using a context and theme for this builder and the
         * {.AlertDialog} it creates. A style type below 0 (-1 loading, -2 and -3 alert) takes the
         * context's alert dialog theme.
         */
        public Builder(Context context, int themeResId) {
            // The theme is resolved here so resource text and the views built by the setters below
            // use the dialog theme.
            params = new DialogController.AlertParams(new ContextThemeWrapper(
                    context, resolveThemeId(context, themeResId)));
            this.themeResId = themeResId;
        }

        /**
         * Creates a {link AlertDialog} with the arguments supplied to this builder.
         * <p>
         * Calling this method does not display the dialog.
         */
        public VDialog create() {
            // Context has already been wrapped with the appropriate theme.
            final VDialog dialog = new VDialog(params.context, themeResId);
            apply(dialog);
            return dialog;
        }

        /**
         * @brief 将builder中的参数应用到dialog
         * @param dialog
         */
        protected void apply(VDialog dialog) {
            // Params go into the controller first. Then cancelable is applied, and a cancelable
            // builder dialog is also made cancel-on-touch-outside.
            params.apply(dialog.controller);

            dialog.setCancelable(params.cancelable);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // Cancel and dismiss listeners are set even when null, whereas the key listener is set
            // only when present.
            dialog.setOnCancelListener(params.onCancelListener);
            dialog.setOnDismissListener(params.onDismissListener);
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified of the
         * selected item via the supplied listener.
         *
         */
        public Builder setAdapter(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
            // Leaves singleChoice alone, so an earlier setSingleChoiceItems call keeps it true.
            params.adapter = adapter;
            params.adapterOnClickListener = listener;
            return this;
        }

        /**
         * Sets whether the dialog is cancelable or not.
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * 设置头部View
         */
        public Builder setHeaderView(View headerView){
            params.headerView = headerView;
            return this;
        }

        /**
         * Sets the callback that will be called if the dialog is canceled.
         * <p>
         * Even in a cancelable dialog, the dialog may be dismissed for reasons other
         * than being canceled or one of the supplied choices being selected.
         * If you are interested in listening for all cases where the dialog is dismissed
         * and not just when it is canceled, see{DialogInterface#OnDismissListener
         * setOnDismissListener}.
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            params.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * Sets the callback that will be called when the dialog is dismissed for any reason.
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            params.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * Sets the callback that will be called if a key is dispatched to the dialog.
         */
        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            params.onKeyListener = onKeyListener;
            return this;
        }

        /**
         * Set a listener to be invoked when button of the dialog is pressed.
         */
        public Builder setNeutralButton(int neutralBtn, DialogInterface.OnClickListener listener) {
            // Resource-id setters resolve the text at once through the themed context, so later
            // locale or theme changes do not alter it.
            params.neutralButtonText = params.context.getText(neutralBtn);
            params.neutralButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when button of the dialog is pressed.
         */
        public Builder setNeutralButton(CharSequence neutralBtn, DialogInterface.OnClickListener listener) {
            params.neutralButtonText = neutralBtn;
            params.neutralButtonListener = listener;
            return this;
        }

        /**
         * Sets a list of items to be displayed in the dialog as the content.
         */
        public Builder setSingleChoiceItems(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
            // Shares the adapter and listener slots with setAdapter, so whichever is called last
            // supplies the list.
            params.singleChoice = true;
            params.adapter = adapter;
            params.adapterOnClickListener = listener;
            return this;
        }

        /**
         * Sets a list of text items with one of them checked (-1 for none) as the content.
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, final DialogInterface.OnClickListener listener) {
            // checkedItem is stored before delegating; the text items are wrapped in an
            // ArrayAdapter that uses the platform single-choice row layout.
            params.checkedItem = checkedItem;
            return setSingleChoiceItems(new ArrayAdapter<>(params.context,
                    android.R.layout.simple_list_item_single_choice, items), listener);
        }

        /**
         * Set the title using the given resource id.
         */
        public Builder setTitle(int title) {
            params.title = params.context.getText(title);
            return this;
        }

        /**
         * Sets the title displayed in the dialog.
         */
        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         *
         */
        public Builder setPositiveButton(int positiveBtn, DialogInterface.OnClickListener listener) {
            params.positiveButtonText = params.context.getText(positiveBtn);
            params.positiveButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         */
        public Builder setPositiveButton(CharSequence positiveBtn, DialogInterface.OnClickListener listener) {
            params.positiveButtonText = positiveBtn;
            params.positiveButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         */
        public Builder setNegativeButton(int negativeBtn, DialogInterface.OnClickListener listener) {
            params.negativeButtonText = params.context.getText(negativeBtn);
            params.negativeButtonListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         */
        public Builder setNegativeButton(CharSequence negativeBtn, DialogInterface.OnClickListener listener) {
            params.negativeButtonText = negativeBtn;
            params.negativeButtonListener = listener;
            return this;
        }

        /**
         * 设置副标题
         */
        public Builder setSubtitle(CharSequence subTitle) {
            params.subtitle = subTitle;
            return this;
        }

        /**
         * Set the message to display using the given resource id.
         */
        public Builder setMessage(int message) {
            params.message = params.context.getText(message);
            return this;
        }

        /**
         * Set the message to display.
         */
        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * 设置第二段内容，显示在内容下方
         */
        public Builder setSecondMessage(CharSequence secondMessage) {
            params.secondMessage = secondMessage;
            return this;
        }

        /**
         * 设置加载框：转动圆环下方显示文字；只有这个视图、没有标题内容和按钮的对话框居中显示加载动画
         */
        public Builder setProgressMessage(CharSequence message, int progressColor, int textColor) {
            Context context = params.context;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            VProgressBar progressBar = new VProgressBar(context);
            // 底圈用转动弧颜色的浅色
            progressBar.setLoaingColor((progressColor & 0x00ffffff) | (0x33 << 24), progressColor);
            progressBar.openRepeat(context, 0);
            layout.addView(progressBar);
            progressMessageView = new TextView(context);
            progressMessageView.setText(message);
            progressMessageView.setTextColor(textColor);
            progressMessageView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Adds a 12 dp gap between the ring and the text.
            messageParams.topMargin = VPixelUtils.dp2Px(12);
            layout.addView(progressMessageView, messageParams);
            // Replaces any earlier custom view, including a check box from setCheckBox.
            return setView(layout);
        }

        /**
         * 设置对话框内容下方带文字的复选框（如"不再提醒"）
         */
        public Builder setCheckBox(CharSequence checkBoxText) {
            checkBox = new VCheckBox(params.context);
            checkBox.setText(checkBoxText);
            // Replaces any earlier custom view, including a loading layout from
            // setProgressMessage.
            return setView(checkBox);
        }

        /**
         * 获取复选框，未设置复选框时为null
         */
        public View getCheckBox() {
            return checkBox;
        }

        /**
         * 获取加载框的文字TextView，未设置加载框时为null
         */
        public TextView getProgressMessageView() {
            return progressMessageView;
        }

        /**
         * Sets the resId of an icon to be displayed in the dialog.
         * Only set one of the icon or icon resId.
         */
        public Builder setIconResId(int iconResId) {
            params.iconResId = iconResId;
            return this;
        }

        /**
         * Sets the icon to be displayed in the dialog.
         * Only set one of the icon or icon resId.
         */
        public Builder setIcon(Drawable icon) {
            params.icon = icon;
            return this;
        }

        /**
         * Set a custom view to be embedded in the dialog's content area.
         */
        public Builder setView(View view) {
            // Each call resets customViewSpacing to 0 and customViewFlag to false, so values from
            // earlier calls do not carry over.
            params.customView = view;
            params.customViewSpacing = 0;
            params.customViewFlag = false;
            return this;
        }

    }

}
