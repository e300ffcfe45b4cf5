package dialog;

import android.app.Activity;
import android.app.Dialog;

import com.torviria.widget.dialog.VDialog;
import com.vivo.preview_module.R;

/**
 * Asks the user to confirm turning a recommendation off: the close button confirms, the cancel button or going
 * back keeps it on; either way the callback hears of the dismissal too.
 */
public class RecommendConfirmDialog {

    public interface Callback {
        void onConfirm();

        void onDismiss();

        void onCancel();
    }

    private final Activity activity;
    private final Callback callback;
    private Dialog dialog;

    public RecommendConfirmDialog(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        if (dialog == null) {
            VDialog.Builder builder = new VDialog.Builder(activity, -2);
            builder.setTitle(activity.getString(R.string.vivo_magazine_settings_recommend_dynamic_image));
            builder.setPositiveButton(activity.getString(R.string.vivo_magazine_close), (d, which) -> callback.onConfirm());
            builder.setNegativeButton(activity.getString(R.string.cancel), (d, which) -> callback.onCancel());
            builder.setOnCancelListener(d -> callback.onCancel());
            builder.setOnDismissListener(d -> callback.onDismiss());
            dialog = builder.create();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
