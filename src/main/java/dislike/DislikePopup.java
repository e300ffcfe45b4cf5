/*
 * Builds a focusable popup from the dislike layout and binds each reason view found there as a
 * DislikeOption that a tap toggles. The confirm button reports the selected reasons and then tells
 * the listener. Call setAdInfo and setListener before the user can confirm, because confirm reads
 * adInfo to match each chosen option's dislike type. The confirmed flag is the only state the
 * confirm path shares with the dismiss listener, and that listener reports a cancel only while the
 * flag is unset.
 */
package dislike;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.button.VButton;
import com.vivo.base_library.beans.FlowAdInfo;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.dialogs.DislikeOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed ad's dislike choice as a popup over the page (ScrollStateUtils.shouldUsePopupDislike),
 * with the same reasons, confirm and callbacks as DislikeDialogAndroidX. A dismiss without confirm
 * (a touch outside, back) is a cancel.
 */
public class DislikePopup {
    private static final String TAG = "DislikePopup";
    private final Context context;
    private final PopupWindow popupWindow;
    private final List<DislikeOption> options = new ArrayList<>();
    private VButton confirmButton;
    private FlowAdInfo adInfo;
    private Listener listener;
    private boolean confirmed;

    public interface Listener {
        void onCancel();

        void onDislikeConfirmed();

        void onReportDislike(String dislikeUrl, String reasons);
    }

    public DislikePopup(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.vivo_magazine_ad_dislike, null);
        // The fourth argument makes the popup focusable, so it takes key events and Back closes
        // it; with outside touches enabled, a tap outside closes it too, and both go through the
        // dismiss listener.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            // A close after confirm sets the flag is not a cancel; a listener added after show is
            // still seen, because the field is read when the dismiss happens.
            if (!confirmed && listener != null) {
                listener.onCancel();
            }
        });
        bindOptions(contentView);
    }

    public void setAdInfo(FlowAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Centred over the page's window; nothing shows without an activity to hold it. */
    public void show() {
        // A context that is not an Activity, or one that is finishing, has no window to attach to,
        // so the popup is logged and not shown.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            LogUtils.w(TAG, "no activity to show over: " + context);
            return;
        }
        // The popup is placed at the centre of the activity's decor view, with no offset.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void bindOptions(View contentView) {
        int[] reasonIds = {R.id.feedback_looked, R.id.feedback_bad, R.id.feedback_yellow, R.id.feedback_fake};
        for (int reasonId : reasonIds) {
            TextView textView = contentView.findViewById(reasonId);
            // A reason id missing from the layout is skipped, so options can hold fewer than the
            // four listed reasons.
            if (textView == null) {
                continue;
            }
            final DislikeOption option = new DislikeOption();
            option.setTextView(textView);
            textView.setOnClickListener(v -> {
                option.toggle();
                option.updateView();
                updateConfirmText();
            });
            options.add(option);
        }
        confirmButton = contentView.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(v -> confirm());
    }

    /**
     * The label reads "ok" while at least one reason is selected and the no-interest text when
     * none is; for example, picking one reason and then unpicking it brings back the no-interest
     * text.
     */
    private void updateConfirmText() {
        for (DislikeOption option : options) {
            if (option.isSelected()) {
                confirmButton.setText(VResUtils.getString(context, R.string.ok));
                return;
            }
        }
        confirmButton.setText(VResUtils.getString(context, R.string.vivo_magazine_ad_dislike_no_interest));
    }

    /** Reports the chosen reasons' keys with the first chosen reason's URL, then confirms. */
    private void confirm() {
        // The flag is set before the listener is called, so a dismiss that the listener triggers
        // is not reported as a cancel.
        confirmed = true;
        StringBuilder keys = new StringBuilder();
        String url = "";
        for (DislikeOption option : options) {
            if (!option.isSelected()) {
                continue;
            }
            option.matchDislikeType(adInfo);
            // The keys are joined with commas and no leading comma: picked options with keys a and
            // b give "a,b".
            keys.append(keys.length() == 0 ? "" : ",").append(option.getKey());
            // The URL comes from the first selected option whose URL is not empty; later options
            // add only their keys.
            if (TextUtils.isEmpty(url)) {
                url = option.getDislikeUrl();
            }
        }
        if (listener != null) {
            // With no URL, nothing is reported, but onDislikeConfirmed is still called, even when
            // no reason was picked.
            if (!TextUtils.isEmpty(url)) {
                listener.onReportDislike(url, keys.toString());
            }
            listener.onDislikeConfirmed();
        }
    }
}
