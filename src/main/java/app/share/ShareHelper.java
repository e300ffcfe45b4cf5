package app.share;

import android.app.Activity;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.preview_module.pager.helper.PreviewShareHelper;

/**
 * The end of a share screen that the preview started for a result: the request code names the
 * platform (web.share.ShareTargetTypes: "1" WeChat friend, "2" WeChat moment), and the share is
 * reported as done to the activity's share result listener, as PreviewShareHelper reports its own.
 */
public class ShareHelper {
    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void handleResult(String shareType) {
        LogUtils2.info("ShareHelper", "handleResult: " + shareType);
        if (activity instanceof PreviewShareHelper.ShareResultListener) {
            ((PreviewShareHelper.ShareResultListener) activity).onShareFinished("1", NumberUtil.parseIntOrDefault(shareType, 6));
        }
    }
}
