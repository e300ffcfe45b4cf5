/*
 * Holds the several wallpapers that share one group id. attach appends each arriving wallpaper and
 * takes the group's show type from the member at group position 1. Key id, collection id, create
 * time, exposure time and subscription are all read from that position-1 member, with a default
 * value when no member has position 1. isValid accepts the group only if it holds exactly the
 * expected count and, once sorted by key id, the positions run 1 to n. That sort also fixes the
 * order later seen by getGroupId and getImageIds. A single member with key id -1 marks a
 * placeholder.
 */
package app.wallpaper;

import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.WallpaperInfo;

import java.util.Comparator;
import java.util.List;

public class MultiWallpaperGroup extends WallpaperGroup {

        private static int keyIdOf(WallpaperInfo wallpaperInfo) {
            return  wallpaperInfo.keyId;
        }

        /**
         * The member count the group should reach, set when the manager creates the group. It
         * stays 0 until set, and isValid fails at 0.
         */
        private int expectedCount;

        @Override
        public void attach(WallpaperInfo wallpaperInfo) {
            // super.attach links the wallpaper back to this group before it is appended. Members
            // are never deduplicated, so attaching the same wallpaper twice counts twice toward
            // expectedCount.
            super.attach(wallpaperInfo);
            items.add(wallpaperInfo);
            // Until the position-1 member arrives, showType keeps its previous value, which is -1
            // by default.
            if (wallpaperInfo.groupPos == 1) {
                showType = wallpaperInfo.showType;
            }
        }

        /**
         * A group the user made: one of its wallpapers is a local picture or a custom online one.
         */
        public boolean isCustom() {
            for (WallpaperInfo wallpaperInfo : (List<WallpaperInfo>) items) {
                if (wallpaperInfo.isLocalWallpaper() || wallpaperInfo.isCustomOnlineWallpaper()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getCollectionId() {
            // This lookup and the position-1 lookups below return their default, -1 here, when no
            // member has group position 1.
            for (WallpaperInfo wallpaperInfo : (List<WallpaperInfo>) items) {
                if(wallpaperInfo.groupPos == 1) {
                    return wallpaperInfo.getCollectionId();
                }
            }
            return -1;
        }

        @Override
        public long getCreateTime() {
            for (WallpaperInfo wallpaperInfo : (List<WallpaperInfo>) items) {
                if(wallpaperInfo.groupPos == 1) {
                    return wallpaperInfo.getCreateTimeStamp();
                }
            }
            return 0;
        }

        @Override
        public long getExposureTime() {
            for (WallpaperInfo wallpaperInfo : (List<WallpaperInfo>) items) {
                if(wallpaperInfo.groupPos == 1) {
                    return wallpaperInfo.getImgExposureTime();
                }
            }
            return 0;
        }

        @Override
        public boolean isSubscribed() {
            for (WallpaperInfo wallpaperInfo : (List<WallpaperInfo>) items) {
                if(wallpaperInfo.groupPos == 1) {
                    // The position-1 member must have a collection bean, since its methods are
                    // called without a null check.
                    CollectionBean collectionBean = wallpaperInfo.getCollectionBean();
                    return collectionBean.isTypeCollection() && collectionBean.isSubscribed();
                }
            }
            return false;
        }

        @Override
        public boolean isValid() {
            if (this.expectedCount <= 0) {
                return false;
            }
            if (this.expectedCount != this.items.size()) {
                return false;
            }
            // The sort runs only after both size checks pass and reorders items in place.
            this.items.sort(Comparator.comparingInt((obj) -> keyIdOf((WallpaperInfo) obj)));
            for (int i = 0; i < this.items.size(); ++i) {
                // Positions must follow key id order. Members with key ids 10, 11, 12 and
                // positions 1, 2, 3 pass; positions 1, 3, 2 fail at index 1.
                if (((WallpaperInfo)this.items.get(i)).groupPos != i + 1) {
                    if (LogUtils2.DEBUG_ENABLED) {
                        LogUtils2.debug("WallpaperGroup", "illegal group: " + i + ", " + (((WallpaperInfo) this.items.get(i)).groupPos) + ", " + ((WallpaperInfo) this.items.get(i)).groupId);
                    }
                    return false;
                }
            }
            return true;
        }

        @Override
        public String getGroupId() {
            // Reads whichever member is first in the current order; an empty group gives empty
            // text.
            if(ListUtils.isNotEmpty(items)) {
                return ((WallpaperInfo)items.get(0)).getGroupId();
            }
            return "";
        }

        @Override
        public int getKeyId() {
            for (WallpaperInfo wallpaperInfo : (List<WallpaperInfo>) items) {
                if(wallpaperInfo.groupPos == 1) {
                    return wallpaperInfo.getKeyId();
                }
            }
            return 0;
        }

        @Override
        public String[] getImageIds() {
            // Ids follow the current item order, which is attach order until isValid sorts by key
            // id.
            String[] imageIds = new String[items.size()];

            for (int i = 0; i < items.size(); i++) {
                imageIds[i] = ((WallpaperInfo) items.get(i)).getImageId();
            }
            return imageIds;
        }

    /**
     * Exactly one member with key id -1 counts as a placeholder; two such members do not.
     */
    public boolean isPlaceholder() {
        return items.size() == 1 && ((WallpaperInfo)items.get(0)).keyId == -1;
    }

    public void setExpectedCount(int count) {
        this.expectedCount = count;
    }
}
