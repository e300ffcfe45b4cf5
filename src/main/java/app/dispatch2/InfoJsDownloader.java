/*
 * Web-page bridge that behaves like its parent, except that the device-info call returns the
 * host's extended device info.
 */
package app.dispatch2;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class InfoJsDownloader extends JsDownloader {

    public InfoJsDownloader(Host host, Context context) {
        super(host, context);
    }


    @Override
    @JavascriptInterface
    public String getDeviceInfo() {
        return host.getExtendedDeviceInfo();
    }

}
