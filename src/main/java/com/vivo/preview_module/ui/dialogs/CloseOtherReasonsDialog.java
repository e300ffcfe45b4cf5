/*
 * Bottom sheet that collects a free-text close reason of up to 200 characters. showDialog
 * throttles calls, drops any earlier sheet, rebuilds everything through buildDialog and bindViews,
 * then shows the new sheet. Each edit is saved to MemoryCache under storageKey. When the sheet is
 * reopened, the saved draft first appears as a hint and moves into the field when the field gains
 * focus. Above Android R the window isn't resized: the sheet's parent view is shifted up by the
 * keyboard height, the keyboard opens once the sheet is tall enough, and closing waits for the
 * keyboard to drop. At R and below the window resizes instead, and the keyboard opens after a
 * delay.
 */
package com.vivo.preview_module.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.DialogUtils;
import com.vivo.base_library.utils.EntranceUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.preview_module.R;

import java.util.Arrays;
import java.util.List;

import cache.MemoryCache;

/***
 * 关闭弹窗的原因收集对话框，弹起输入框的方式
 */
public class CloseOtherReasonsDialog {

    private final Context context;
    /**
     * Key under which the typed text is written to and read back from MemoryCache, so a draft
     * survives rebuilding the sheet.
     */
    private final String storageKey;
    private final CloseCallback callback;

    /**
     * Draft loaded from the cache and shown only as a hint. While it is non-empty it drives the
     * counter, and restoreEditText clears it once it has moved into the field.
     */
    private String inputText;
    private View contentView;
    private VEditText editText;
    private TextView countText;
    private VButton confirmButton;
    /**
     * Replaced by a new sheet on every showDialog.
     */
    private VBottomSheetDialog dialog;

    /**
     * Set when a close is requested while the keyboard still lifts the sheet. The insets animation
     * callback cancels the sheet once the keyboard is nearly gone, then clears this flag.
     */
    private boolean closePending = false;

    // 输软键盘是否已经被展示出来了
    private boolean softInputShown = false;

    /**
     * Static, so the 800 ms show throttle applies across all instances, not per dialog.
     */
    private static long lastShowTime;
    private InputMethodManager inputMethodManager;

    /**
     * Stops ancestors such as the sheet from intercepting a touch sequence that starts on the
     * field. Returning false leaves the event to the field's own handling.
     */
    private static boolean disallowParentIntercept(View view, MotionEvent event) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    public CloseOtherReasonsDialog(Context context, String storageKey, CloseCallback callback) {
        this.context = context;
        this.storageKey = storageKey;
        this.callback = callback;
    }

    private void restoreEditText() {
        // setText fires afterTextChanged, which caches the text and recounts while inputText still
        // holds the draft, so the count comes out the same either way.
        editText.setText(inputText);
        editText.setSelection(editText.getText().length());
        editText.setHint(context.getResources().getString(R.string.vivo_magazine_close_reason_others_hint));
        editText.setHintTextColor(context.getResources().getColor(R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5));
        editText.setCursorVisible(true);
        // Cleared last, so the counter uses the real field length from now on and the restore
        // can't run again on a later focus.
        inputText = null;
    }

    private void onEditFocusChange(View view, boolean focused) {
        // Only a focus gain with a pending draft restores it. The restore is posted 50 ms later
        // instead of running inside the focus callback.
        if (focused && !TextUtils.isEmpty(inputText)) {
            editText.postDelayed(() -> restoreEditText(), 50);
        }
    }

    /**
     * Shifts the sheet's parent up by the keyboard height less the navigation bar inset, clamped
     * at zero. For example, a 900 px keyboard over a visible 120 px bar gives a shift of -780, and
     * no keyboard gives 0. The insets are returned as received, even when the shift throws.
     */
    private WindowInsets onApplyInsets(View decorView, View view, WindowInsets windowInsets) {
        try {
            int imeBottom = windowInsets.getInsets(WindowInsets.Type.ime()).bottom;
            int navigationHeight = windowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom;
            if (windowInsets.isVisible(WindowInsets.Type.navigationBars()) && windowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom > 0) {
                imeBottom = Math.max(imeBottom - navigationHeight, 0);
            }
            if (dialog != null && dialog.isShowing()) {
                decorView.setTranslationY(-imeBottom);
            }
            return windowInsets;
        } catch (Exception e) {
            LogUtils2.error("CloseOtherReasonsDialog", "setOnApplyWindowInsetsListener :e " + e);
            return windowInsets;
        }
    }

    /**
     * Both the close button and the outside area go through closeSoftInput, so the keyboard is
     * lowered before the sheet closes.
     */
    private void onCloseClick(View v) {
        closeSoftInput("getCloseBtn");
    }

    private void onTouchOutsideClick(View v) {
        closeSoftInput("closeTouchOutSide");
    }

    private void setupSoftInputState() {
        // Only API levels above R take the translation path. Lower levels, and any case where the
        // window or the sheet parent is missing, fall back to ADJUST_RESIZE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            Window window = dialog.getWindow();
            if (window == null) {
                dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                return;
            }
            // Despite its name, this is the parent of the sheet layout: the view that gets shifted
            // and that closeSoftInput checks.
            View decorView = (View) dialog.getSheetLayout().getParent();
            LogUtils2.debug("CloseOtherReasonsDialog", "setSoftInputState: " + ",getBottomSheet:" + dialog.getSheetLayout() + ",decorView:" + decorView);
            if (decorView == null) {
                dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                return;
            }
            // ADJUST_NOTHING keeps the window from resizing for the keyboard; the translation
            // below does that job instead.
            dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            if (CommonUtil2.isGestureNavigationOn(context)) {
                ViewUtil.setHeight(contentView.findViewById(R.id.navigation_bar_height), CommonUtil2.getNavigationBarHeight(context));
            }
            // Lets the window extend outside the screen area.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // DISPATCH_MODE_STOP keeps these animation callbacks from being dispatched on to this
            // view's children.
            decorView.setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {
                @Override
                public WindowInsets onProgress(WindowInsets windowInsets, List<WindowInsetsAnimation> list) {
                    try {
                        // Applies the same shift as onApplyInsets on every animation frame, so the
                        // sheet follows the keyboard as it moves.
                        int imeBottom = windowInsets.getInsets(WindowInsets.Type.ime()).bottom;
                        int navigationHeight = windowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom;
                        if (windowInsets.isVisible(WindowInsets.Type.navigationBars()) && windowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom > 0) {
                            imeBottom = Math.max(imeBottom - navigationHeight, 0);
                        }
                        if (dialog != null && dialog.isShowing()) {
                            decorView.setTranslationY(-imeBottom);
                        }
                        // 软键盘收起后再关闭弹窗
                        if (imeBottom <= 80 && closePending) {
                            // The pending close fires once the adjusted keyboard inset is at most
                            // 80. The flag is then cleared so the close fires only once.
                            if (dialog != null) {
                                dialog.cancel();
                            }
                            closePending = false;
                        }
                    } catch (Exception e) {
                        LogUtils2.error("CloseOtherReasonsDialog", "WindowInsetsAnimation.Callback :e " + e);
                    }
                    return windowInsets;
                }
            });
            // Also shifts on each inset dispatch, not just during animations.
            decorView.setOnApplyWindowInsetsListener((v, windowInsets) -> onApplyInsets(decorView, v, windowInsets));
            dialog.getBehavior().addBottomSheetCallback(new VBottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onCanScrollUpChanged(boolean dismissible) {
                }

                @Override
                public void onLayoutChanged(View bottomSheet, boolean expandAfterHide) {
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset, int oldHeight, int height) {
                    LogUtils2.debug("CloseOtherReasonsDialog", "onSlide: " + ",bottom:" + height + ",hasShowSoft:" + softInputShown);
                    // Nothing happens below a sheet height of 600 or once the keyboard is already
                    // up. Otherwise the keyboard is requested and the result stored, so a false
                    // result lets a later slide retry.
                    if (height < 600 || softInputShown) {
                        return;
                    }
                    softInputShown = showSoftInput(editText);
                }

                @Override
                public void onHideStarted() {
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // State 5 resets the flag, so the next slide past 600 asks for the keyboard
                    // again.
                    if (newState == 5) {
                        softInputShown = false;
                    }
                }
            });
            dialog.getCloseButton().setOnClickListener(v -> onCloseClick(v));
            View closeTouchOutSide = decorView.findViewById(R.id.touch_outside);
            if (closeTouchOutSide != null) {
                closeTouchOutSide.setOnClickListener(v -> onTouchOutsideClick(v));
            }
            LogUtils2.debug("CloseOtherReasonsDialog", "setSoftInputState: " + ",closeTouchOutSide:" + closeTouchOutSide + ",getCloseBtn:" + dialog.getCloseButton());
        } else {
            dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Returns true when there is no field or when the call throws, so callers record the keyboard
     * as shown and don't retry. Otherwise it returns what the input method manager reports.
     */
    private boolean showSoftInput(EditText softInput) {
        if (softInput == null) {
            return true;
        }
        boolean result = true;
        try {
            // Focusing the field first also triggers a pending draft restore through the focus
            // listener.
            softInput.requestFocus();
            result = getInputMethodManager().showSoftInput(softInput, InputMethodManager.SHOW_IMPLICIT);
            LogUtils2.debug("CloseOtherReasonsDialog", "showSoftInput: " + ",result:" + result);
        } catch (Exception e) {
            LogUtils2.error("CloseOtherReasonsDialog", "showSoftInput :e " + e);
        }
        return result;
    }

    /**
     * Counts the pending draft when there is one, otherwise the field text. For example, 0 gives
     * "0/200" with confirm disabled, and 57 gives "57/200" with confirm enabled. 200 gives
     * "200/200", still enabled but with red text and warning type 2. A pending draft enables
     * confirm even though the field itself is still empty.
     */
    private void updateCountText() {
        int currentLength = editText.getText().length();
        if (!TextUtils.isEmpty(inputText)) {
            currentLength = inputText.length();
        }
        countText.setText(String.format("%s/%s", currentLength, 200));
        confirmButton.setEnabled(currentLength > 0 && currentLength <= 200);
        if (currentLength >= 200) {
            countText.setTextColor(context.getResources().getColor(R.color.torviria_vedittext_line_color_red_rom13_5));
            editText.setVEditTextWarningType(2, true);
        } else {
            countText.setTextColor(context.getResources().getColor(R.color.vivo_magazine_promotion_ad_card_sub));
            editText.setVEditTextWarningType(0, true);
        }
    }

    /**
     * If the sheet parent is shifted, the keyboard is still up. In that case the keyboard is
     * hidden and the close is left to the animation callback through closePending; an unshifted
     * sheet is cancelled at once. Nothing happens when the sheet isn't showing, and any exception
     * is only logged.
     */
    private void closeSoftInput(String caller) {
        LogUtils2.info("CloseOtherReasonsDialog", "closeSoftInput: " + ",caller:" + caller);
        try {
            if (dialog.isShowing()) {
                if (((View) dialog.getSheetLayout().getParent()).getTranslationY() != 0) {
                    getInputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    closePending = true;
                } else {
                    dialog.cancel();
                }
            }
        } catch (Exception e) {
            LogUtils2.error("CloseOtherReasonsDialog", "closeSoftInput :e " + e);
        }
    }

    /**
     * Views are bound and listeners set before the content is attached. Soft input setup comes
     * last and falls back to ADJUST_RESIZE if it throws.
     */
    private void buildDialog() {
        dialog = new VBottomSheetDialog(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.vivo_magazine_close_other_reasons_dialog, null);
        bindViews();
        dialog.setContentView(contentView);
        dialog.setOnShowListener(dialog -> onDialogShow(dialog));
        dialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
        dialog.setTitleText(context.getResources().getString(R.string.vivo_magazine_close_reason_others));
        dialog.hideDivider();
        if (BuildFeatures.isRomAtLeast15()) {
            dialog.setDraggable(false);
            dialog.setCardStyle(true);
        }
        dialog.setEdgeToEdge(true);
        dialog.attachContent();
        try {
            setupSoftInputState();
        } catch (Exception e) {
            LogUtils2.error("CloseOtherReasonsDialog", "setSoftInputState :e " + e);
            dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void bindViews() {
        // The field id depends on the ROM version; the chosen field is used the same way from here
        // on.
        editText = contentView.findViewById(BuildFeatures.isRomAtLeast15() ? R.id.close_other_reason_input_os5 : R.id.close_other_reason_input);
        editText.setVisibility(View.VISIBLE);
        countText = contentView.findViewById(R.id.input_count_text);
        confirmButton = contentView.findViewById(R.id.bt_confirm_input);
        // Stays disabled until updateCountText below finds a length between 1 and 200.
        confirmButton.setEnabled(false);
        confirmButton.setFillet(DensityUtil.dpToPx(context, 30f));

        // A missing or empty cache entry becomes an empty string.
        inputText = TextUtils.isEmpty((CharSequence) MemoryCache.get(storageKey)) ? "" : (String) MemoryCache.get(storageKey);
        if (!TextUtils.isEmpty(inputText)) {
            // The draft shows as hint text in the normal text colour with the cursor hidden, so it
            // looks entered without being in the field. restoreEditText swaps it in on focus.
            editText.setHint(inputText);
            editText.setCursorVisible(false);
            editText.setHintTextColor(context.getResources().getColor(R.color.torviria_vedittext_round_textcolor_rom13_5));
        }

        // The 200 character filter matches the counter's limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        EntranceUtils.limitTextViewsFontSize(context, Arrays.asList(new TextView[]{
                editText,
                countText,
                confirmButton.getButtonTextView()
        }), 4);

        updateCountText();
        editText.setOnTouchListener((v, event) -> disallowParentIntercept(v, event));
        editText.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChange(v, hasFocus));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit overwrites the cached draft, including the one made by
                // restoreEditText.
                MemoryCache.put(storageKey, String.valueOf(editText.getText()));
                updateCountText();
            }
        });
        confirmButton.setOnClickListener(confirmClickListener);
    }

    private InputMethodManager getInputMethodManager() {
        // Fetched once and reused.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return inputMethodManager;
    }

    private void showKeyboard() {
        showSoftInput(editText);
    }

    private void onDialogShow(DialogInterface dialogInterface) {
        EntranceUtils.limitTextViewFontSize(context, dialog.getTitleText(), 4);
        if (dialog.getTitleText() != null) {
            dialog.getTitleText().setEllipsize(TextUtils.TruncateAt.END);
            dialog.getTitleText().setMaxLines(2);
        }
        // At R and below no slide callback opens the keyboard, so it is requested 200 ms after the
        // sheet shows.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            ThreadDispatcher.getInstance().postMainDelayed(() -> showKeyboard(), 200);
        }
    }

    private void onDialogDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal of the sheet, whatever closed it.
        if (callback != null) {
            callback.onDismiss();
        }
    }

    public void showDialog() {
        // Calls within 800 ms of the last show are dropped, and Math.abs also drops them when the
        // clock has moved back by less than that. For example, a show at 10,000 ms blocks a call
        // at 10,500 but allows one at 10,900.
        if (Math.abs(System.currentTimeMillis() - lastShowTime) < 800) {
            LogUtils2.info("CloseOtherReasonsDialog", "show too fast.");
            return;
        }
        lastShowTime = System.currentTimeMillis();

        // The old sheet is dismissed before buildDialog replaces the field with a new one.
        DialogUtils.safeDismissBottomSheet(dialog);
        buildDialog();
        DialogUtils.safeShowBottomSheet(dialog);
    }

    private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // onConfirm runs before the sheet is dismissed. The typed text isn't passed to it; it
            // is held only in MemoryCache.
            if (v.getId() == R.id.bt_confirm_input) {
                if (callback != null) {
                    callback.onConfirm();
                }
                DialogUtils.safeDismissBottomSheet(dialog);
            }
        }
    };
}
