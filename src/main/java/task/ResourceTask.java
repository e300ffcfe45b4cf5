package task;

import android.text.TextUtils;

import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.net.request.AdFileRequest;
import com.vivo.adsdk.common.util.MD5Util;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import feed.bidding.nativead.NativeAd;

/**
 * Stores a bidding ad's pictures, icon and video in the native-express material cache (the one
 * the list views load from locally), one after another on the calling thread; a resource already
 * stored is not fetched again. The listener hears each stored resource, then completion.
 */
public class ResourceTask implements Callable<Boolean> {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_ICON = 2;
    public static final int TYPE_VIDEO = 3;

    private final boolean onlyWifi;
    private final NativeAd ad;
    private final ResourceTaskListener listener;

    public ResourceTask(boolean onlyWifi, NativeAd ad, ResourceTaskListener listener) {
        this.onlyWifi = onlyWifi;
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public Boolean call() {
        boolean stored = true;
        List<String> images = ad.getImgUrl();
        if (images != null) {
            for (String url : images) {
                stored &= store(url, TYPE_IMAGE);
            }
        }
        stored &= store(ad.getIconUrl(), TYPE_ICON);
        stored &= store(ad.getVideoUrl(), TYPE_VIDEO);
        if (listener != null) {
            listener.onComplete(ad);
        }
        return stored;
    }

    private boolean store(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String path = MaterialDownload.getPath(url, false, true);
        File file = TextUtils.isEmpty(path) ? AdFileRequest.from(onlyWifi).setIsSpareAd(false)
                .setFileName(MD5Util.md5Encode(url)).setIsNativeExpress(true).requestGet().setUrl(url).call()
                : new File(path);
        if (file == null) {
            return false;
        }
        if (listener != null) {
            listener.onProgress(ad, type, file.length());
        }
        return true;
    }
}
