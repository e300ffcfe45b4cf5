package app.webjs;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * Same bridge as JsColumnFeedHelper, except that getBasicInfo gives the page no data.
 */
public class NoBasicInfoColumnFeedHelper extends JsColumnFeedHelper {
    public NoBasicInfoColumnFeedHelper(ColumnFeedCallback callback, Context context) {
        super(callback, context);
    }

    @Override
    @JavascriptInterface
    public String getBasicInfo() {
        // The empty string is returned to JS without calling callback.getBasicInfo().
        return "";
    }
}
