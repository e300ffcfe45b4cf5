/*
 * Static checks that classify ad items and videos by type codes, file flags and bidding flags,
 * plus helpers that split comma-separated material URLs into lists. Most predicates build on
 * hasFileMaterial, so a change there shifts isPlainVideoItem, isBiddingVideoAd, hasPlayableVideo,
 * isImageFileAd, isSpecialFileAd and getAdDuration together. The only instance state is three
 * audio URLs read by getRandomAudioUrl through the lazily created singleton.
 */
package com.quadedor.vv.online.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.AppInstallUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.model.ImageInfo;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import ad.bridge.AdBidCache;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdsHelper {
    private final String defaultAudioUrl = "https://media.example/ads/0690671d1176430bacd669475800f793.mp3";

    private final String secondAudioUrl = "https://media.example/ads/397db0032ccf469ca0a872be3f9aa21e.mp3";

    /**
     * Candidates indexed 0 to 2 by getRandomAudioUrl; the two named fields fill slots 1 and 2.
     */
    private String audioUrls[]={"https://media.example/ads/02abcdd03b34424aa24e62c84703423f.mp3",
      defaultAudioUrl , secondAudioUrl};

    private static AdsHelper instance;

    private AdsHelper() {
    }

    /**
     * Creates the instance on first call; the second null check inside the class lock stops a
     * thread that waited on the lock from creating another.
     */
    public static AdsHelper getInstance() {
        if (instance == null) {
            synchronized (AdsHelper.class) {
                if (instance == null) {
                    instance = new AdsHelper();
                }
            }
        }
        return instance;
    }

    public static boolean isAdVideo(@Nullable OnlineVideo video) {
        return video != null && video.isAdsType();
    }

    /**
     * True only for a non-null model whose video type is not an image ad type and whose ad has no
     * file material; a null ad counts as no material.
     */
    public static boolean isPlainVideoItem(@Nullable SmallVideoDetailPageItem model) {
        if (model == null || model.video == null) {
            return false;
        }
        final OnlineVideo video = model.video;
        return !isImageAdType(video.type) && !hasFileMaterial(model.video.ad);
    }

    public static boolean isImageAdType(int adType) {
        // Codes grouped as image ad types; isPlainVideoItem and isImageFileAd both depend on this
        // set.
        return adType == 3
                || adType == 9
                || adType == 6
                || adType == 57
                ;
    }

    public static boolean hasFileAd(@Nullable OnlineVideo video) {
        return video != null && video.ad != null && hasFileMaterial(video.ad);
    }

    public static boolean hasFileMaterial(@Nullable AdsItem ad) {
        if (ad == null) {
            return false;
        }
        // A bidding ad (biddingAd 1) with no video or an empty video URL counts as file material
        // whatever its fileFlag; otherwise only the listed flags count. Example: biddingAd 1,
        // fileFlag 0, no video gives true; biddingAd 0, fileFlag 0 gives false.
        if (isBiddingAd(ad)) {
            if (ad.video == null || TextUtils.isEmpty(ad.video.videoUrl)) {
                return true;
            }
        }
        int flag = ad.fileFlag;
        return flag == 1 || flag == 2 || flag == 3 || flag == 4 || flag == 11 || flag == 13;
    }

    /**
     * Checks run in order and any failure returns false: biddingAd nonzero, no file material,
     * sIsPlayBiddingAdBySdk off, a video present, and its URL empty.
     */
    public static boolean isBiddingVideoAd(AdsItem ad) {
        if (ad == null) {
            return false;
        }
        if (ad.biddingAd == 0) {
            return false;
        }
        if (hasFileMaterial(ad)) {
            return false;
        }
        if (AdsItem.sIsPlayBiddingAdBySdk) {
            return false;
        }
        if (ad.video == null) {
            return false;
        }
        if (!StringUtils2.isEmpty(ad.video.videoUrl)) {
            return false;
        }
        return true;
    }

    /**
     * Playable means no file material plus a video with a non-empty URL.
     */
    public static boolean hasPlayableVideo(@Nullable AdsItem ad) {
        if (ad == null) {
            return false;
        }
        if (hasFileMaterial(ad)) {
            return false;
        }
        if (ad.video == null) {
            return false;
        }
        if (StringUtils2.isEmpty(ad.video.videoUrl)) {
            return false;
        }
        return true;
    }

    public static @Nullable
    String getEncodedThirdToken(String biddingId) {
        if (TextUtils.isEmpty(biddingId)) {
            return null;
        }
        // The bid info cached for this id must carry a thirdToken entry, or the result is null.
        final Map extData = AdBidCache.getInstance().getBidInfo(biddingId);
        if (extData == null || !extData.containsKey("thirdToken")) {
            return null;
        }
        String thirdToken = (String) extData.get("thirdToken");
        // The token is URL-encoded as UTF-8; a null token makes URLEncoder throw, which the catch
        // logs and turns into null.
        try {
            return URLEncoder.encode(thirdToken, "UTF-8");
        } catch (Exception e) {
            VideoLog.logException(e);
            return null;
        }
    }

    // 将逗号分隔的图片地址追加为 ImageInfo 列表
    public static List<ImageInfo> addImageInfos(List<ImageInfo> list, String urls) {
        // A null list is replaced by a new one, so callers must use the returned list.
        if (list == null) {
            list = new ArrayList<>();
        }
        // split drops trailing empty pieces but keeps inner ones, so "a,,b" adds three entries
        // including an empty URL, unlike getImageInfos; urls must be non-null.
        for (String url : urls.split(",")) {
            ImageInfo info = new ImageInfo();
            info.setSourceUrl(url);
            list.add(info);
        }
        return list;
    }

    public static void fillFileUrls(AdsItem.Materials materials) {
        if (materials == null) {
            return;
        }
        // An existing non-empty fileUrls is left as it is; only when it is empty is it rebuilt
        // from fileUrl, which must then be non-null.
        if (!Utils.isEmpty(materials.fileUrls)) {
            return;
        }
        String[] urls = materials.fileUrl.split(",");
        (materials.fileUrls = new ArrayList<>()).addAll(Arrays.asList(urls));
    }

    public static boolean isImageFileAd(OnlineVideo video, int sceneType) {
        // Scene type 1 never counts; otherwise both the image type and the file material checks
        // must pass.
        return video != null && sceneType != 1 && isImageAdType(video.type) && hasFileMaterial(video.ad);
    }

    public static List<ImageInfo> getImageInfos(AdsItem.Materials materials) {
        if (materials == null) {
            return null;
        }
        if (StringUtils2.isEmpty(materials.fileUrl)) {
            return null;
        }
        ArrayList<ImageInfo> list = new ArrayList<>();
        String[] urls = materials.fileUrl.split(",");
        for (int i = 0; i < urls.length; i++) {
            // Empty pieces are skipped, so "a,,b" yields two entries and "," yields an empty list.
            if (!StringUtils2.isEmpty(urls[i])) {
                ImageInfo info = new ImageInfo();
                info.sourceUrl = urls[i];
                list.add(info);
            }
        }
        return list;
    }

    public static boolean isBiddingAd(AdsItem ad) {
        if (ad == null) {
            return false;
        }
        // Only the value 1 counts here, while isBiddingVideoAd accepts any nonzero biddingAd.
        return ad.biddingAd == 1;
    }

    public static boolean isAppInstalled(AdsItem ad) {
        if (ad == null) {
            return false;
        }
        AdsItem.AppInfo info = ad.appInfo;
        if (info == null) {
            return false;
        }
        // A nonzero installedShow returns false without querying the device.
        if (info.installedShow != 0) {
            return false;
        }
        String targetPkg = info.appPackage;
        if (TextUtils.isEmpty(targetPkg)) {
            return false;
        }
        // Queried against the global context with Integer.MIN_VALUE as the version argument.
        return AppInstallUtils.isPackageInstalledWithVersion(GlobalContext.get(), targetPkg, Integer.MIN_VALUE);
    }

    public static boolean isBannerType(int adType) {
        return adType == 1
                || adType == 202
                || adType == 24;
    }
    public static String getCoverUrl(AdsItem adsItem){
        // SDK video ads use the video's preview image; such an ad without a video falls through to
        // the file URL below.
        if (UgcSdkUnifyAdUtils.isSdkVideoAd(adsItem)){
            if (adsItem.video!=null) return adsItem.video.previewImgUrl;
        }
        if (adsItem.materials!=null&&adsItem.materials.fileUrl!=null) {
            String  split[] = adsItem.materials.fileUrl.split(",");
            // Returns the first comma piece: "x,y" gives "x", "" gives "" because split keeps a
            // lone empty piece, and "," gives null since split then returns no pieces.
            return split.length>0?split[0]:null;
        }
        return null;
    }

    public static boolean hasSpecialFileAd(@Nullable OnlineVideo video) {
        return video != null && video.ad != null && isSpecialFileAd(video.ad);
    }

    public static boolean isSpecialFileAd(@Nullable AdsItem ad) {
        if (ad == null) {
            return false;
        }
        // Flag 3 is also one of hasFileMaterial's flags, so a special file ad always has file
        // material.
        return ad.fileFlag == 3;
    }

    public static long getAdDuration(@Nullable OnlineVideo video) {
        if (video == null) {
            return 0;
        }
        final AdsItem ad = video.getAd();
        if (ad == null ) {
            return 0;
        }
        getInstance();
        // With file material the video's own duration is used; otherwise the ad video's duration
        // is multiplied by 1000 as a long, so 15 becomes 15000 without int overflow, and a missing
        // ad video gives 0.
        if (AdsHelper.hasFileMaterial(ad)) {
            return video.getDuration();
        } else {
            return ad.video == null ? 0 : ad.video.duration * 1000L;
        }
    }

    public String getRandomAudioUrl() {
        Random rand = new Random();
        // nextInt(3) gives 0 to 2; the bounds check falls back to index 0 if the array is ever
        // shorter than three.
        int i = rand.nextInt(3);
        if (i>=audioUrls.length){
            i=0;
        }
        return audioUrls[i];
    }


    /** Whether the page may scroll on to the next video by itself: not for an ad's page, which keeps its own countdown. */
    public static boolean canAutoScroll(@Nullable SmallVideoDetailPageItem model) {
        return model != null && model.video != null && !isAdVideo(model.video);
    }
}
