/*
 * Base dialog fragment whose window and content are shaped by overridable hooks. onCreateDialog
 * applies the translucent style, then reads the hooks for outside-touch cancel, gravity,
 * animation, width, height and dim before handing the window to onWindowConfigure. onCreateView
 * inflates the layout from getLayoutRes and runs the content hooks in a fixed order. The older
 * hook names feed the newer ones, so a subclass may override either form. showSafely and
 * dismissSafely log failures instead of throwing.
 */
package com.quadedor.vv.baselibrary.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.export.R;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Dim level written into the window in onCreateDialog; hasNoDim returning true replaces it
     * with 0.
     */
    protected float dimAmount = 0.6F;
    /**
     * Root of the inflated layout. It is null until onCreateView runs, and stays null there when
     * getLayoutRes returns 0, so findContentView and setClickListeners need a layout to have been
     * inflated first.
     */
    public View contentView = null;
    public DismissListener dismissListener;

    public interface DismissListener { void onDismiss(); }

    public final void setDismissListener(DismissListener listener) { this.dismissListener = listener; }
    protected final <T extends View> T findContentView(int id) { return contentView.findViewById(id); }
    protected static boolean matchesViewId(View clickedView, int targetId) { return clickedView.getId() == targetId; }

    protected int getLayoutRes() { return getLayoutId(); }
    protected void initContent() {}
    protected void bindViews() {}
    protected void initListeners() {}
    protected void onWindowConfigure(Window window) {}

    /**
     * With the defaults (isDimDisabled false, isDimmed true) this is false and the window dims to
     * dimAmount.
     */
    protected boolean hasNoDim() { return isDimDisabled() || !isDimmed(); }
    protected boolean isBottomAligned() { return isGravityBottom(); }
    protected boolean isCancelableOnTouchOutside() { return isOutsideCancelable(); }
    protected boolean isFullWidth() { return isFullScreen(); }
    /**
     * Returning View.NO_ID makes onCreateDialog use the NoAnimationDialog style instead.
     */
    protected int getAnimationStyle() { return R.style.ugcDialogAnimationStyle; }
    /**
     * MATCH_PARENT leaves the window's own height untouched; any other value is written into the
     * layout params.
     */
    protected int getWindowHeight() { return WindowManager.LayoutParams.MATCH_PARENT; }

    // The forms the older dialogs use, each onto the member above.
    protected int getLayoutId() { return 0; }
    protected void initViews() {}
    protected boolean isDimDisabled() { return false; }
    protected boolean isDimmed() { return true; }
    protected boolean isGravityBottom() { return false; }
    protected boolean isOutsideCancelable() { return true; }
    protected void onViewReady() {}
    protected boolean isFullScreen() { return false; }
    protected final View findView(int id) { return findContentView(id); }
    protected static boolean isClickOn(View clickedView, int targetId) { return matchesViewId(clickedView, targetId); }
    protected final void setClickListeners(int... ids) { for (int id : ids) findView(id).setOnClickListener(this); }
    

    /**
     * Adds the dialog only when there is a manager, it is not yet added, and no fragment already
     * holds the tag. commitAllowingStateLoss avoids the exception a plain commit throws after
     * state is saved. executePendingTransactions applies the add at once, so a second call with
     * the same tag finds it and returns.
     */
    public void showSafely(FragmentManager manager, String tag) {
        try {
            if (manager != null && !isAdded() && manager.findFragmentByTag(tag) == null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }
    

    public void dismissSafely() {
        try {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) return;
            // After state is saved nothing is dismissed.
            if (!fragmentManager.isStateSaved()) dismissAllowingStateLoss();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }
    

    @Override
    public void onCancel(DialogInterface dialog) { super.onCancel(dialog); }
    

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener runs after the framework's own dismissal handling, for cancels as well as
        // explicit dismissals.
        if (dismissListener != null) dismissListener.onDismiss();
    }

    public void applyDialogStyle() { setStyle(STYLE_NORMAL, R.style.LibTranslucentDialogStyle); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog restored from saved state is removed instead of being shown again
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null)
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @NonNull @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog, which builds the dialog with the
        // theme chosen here.
        applyDialogStyle();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        Window window = dialog.getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the inflated layout draws a background.
            window.setBackgroundDrawable(new ColorDrawable(0));
            if (isBottomAligned()) window.setGravity(Gravity.BOTTOM);
            else window.setGravity(Gravity.CENTER);
            if (getAnimationStyle() != View.NO_ID) window.getAttributes().windowAnimations = getAnimationStyle();
            else window.getAttributes().windowAnimations = R.style.NoAnimationDialog;
            WindowManager.LayoutParams params = window.getAttributes();
            window.getDecorView().setPadding(0, 0, 0, 0);
            if (isFullWidth()) params.width = WindowManager.LayoutParams.MATCH_PARENT;
            if (getWindowHeight() != WindowManager.LayoutParams.MATCH_PARENT)
                params.height = getWindowHeight();
            params.dimAmount = dimAmount;
            if (hasNoDim()) params.dimAmount = 0.0F;
            window.setAttributes(params);
        }
        // Called last so a subclass can override any setting above; the window passed may be null.
        onWindowConfigure(dialog.getWindow());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutRes() != 0)
            contentView = inflater.inflate(getLayoutRes(), container, false);
        // The hooks always run in this order, even when no layout was inflated, and the returned
        // view is then null.
        initContent(); bindViews(); initViews(); initListeners(); onViewReady();
        return contentView;
    }

    @Override public void onClick(View view) {}
}
