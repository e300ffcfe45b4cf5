package detail;

import android.app.Activity;

import com.quadedor.vv.small.ugcsdk.UgcSdkSmallMainDetailActivity;

/**
 * How the feed's back button leaves a main detail page.
 */
public class DetailCloseHelper {

    /**
     * A main detail page in its own activity (opened through the export route) closes by finishing
     * it; one embedded in the host's page leaves the closing to the host.
     */
    public static boolean shouldFinishActivity(Activity activity, boolean isMainDetailPage) {
        return isMainDetailPage && activity instanceof UgcSdkSmallMainDetailActivity;
    }
}
