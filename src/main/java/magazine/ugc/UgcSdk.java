/*
 * Single entry point for the UGC module: a lazily created singleton that owns one video handler
 * wrapper. In init it brings up ZenveNix, the ad SDK and the ad config before attaching the
 * handler and the host's callback. UgcSdkCallback is how the host answers jump, report,
 * privacy-dialog, feedback and playback questions from the module.
 */
package magazine.ugc;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.ads.VivoAdSdkInstance;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.VConfig;
import com.quadedor.vv.export.ZenveNix;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.listener.PrivacyDialogCloseListener;
import com.vivo.base_library.AppContextHolder;
import permission.NetPermissionHelper;

import java.util.List;
import java.util.Map;

public class UgcSdk {
    /**
     * volatile lets a thread that skips the lock in getInstance see a fully constructed instance.
     */
    private static volatile UgcSdk instance;
    /**
     * Created once with the singleton, so repeated init calls attach the same wrapper.
     */
    private final UgcVideoHandlerWrapper smallVideoHandler;
    private UgcSdk() {
        smallVideoHandler = new UgcVideoHandlerWrapper();
    }
    public static UgcSdk getInstance() {
        if (instance == null) {
            synchronized (UgcSdk.class) {
                if (instance == null) {
                    instance = new UgcSdk();
                }
            }
        }
        return instance;
    }

    /**
     * ZenveNix is initialised first, then the ad SDK, then the ad config, and only then is the
     * handler attached. The callback is set after initSmallVideoHandler, so early events may see
     * no callback.
     */
    public void init(UgcSdkCallback call) {
        // Read once per init, and the flag both grants protocol access and decides whether
        // main-thread tasks run. A permission granted later only takes effect on the next init.
        boolean agreed = NetPermissionHelper.hasPermission();
        // The module's config (api/list/config) is fetched in init's main-thread tasks, once the user agreed.
        VConfig config = new VConfig.Builder().context(AppContextHolder.getApplication())
                .debug(false).setCustomizeToast(true).setProtocolAccess(agreed).needTaskInMain(agreed).build();
        ZenveNix.getInstance().init(config);
        //init广告sdk
        VivoAdSdkInstance.getInstance().init(AppContextHolder.getApplication(), "UgcSdkInitTask");
        //init广告sdk 配置
        UgcAdConfigHelper ugcAdConfigHelper = new UgcAdConfigHelper();
        // Returns early when there is no Application, leaving ZenveNix without an ads config
        // pushed from this path.
        ugcAdConfigHelper.initAdsConfig();
        //callback 绑定
        ZenveNix.getInstance().initSmallVideoHandler(smallVideoHandler);
        smallVideoHandler.setCallback(call);
    }

    public interface UgcSdkCallback {
        boolean interceptJump(final Activity activity, final ButtonClickListener listener, final String clickSource);
        void onJumpMagazineDetail(UgcSdkLikedInfo likedInfo, ImageView sharedView,
                                  String fromChannelId, ImageBean imageBean, String detailRefer, View pView);

        void onJumpMagazineDetail(List<UgcSdkDoubleColumnInfo> likedInfoListRefs, UgcSdkLikedInfo uInfo,
                                  ImageView shareView, String fromChannelId, ImageBean imageBean, String detailRefer, View pView);

        void report(int errorCode, Map<String, Object> params);
        void showPrivacyUpdateDialog(Activity activity, PrivacyDialogCloseListener listener);

        void onNegativeFeedback(UgcSdkDoubleColumnInfo vInfo, String activity);

        boolean isPlaybackAllowed();
    }

    public interface ButtonClickListener {
        void onButtonClick(int button);
    }
}
