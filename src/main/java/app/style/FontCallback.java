/*
 * Reports a retrieved Typeface with a flag, or an integer failure code.
 */
package app.style;

import android.graphics.Typeface;

public abstract class FontCallback {
    public abstract void onFontRetrieved(Typeface typeface, boolean z);

    public abstract void onRetrievalFailed(int i);
}
