package jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.column.MainPageActivityForLauncher;

/**
 * Opens the magazine's main page (the "more wonderful" card of a flow list leads there) with the
 * caller's extras, for a result under the caller's request code.
 */
public class MagazineJumper {
    private final Context context;

    public MagazineJumper(Context context) {
        this.context = context;
    }

    public void jump(Activity activity, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity != null ? activity : context, MainPageActivityForLauncher.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        try {
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtils2.error("MagazineJumper", "jump failed: " + e);
        }
    }
}
