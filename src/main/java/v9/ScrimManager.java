package v9;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.DimenUtil2;

/**
 * Puts a bottom scrim made from an image (its bottom colours fading out over 70 dp) behind the
 * text on that image, as the lock screen page does.
 */
public class ScrimManager {

    public void loadScrim(Bitmap bitmap, ViewProvider provider) {
        View view = provider.getView();
        if (view == null || bitmap == null) {
            return;
        }
        Drawable scrim = BitmapUtils.createBottomScrimDrawable(bitmap, DimenUtil2.dp2px(view.getContext(), 70.0f));
        view.setBackground(scrim);
    }
}
