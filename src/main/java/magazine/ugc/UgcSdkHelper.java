/*
 * Thin bridge to ZenveNix: attachContext passes the Application straight through, and
 * jumpToUploader packs its arguments into a FragmentParam and asks ZenveNix to open the uploader
 * page.
 */
package magazine.ugc;

import android.app.Application;
import android.content.Context;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.export.ZenveNix;
import com.vivo.base_library.utils.LogUtils2;

public class UgcSdkHelper {
    public static void attachContext(Application application) {
        ZenveNix.getInstance().attachContext(application);
    }

    public void jumpToUploader(Context context, String uploaderId, String videoId,
                               String uploaderSource, boolean blockLowQualityWorks, String hostEntrance) {
        // A null context only logs and returns, so the caller gets no signal that nothing opened.
        if (context == null) {
            LogUtils2.error("UgcSdkHelper", "onJumpUploader context == null.");
            return;
        }
        LogUtils2.debug("UgcSdkHelper", "onJumpUploader:,uploaderId:" + uploaderId +
                ",videoId:" + videoId + ",uploaderSource:" +
                uploaderSource + ",fromMagazineSlide:" + blockLowQualityWorks + ",hostEntrance:" + hostEntrance);
        FragmentParam param = new FragmentParam();
        param.uploaderId = uploaderId;
        param.videoId = videoId;
        param.uploaderSource = uploaderSource;
        param.blockLowQualityWorks = blockLowQualityWorks;
        param.hostEntrance = hostEntrance;
        // An Exception from the jump is logged and swallowed, so a failed navigation does not
        // reach the caller.
        try {
            ZenveNix.getInstance().onJumpUploader(context, param);
        } catch (Exception e) {
            LogUtils2.error("UgcSdkHelper", "onJumpUploader:,Exception:" + e);
        }
    }
}
