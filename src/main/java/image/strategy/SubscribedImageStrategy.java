/*
 * Returns 0 for images it keeps and -1 for the rest, with two separate per-instance quotas. One
 * quota covers images from a subscribed collection, loaded once at construction, where an id of -1
 * never counts as subscribed. The other covers non-subscribed images whose sideslip flag is 0, and
 * every other image gets -1 at once.
 */
package image.strategy;

import android.content.Context;

import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer;
import com.vivo.base_library.utils.CollectionsUtilsKt;
import com.vivo.magazine.service_module.sdk.MagazineDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅保存策略
 */
public class SubscribedImageStrategy extends BaseImageSaveStrategy {

    private int subscribedCount = 0;
    private int randomCount = 0;
    private List<CollectionBean> subscribedCollections = new ArrayList<>();

    public SubscribedImageStrategy(Context context, int type, boolean isDaily, MagazineDataManager magazineDataManager) {
        super(context, type, isDaily, magazineDataManager);
        subscribedCollections = CollectionDbHelper.INSTANCE.getAllCollections(context);
    }

    @Override
    protected int getShowSide(int type, WallpaperInfosReturnByServer.ImageInfo item, int position) {
        boolean hasSubscribed = isSubscribed(item.getCollectionId());
        if (hasSubscribed) {
            // 订阅图
            if (subscribedCount++ > 50) {
                return -1;
            }
        } else if (item.getSideslipShow() == 0) {
            // 随机图
            if (randomCount++ > 20) {
                return -1;
            }
        } else {
            return -1;
        }
        return 0;
    }

    private boolean isSubscribed(int collectionId) {
        CollectionBean collection = CollectionsUtilsKt.findFirstMatch(subscribedCollections, c -> matchCollectionId(collectionId, (CollectionBean) c));
        return collection != null;
    }

    private static Boolean matchCollectionId(int collectionId, CollectionBean collection) {
        return collection.getId() == collectionId && collectionId != -1;
    }
}
