/*
 * Admits up to 20 images per instance through getShowSide, returning 0 for an admitted image and 1
 * for every other. An image whose collection id matches a collection loaded at construction is
 * admitted while room remains. Any other image qualifies only when the daily-recommendation
 * setting was on at construction and its sideslip flag is 0. Both kinds draw on one shared cap, so
 * the two counters are per-instance state that builds up over successive calls.
 */
package image.strategy;

import android.content.Context;

import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer;
import com.vivo.base_library.utils.CollectionsUtilsKt;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.sdk.MagazineDataManager;

import java.util.ArrayList;
import java.util.List;

import app.background.MagazineGlobalConfig;

/**
 * 锁屏保存图片策略
 */
public class LockscreenImageStrategy extends BaseImageSaveStrategy {

    /**
     * Admitted subscribed and random images; their sum is compared with maxCount, so both kinds
     * use up the same budget of 20.
     */
    private int subscribedCount = 0;
    private int randomCount = 0;
    private final int maxCount = 20;

    private boolean randomEnabled = true;
    private List<CollectionBean> subscribedCollections = new ArrayList<>();

    public LockscreenImageStrategy(Context context, int type, boolean isDaily, MagazineDataManager magazineDataManager) {
        super(context, type, isDaily, magazineDataManager);
        // Read once here, so later changes to the setting do not affect this instance.
        randomEnabled = MagazineGlobalConfig.isDailyRecommendationEnabled(context);
        // Loaded once at construction; isSubscribed searches only this list.
        subscribedCollections = CollectionDbHelper.INSTANCE.getAllCollections(context);
    }

    @Override
    protected int getShowSide(int type, WallpaperInfosReturnByServer.ImageInfo item, int position) {
        boolean hasSubscribed = isSubscribed(item.getCollectionId());
        if (hasSubscribed) {
            // Example: after 12 subscribed and 8 random admissions the sum is 20, so this and any
            // later subscribed image gets 1 and no counter moves.
            if (subscribedCount + randomCount >= maxCount) {
                LogUtils2.debug("LockscreenAndPreviewImageSaveStrategy", "checkShowSide: hasSubscribed but lockscreen count is over " + maxCount + " with image=" + item.getCollectionName());
                return 1;
            }
            subscribedCount++;
            LogUtils2.debug("LockscreenAndPreviewImageSaveStrategy", "checkShowSide: insertCountSubscribed=" + subscribedCount + ", insertCountRandom=" + randomCount);
            return 0;
        }
        // A non-subscribed image needs both the setting and a sideslipShow of 0; anything else
        // falls through to 1.
        if (randomEnabled && item.getSideslipShow() == 0) {
            if (subscribedCount + randomCount >= maxCount) {
                return 1;
            }
            randomCount++;
            LogUtils2.debug("LockscreenAndPreviewImageSaveStrategy", "checkShowSide: insertCountSubscribed=" + subscribedCount + ", insertCountRandom=" + randomCount);
            return 0;
        }
        return 1;
    }

    private boolean isSubscribed(int collectionId) {
        // Subscribed means at least one loaded collection passes matchCollectionId.
        CollectionBean collection = CollectionsUtilsKt.findFirstMatch(subscribedCollections, c -> matchCollectionId(collectionId, (CollectionBean) c));
        return collection != null;
    }

    private static Boolean matchCollectionId(int collectionId, CollectionBean collection) {
        // An item collection id of -1 never matches, even if a stored collection also has id -1.
        return collection.getId() == collectionId && collectionId != -1;
    }
}
