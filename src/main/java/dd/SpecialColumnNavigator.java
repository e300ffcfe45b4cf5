package dd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.column.SpecialColumnDetailActivityForUI;

/**
 * Opens a special column's image pages (SpecialColumnDetailActivityForUI) from the column's list
 * page. The column the caller shows (its "topic_id" and "topic_title" extras) goes along with the
 * given extras, so the pages show that column's images from the chosen position on.
 */
public class SpecialColumnNavigator {
    private static final String TAG = "SpecialColumnNavigator";
    private final Context mContext;

    public SpecialColumnNavigator(Context context) {
        mContext = context;
    }

    public void navigate(Activity from, Bundle extras, int requestCode) {
        Intent intent = new Intent(mContext, SpecialColumnDetailActivityForUI.class);
        Intent source = from.getIntent();
        if (source != null) {
            intent.putExtra("topic_id", source.getIntExtra("topic_id", -1));
            intent.putExtra("topic_title", source.getStringExtra("topic_title"));
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        try {
            from.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtils2.error(TAG, "navigate: " + e);
        }
    }
}
