/*
 * Holds display data for one menu entry and can render its icon drawable into a bitmap.
 */
package magazine.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.magazine.ui.ImageUtilProxy;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.LogUtils2;

public abstract class BaseItem {

    public CharSequence topicName;
    public int itemType;
    public Drawable icon;
    public Drawable placeholder;

    /**
     * Draws with the application from AppContextHolder; a null icon, or any exception from
     * ImageUtilProxy.createIconBitmapCompat, gives null, and the exception is logged with
     * topicName.
     */
    public Bitmap redrawBitmap(Context context) {
        try {
            return icon != null ? ImageUtilProxy.createIconBitmapCompat(AppContextHolder.getApplication(), icon, true) : null;
        } catch (Exception e) {
            LogUtils2.error("BaseItem", "redrawBitmap, topicName=" + topicName + ", exception:" + e.getMessage());
        }
        return null;
    }
}
