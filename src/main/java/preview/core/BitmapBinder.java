/*
 * A Binder subclass that holds one Bitmap reference, which callers read and replace through its
 * getter and setter.
 */
package preview.core;

import android.graphics.Bitmap;
import android.os.Binder;

public final class BitmapBinder extends Binder {
    private Bitmap bitmap;

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
