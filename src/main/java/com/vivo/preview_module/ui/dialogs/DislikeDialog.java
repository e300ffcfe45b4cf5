/*
 * Presents four feedback reasons as toggleable text views plus a confirm button whose label
 * depends on whether any reason is selected. onCreateView builds the options through
 * createContentView, and the click listeners all capture the same list. Confirming walks that
 * list, matches each selected option against flowAdInfo, and collects its key and the first
 * non-empty dislike URL. onActivityCreated positions the window. Back and outside touches cancel
 * the dialog, and its onCancel override has an empty body.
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
import com.vivo.preview_module.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends DialogFragment {

    private View rootView;
    private FlowAdInfo flowAdInfo;
    private VButton confirmButton;

    /**
     * Builds one DislikeOption per reason id found in the layout; every click listener shares the
     * list, so each toggle re-checks the confirm label against all options.
     */
    private void bindFeedbackItems(View contentView) {
        List<DislikeOption> dislikeOptions = new ArrayList<>();
        int[] reasonIds = {R.id.feedback_looked, R.id.feedback_bad, R.id.feedback_yellow, R.id.feedback_fake};
        for (int reasonId : reasonIds) {
            TextView textView = contentView.findViewById(reasonId);
            // An id missing from the layout is skipped, so the list may hold fewer than four
            // options.
            if (textView == null) continue;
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
        confirmButton.setOnClickListener(v -> {
            reportSelectedFeedback(dislikeOptions);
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
        // Positioning is skipped when the dialog or its window does not exist yet.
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
        // y is measured from the top: half the space left after the window's current height, minus
        // 28dp; e.g. a 2400 px screen, a 600 px height and 3 px per dp give (2400 - 600) / 2 - 84
        // = 816.
        layoutParams.y = (CommonUtil2.getScreenSize(context)[1] - layoutParams.height) / 2
            - DimenUtil2.dpToPx(context, 28f);
        window.setAttributes(layoutParams);
    }

    /**
     * Walks the options in order; for each selected one it matches the option against flowAdInfo,
     * appends its key and keeps the first non-empty dislike URL, while null or unselected entries
     * are skipped.
     */
    private void reportSelectedFeedback(List<DislikeOption> dislikeOptions) {
        StringBuilder feedbackCodes = new StringBuilder();
        String apiUrl = "";
        for (int i = 0; i < dislikeOptions.size(); i++) {
            DislikeOption option = dislikeOptions.get(i);
            if (option == null || !option.isSelected()) continue;
            option.matchDislikeType(flowAdInfo);
            feedbackCodes.append(option.getKey());
            if (i != dislikeOptions.size() - 1) {
                feedbackCodes.append(",");
            }
            if (TextUtils.isEmpty(apiUrl)) {
                apiUrl = option.getDislikeUrl();
            }
        }
        if (!TextUtils.isEmpty(apiUrl)) return;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        if (dialog != null) {
            // Both the back key and touches outside cancel the dialog.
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
            // FEATURE_NO_TITLE must come before the content view is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    private void updateConfirmButtonText(List<DislikeOption> dislikeOptions) {
        // Called from option clicks; does nothing when the confirm button is not bound.
        if (confirmButton == null) return;
        // The first selected option found switches the label to OK; with none selected, the
        // no-interest text is shown.
        for (int i = 0; i < dislikeOptions.size(); i++) {
            DislikeOption option = dislikeOptions.get(i);
            if (option != null && option.isSelected()) {
                confirmButton.setText(VResUtils.getString(getContext(), R.string.ok));
                return;
            }
        }
        confirmButton.setText(VResUtils.getString(getContext(), R.string.vivo_magazine_ad_dislike_no_interest));
    }


    public interface DislikeCallback{}
}
