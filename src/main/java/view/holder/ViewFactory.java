package view.holder;

import android.content.Context;
import android.view.View;

/**
 * createView always returns null here; callers must handle a null view.
 */
public abstract class ViewFactory {
    public static View createView(Context context, String name, int x, int y) {
        return null;
    }
}
