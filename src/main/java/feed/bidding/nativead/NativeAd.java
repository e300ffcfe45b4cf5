/*
 * Contract for a native ad response. It offers accessors for type, material mode, text, icon,
 * image and video data, and calls that bind the ad to host views and click targets. It also takes
 * a customized download listener, exposes the underlying ADModel, and has destroy.
 * AbstractNativeAd implements it and leaves bindAdView empty.
 */
package feed.bidding.nativead;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.bidding.NativeResponseCoupon;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.interaction.CustomizedDownloadListener;
import com.vivo.adsdk.common.model.ADModel;

import java.util.List;
import java.util.Map;

public interface NativeAd extends NativeResponseCoupon {

    int getAdType();

    int getMaterialMode();

    boolean isAppAd();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getSource();

    String getVideoUrl();

    int getVideoDuration();

    int[] getVideoDimensions();

    List<String> getImgUrl();

    void bindAdView(ViewGroup v, Map viewMap, Map extraInfo, ImmersiveParams immersiveParams);

    void bindImgViews(ViewGroup v, List viewList, List img, ImmersiveParams immersiveParams, FrameLayout.LayoutParams iconLayoutParams);

    void bindClickViews(ViewGroup v, List views);

    void destroy();

    String getAppName();

    void setCustomizedDownloadListener(CustomizedDownloadListener customizedDownloadListener);

    ADModel getADModel();

}
