/*
 * Serves one snapshot of a View over binder. getBitmap draws the view at its measured size into a
 * new ARGB_8888 bitmap, then forgets the view, so later calls return null until setView supplies
 * another.
 */
package callback2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.IMSBitmap;

/**
 * lock preview bitmap callback
 */
public final class PreviewBitmapProvider extends IMSBitmap.Stub {

    private View view;

    public PreviewBitmapProvider(View view) {
        this.view = view;
    }

    @Override
    public Bitmap getBitmap() {
        if (view != null) {
            try {
                // A view with zero measured width or height makes createBitmap throw; the catch
                // logs it, keeps the view and returns null.
                Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                        view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
                LogUtils2.info("PreviewShowBitmapCallback", "PreviewShowBitmapCallback return bitmap");
                view = null;
                return bitmap;
            } catch (Exception e) {
                LogUtils2.error("PreviewShowBitmapCallback", "doKeyguard getBitmap error:" + e);
            }
        }
        return null;
    }

    public final void setView(View view) {
        this.view = view;
    }
}
