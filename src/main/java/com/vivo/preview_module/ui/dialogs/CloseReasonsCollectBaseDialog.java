/*
 * Builds a bottom-sheet dialog that lists close reasons as checkable rows and lets the user either
 * submit them or close directly. It hands the outcome to subclass hooks for reporting. show()
 * throttles calls and rebuilds the sheet, buildDialog() inflates it, and initViews() wires the
 * buttons and asks the subclass to add rows through addReasonItem(). Each row toggle re-evaluates
 * whether Submit is enabled, while the other-reasons row opens a free-text dialog whose text
 * travels through MemoryCache under getOtherReasonTag(). Every dismissal ends in
 * submitCloseReasons(), which reads the checked rows and the last clicked button label and calls
 * onSubmit() before the CloseCallback's onDismiss().
 */
package com.vivo.preview_module.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.DialogUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.views.MaxHeightScrollView;
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout;
import com.vivo.preview_module.R;
import com.vivo.preview_module.util.SettingsReporter;
import app.magazine.ui.MagazineThemeHelper;
import com.torviria.widget.vclickdrawable.VBeldeDex;

import java.util.Arrays;

import cache.MemoryCache;

public abstract class CloseReasonsCollectBaseDialog {
    private static final String LOG_TAG = "CloseReasonsCollectBaseDialog";
    /**
     * Static, so the 800 ms throttle in show() is shared by all instances of every subclass rather
     * than kept per dialog.
     */
    private static long lastShowTime = 0;

    private final String title;

    private Context context;
    private VBottomSheetDialog dialog;

    private VButton closeDirectlyButton;
    private VButton submitButton;
    private ViewGroup reasonsContainer;
    private CloseCallback callback;
    private View rootView;
    /**
     * Label of the last VButton pressed. onButtonClicked() sets it before the sheet is dismissed,
     * submitCloseReasons() compares it with the button labels, and it is then cleared to empty.
     */
    private String clickedButtonText;
    /**
     * Report code taken from the constructor's from argument; subclasses pass it to
     * SettingsReporter with every report.
     */
    protected String reportType;

    protected SettingsReporter reporter = new SettingsReporter();

    public CloseReasonsCollectBaseDialog(Context context, String title, int from, CloseCallback callback) {
        this.context = context;
        this.title = title;
        this.callback = callback;
        // Only from == 1 yields "3"; any other value, such as 0 or 2, yields "4".
        if ( from == 1) {
            reportType = "3";
        } else {
            reportType = "4";
        }
    }

    /**
     * Creates a fresh sheet each time show() runs. initViews() must run after setContentView() so
     * that findViewById() sees the inflated layout, and attachContent() comes last, after the
     * title, style and listeners are set.
     */
    private void buildDialog() {
        this.dialog = new VBottomSheetDialog(context);
        // The layout follows the same ROM check as the card style below and the row layout in
        // addReasonItem(), so both layouts need the ids looked up in initViews().
        this.rootView = LayoutInflater.from(context).inflate(
                BuildFeatures.isRomAtLeast15() ? R.layout.vivo_magazine_close_enter_preview_dialog_os5 : R.layout.vivo_magazine_close_enter_preview_dialog, null);
        this.dialog.setContentView(rootView);
        this.initViews();

        this.dialog.setOnDismissListener(this::onDialogDismissed);
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextStyleUtils.applyTextStyle(context, CloseReasonsCollectBaseDialog.this.dialog.getTitleText(), 4);
                if (CloseReasonsCollectBaseDialog.this.dialog.getTitleText() != null) {
                    CloseReasonsCollectBaseDialog.this.dialog.getTitleText().setEllipsize(TextUtils.TruncateAt.END);
                    CloseReasonsCollectBaseDialog.this.dialog.getTitleText().setMaxLines(2);
                }
            }
        });

        // The caller's title is substituted into the formatted title resource; onShow() later caps
        // it at two lines with an end ellipsis.
        this.dialog.setTitleText(context.getResources().getString(R.string.vivo_magazine_close_dialog_title, title));
        if (BuildFeatures.isRomAtLeast15()) {
            this.dialog.setDraggable(false);
            this.dialog.setCardStyle(true);
        }
        this.dialog.setEdgeToEdge(true);
        this.dialog.attachContent();
    }

    /**
     * Looks up the shared views and configures them, then lets the subclass add its rows, and only
     * after that attaches the click listeners.
     */
    private void initViews() {
        closeDirectlyButton = rootView.findViewById(R.id.bt_close_directly);
        submitButton = rootView.findViewById(R.id.bt_submit_and_close);
        reasonsContainer = rootView.findViewById(R.id.close_reasons_container);
        View cardContainer = rootView.findViewById(R.id.close_reasons_card_container);
        NightModeUtil.resetNightMode(cardContainer);
        MaxHeightScrollView scrollView = rootView.findViewById(R.id.close_reasons_scroll);
        // Caps the reasons list at 280 dp of height; longer lists scroll inside it.
        scrollView.setMaxHeight(DensityUtil.dpToPx(context, 280.0F));

        closeDirectlyButton.setFollowSystemColor(false);
        ViewAlphaUtil.setTouchAlphaListeners(closeDirectlyButton, submitButton);

        // Submit starts disabled; updateSubmitState() enables it once at least one row's checkbox
        // is checked.
        submitButton.setEnabled(false);

        TextStyleUtils.applyTextStyles(context, Arrays.asList(closeDirectlyButton.getButtonTextView(), submitButton.getButtonTextView()), 4);
        if (cardContainer instanceof GeneralRoundFrameLayout) {
            ((GeneralRoundFrameLayout) cardContainer).setCornerRadius(MagazineThemeHelper.getInstance(context).getSystemFilletRadius());
        }
        // reasonsContainer must already be assigned here, because addReasonItem() adds each
        // inflated row to it.
        this.addReasonItems();

        // clickListener is a field initializer, so it is assigned during construction and is
        // non-null here even though it is declared further down.
        closeDirectlyButton.setOnClickListener(this.clickListener);
        submitButton.setOnClickListener(this.clickListener);
    }

    private void onReasonCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        updateSubmitState();
    }

    /**
     * Runs 300 ms after the tap on the other-reasons row, posted by onReasonItemClicked().
     */
    private void delayShowOtherReasons(CheckBox checkBox) {
        showOtherReasonsDialog(checkBox);
    }

    /**
     * str is the string resource the row was created with. The other-reasons row does not toggle
     * its box here; its state is set when the free-text dialog is dismissed. Any other row toggles
     * directly, which fires onReasonCheckedChanged() and updates Submit.
     */
    private void onReasonItemClicked(int str, CheckBox checkBox, View view, View view1) {
        if (str == R.string.vivo_magazine_close_reason_others) {
            ThreadDispatcher.getInstance().postMainDelayed(()->{
                delayShowOtherReasons(checkBox);
            }, 300);
        } else {
            checkBox.setChecked(!checkBox.isChecked());
        }

        // The announcement follows the box state at this moment; for the other-reasons row that is
        // still the state from before the delayed dialog opens.
        if (checkBox.isChecked()) {
            AccessibilityUtils.setClickAnnouncement(view,context.getResources().getString(com.vivo.base_library.R.string.vivo_magazine_box_checked));
        } else {
            AccessibilityUtils.setClickAnnouncement(view, context.getResources().getString(com.vivo.base_library.R.string.vivo_magazine_box_not_checked));
        }
    }

    /**
     * Runs for every dismissal, including back or outside taps where no button set
     * clickedButtonText. The reasons are evaluated before the callback hears of the dismissal.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        submitCloseReasons();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * The label is recorded first because dismissing the sheet triggers onDialogDismissed(), which
     * picks the report type from that label. Both buttons call onConfirm() and then dismiss; only
     * Submit also shows a success toast, and only when context is non-null.
     */
    private void onButtonClicked(View view) {
        if (view instanceof VButton) {
            try {
                this.clickedButtonText = String.valueOf(((VButton) view).getButtonTextView().getText());
            } catch (Exception e) {
                LogUtils2.error(LOG_TAG, "mOnClickListener :e " + e);
            }
        }
        if (view.getId() == R.id.bt_submit_and_close) {
            if (context != null) {
                if (callback != null) {
                    callback.onConfirm();
                }
                DialogUtils.safeDismissBottomSheet(this.dialog);
                ToastUtil2.showToastResShort(context, R.string.vivo_magazine_submit_success);
            }
        } else if (view.getId() == R.id.bt_close_directly) {
            if (callback != null) {
                callback.onConfirm();
            }
            DialogUtils.safeDismissBottomSheet(this.dialog);
        }
    }

    /**
     * Scans the rows for a checked checkbox and stops at the first one found; rows without that
     * checkbox id are skipped. With no rows, Submit stays disabled.
     */
    private void updateSubmitState() {
        boolean hasChecked = false;
        
        for (int i = 0; i < reasonsContainer.getChildCount(); i++) {
            View itemView = reasonsContainer.getChildAt(i);
            CheckBox checkBox = itemView.findViewById(R.id.close_reason_checkbox);
            if (checkBox != null && checkBox.isChecked()) {
                hasChecked = true;
                break;
            }
        }

        submitButton.setEnabled(hasChecked);
    }

    private final View.OnClickListener clickListener = this::onButtonClicked;
    /**
     * Opens the free-text dialog for the other reason; a null checkbox makes it return without
     * doing anything.
     */
    private void showOtherReasonsDialog(CheckBox checkBox) {
        if (checkBox == null) {
            return;
        }
        // The free-text dialog shares getOtherReasonTag() as its MemoryCache key. The text it saves
        // is read back below under the same key.
        CloseOtherReasonsDialog closeOtherReasonsDialog = new CloseOtherReasonsDialog(context, getOtherReasonTag(), new CloseCallback() {
            // Holds the OK label once onConfirm() fires. onDismiss() treats an empty value as
            // cancel and clears it afterwards.
            String buttonText = "";
            @Override
            public void onConfirm() {
                buttonText = context.getResources().getString(R.string.ok);
            }

            @Override
            public void onDismiss() {
                String closeOtherReason = (String) MemoryCache.get(getOtherReasonTag());
                LogUtils2.debug(LOG_TAG, "showOtherReasonsDialog.onDismiss: ,closeOtherReason:" + closeOtherReason);
                // The row is checked only for non-empty text of at most 200 characters; a null,
                // empty or 201-character text leaves it unchecked, and either call updates Submit
                // through the checked listener.
                if (!TextUtils.isEmpty(closeOtherReason) && closeOtherReason.length() <= 200) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                if (TextUtils.isEmpty(buttonText)) {
                    buttonText = context.getResources().getString(R.string.vivo_keyguard_magazine_dialog_cancel);
                }
                String buttonTypeStr;
                // The report type is "9" when the dialog was confirmed with OK and "2" otherwise.
                // For example, dismissing without OK sets buttonText to the cancel label, which
                // gives "2".
                if (buttonText != null && buttonText.equals(context.getResources().getString(R.string.ok))) {
                    buttonTypeStr = "9";
                } else {
                    buttonTypeStr = "2";
                }
                onReasonsSubmitted(buttonTypeStr, closeOtherReason);
                buttonText = "";
            }
        });
        closeOtherReasonsDialog.showDialog();
        // Called right after the free-text dialog is shown so that subclasses can report the page.
        onShown();
    }

    /**
     * Hook for the free-text dialog's outcome; it is empty here.
     */
    protected void onReasonsSubmitted(String buttonType, String closeOtherReason) {
    }

    /**
     * Joins the tags of the checked rows with "|" in row order; for example, rows tagged A and C
     * give "A|C". hasOther records whether the other-reasons row is among them.
     */
    private void submitCloseReasons() {
        StringBuilder closeReason = new StringBuilder();
        boolean hasOther = false;

        for (int i = 0; i < reasonsContainer.getChildCount(); i++) {
            View itemView = reasonsContainer.getChildAt(i);
            CheckBox checkBox = itemView.findViewById(R.id.close_reason_checkbox);
            if (checkBox != null && checkBox.isChecked()) {
                if (closeReason.length() > 0) {
                    closeReason.append("|");
                }
                closeReason.append(checkBox.getTag());
                if (context.getResources().getString(R.string.vivo_magazine_close_reason_others).equals(checkBox.getTag())) {
                    hasOther = true;
                }
            }
        }
        // "2" stays the type when the dismissal came from no known button.
        String buttonTypeStr = "2";
        boolean isSubmitReason;
        LogUtils2.debug(LOG_TAG, "summitCloseReasons: ,sb:" + closeReason);
        // 仅在点击提交按钮时上报所选原因
        if (!TextUtils.isEmpty(this.clickedButtonText)) {
            // Matches the recorded label against the current button labels. Submit gives "4" and
            // sends the reasons; Close directly gives "3" and sends empty reasons. If both labels
            // were equal, the Submit branch would be taken.
            if (this.clickedButtonText.equals(String.valueOf(this.submitButton.getButtonTextView().getText()))) {
                buttonTypeStr = "4";
                isSubmitReason = true;
            } else if (this.clickedButtonText.equals(String.valueOf(this.closeDirectlyButton.getButtonTextView().getText()))) {
                buttonTypeStr = "3";
                isSubmitReason = false;
            } else {
                isSubmitReason = false;
            }
        } else {
            isSubmitReason = false;
        }

        // The free-text reason from MemoryCache is passed only when reasons are submitted and the
        // other-reasons row is checked; otherwise an empty string is passed.
        boolean isOtherReasons = isSubmitReason && hasOther;
        this.onSubmit(buttonTypeStr, isSubmitReason ? closeReason.toString() : "", isOtherReasons ? (String) MemoryCache.get(getOtherReasonTag()) : "");
        // Cleared so that a later dismissal of a rebuilt sheet does not reuse this button.
        this.clickedButtonText = "";
    }

    /**
     * Hook called once per dismissal with the computed button type and reasons; it is empty here.
     */
    protected void onSubmit(String buttonType, String closeReasons, String closeOtherReason) {
    }
    protected void onShown() {
    }

    /**
     * Calls within 800 ms of the previous accepted call, across all instances, are ignored.
     * Math.abs also covers a clock set backwards; for example, a current time 500 ms earlier than
     * lastShowTime is ignored too.
     */
    public void show() {
        long currentTime = System.currentTimeMillis();
        long diffTime = Math.abs(currentTime - lastShowTime);

        // 防止短时间内重复弹出
        if (diffTime < 800L) {
            LogUtils2.info(LOG_TAG, "show too fast.");
            return;
        }
        lastShowTime = System.currentTimeMillis();

        // Dismisses any sheet left from an earlier show() before buildDialog() replaces the dialog
        // and view fields.
        DialogUtils.safeDismissBottomSheet(this.dialog);
        buildDialog();
        DialogUtils.safeShowBottomSheet(this.dialog);
    }

    /**
     * Key under which the free-text reason is read, both after the free-text dialog closes and in
     * submitCloseReasons() when the other-reasons row is checked.
     */
    protected abstract String getOtherReasonTag();
    /**
     * Called once from initViews(); implementations add their rows with addReasonItem() in display
     * order.
     */
    protected abstract void addReasonItems();

    /**
     * id is a string resource whose text becomes both the row title and the checkbox tag;
     * submitCloseReasons() joins the tag and compares it with the other-reasons text. On newer
     * ROMs the first row gets 4 dp of top padding and the last gets 4 dp of bottom padding with no
     * divider. If isfirst and isLast are both true, only the top padding applies.
     */
    protected void addReasonItem(int id, boolean isOther, boolean isfirst, boolean isLast) {
        View itemView = LayoutInflater.from(context)
                .inflate(BuildFeatures.isRomAtLeast15() ? R.layout.vivo_magazine_dialog_close_reasaon_item_os5 : R.layout.vivo_magazine_dialog_close_reasaon_item, null);
        itemView.setBackground(new VBeldeDex(context));
        CheckBox checkBox = itemView.findViewById(R.id.close_reason_checkbox);
        VListContent vListContent = itemView.findViewById(R.id.close_reason_text);
        if (vListContent.getTitleView() != null) {
            vListContent.getTitleView().setPadding(0,0,0,0);
        }
        if (BuildFeatures.isRomAtLeast15()) {
            if (isfirst) {
                itemView.setPadding(0, DensityUtil.dpToPx(context, 4.0F), 0, 0);
            } else if (isLast) {
                itemView.setPadding(0, 0, 0, DensityUtil.dpToPx(context, 4.0F));
                vListContent.showDividerLine(false, false);
            }
            vListContent.setMarginStart(DensityUtil.dpToPx(context, 18.0F));
            vListContent.setMarginEnd(DensityUtil.dpToPx(context, 14.0F));
        }
        vListContent.setTitle(context.getResources().getString(id));


        checkBox.setTag(context.getResources().getString(id));
        if (isOther) {
            vListContent.setWidgetType(2);
        }
        checkBox.setOnCheckedChangeListener((c, b) -> onReasonCheckedChanged(c, b));
        // Tapping anywhere on the row goes through onReasonItemClicked() instead of the checkbox's
        // own toggle.
        itemView.setOnClickListener(v -> onReasonItemClicked(id, checkBox, itemView, v));
        TextStyleUtils.applyTextStyle(context, vListContent.getTitleView(), 4);
        reasonsContainer.addView(itemView);
    }

}
