/*
 * Shows four toggleable dislike reasons and a confirm button, and passes the outcome to a
 * DislikeCallback. The caller supplies the ad through setAdInfo and the callback through
 * setListener before the user confirms. onCreateView removes the title and builds the options, and
 * onActivityCreated positions the window. On confirm, the selected keys and the first dislike URL
 * go out through onReportDislike, then onDislikeConfirmed is called, and a cancel calls onCancel.
 * Without a listener, none of these calls leaves the dialog.
 */
package com.vivo.preview_module.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.button.VButton;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.FlowAdInfo;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.preview_module.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialogAndroidX extends DialogFragment {

    private View rootView;
    private VButton confirmButton;
    /**
     * Passed to each selected option on confirm; set through setAdInfo.
     */
    private FlowAdInfo flowAdInfo;
    /**
     * Receives report, confirm and cancel events; every call to it is guarded against null.
     */
    private DislikeCallback listener;

    public void setAdInfo(FlowAdInfo adInfo) {
        flowAdInfo = adInfo;
    }

    public void setListener(DislikeCallback listener) {
        this.listener = listener;
    }

    private void bindFeedbackItems(View contentView) {
        List<DislikeOption> dislikeOptions = new ArrayList<>();
        // The order of these ids fixes the order of keys in the reported string.
        int[] reasonIds = {R.id.feedback_looked, R.id.feedback_bad, R.id.feedback_yellow, R.id.feedback_fake};
        for (int reasonId : reasonIds) {
            TextView textView = contentView.findViewById(reasonId);
            if (textView == null) continue;
            // The text style is applied only while a context is available.
            if (getContext() != null) {
                TextStyleUtils.applyTextStyle(getContext(), textView, 5);
            }
            DislikeOption option = new DislikeOption();
            option.setTextView(textView);
            textView.setOnClickListener(v -> {
                option.toggle();
                option.updateView();
                updateConfirmButtonText(dislikeOptions);
            });
            dislikeOptions.add(option);
        }

        confirmButton = contentView.findViewById(R.id.confirm);
        // The report runs before onDislikeConfirmed, so the listener sees the reasons before the
        // confirmation.
        confirmButton.setOnClickListener(v -> {
            reportSelectedFeedback(dislikeOptions);
            if (listener != null) {
                listener.onDislikeConfirmed();
            }
        });

    }

    private View createContentView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.vivo_magazine_ad_dislike, null);
        bindFeedbackItems(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adjustDialogPosition();
    }

    private void adjustDialogPosition() {
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        applyCenteredPosition(window);
    }

    private void applyCenteredPosition(Window window) {
        Context context = AppContextHolder.getApplication();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // y is measured from the top; e.g. a 2400 px screen, a window height of 600 px and 3 px
        // per dp give y = (2400 - 600) / 2 - 84 = 816.
        layoutParams.y = (CommonUtil2.getScreenSize(context)[1] - layoutParams.height) / 2
            - DimenUtil2.dpToPx(context, 28f);
        window.setAttributes(layoutParams);

    }

    /**
     * Joins the keys of the selected options with commas, in list order, and takes the URL of the
     * first selected option that has one; e.g. with the second and fourth options selected and
     * only the fourth having a URL, the listener gets that URL and "k2,k4".
     */
    private void reportSelectedFeedback(List<DislikeOption> dislikeOptions) {
        StringBuilder feedbackCodes = new StringBuilder();
        String apiUrl = "";
        for (int i = 0; i < dislikeOptions.size(); i++) {
            DislikeOption option = dislikeOptions.get(i);
            if (option == null || !option.isSelected()) continue;
            // Matching runs before the key and URL are read from the option.
            option.matchDislikeType(flowAdInfo);
            // A comma goes before each key after the first, so the string never ends with one.
            if (feedbackCodes.length() > 0) {
                feedbackCodes.append(",");
            }
            feedbackCodes.append(option.getKey());
            if (TextUtils.isEmpty(apiUrl)) {
                apiUrl = option.getDislikeUrl();
            }
        }
        // Nothing is reported when no selected option has a URL, including when none is selected.
        if (!TextUtils.isEmpty(apiUrl) && listener != null) {
            listener.onReportDislike(apiUrl, feedbackCodes.toString());
        }
    }


    /** A cancel (back or a touch outside) goes to the listener, which takes the dialog away. */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        if (dialog != null) {
            // Back and outside touches are enabled so that onCancel can fire.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        requestNoTitle();
        rootView = createContentView();
        return rootView;
    }

    private void requestNoTitle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // FEATURE_NO_TITLE is requested before the view is created.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    private void updateConfirmButtonText(List<DislikeOption> dislikeOptions) {
        if (confirmButton == null) return;
        // Stops at the first selected option; otherwise falls back to the no-interest label.
        for (int i = 0; i < dislikeOptions.size(); i++) {
            DislikeOption option = dislikeOptions.get(i);
            if (option != null && option.isSelected()) {
                confirmButton.setText(VResUtils.getString(getContext(), R.string.ok));
                return;
            }
        }
        confirmButton.setText(VResUtils.getString(getContext(), R.string.vivo_magazine_ad_dislike_no_interest));
    }

    public interface DislikeCallback {
        void onCancel();

        void onDislikeConfirmed();

        /** The first chosen reason's dislike URL and the chosen reasons' keys. */
        void onReportDislike(String dislikeUrl, String reasons);
    }
}
