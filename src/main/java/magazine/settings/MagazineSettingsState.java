package magazine.settings;

/**
 * Plain mutable snapshot of the settings switches. It has no synchronization, so callers must
 * confine it to one thread.
 */
public class MagazineSettingsState {

    /**
     * Fields are package-private, so classes in this package may read them directly.
     * shouldShowEntrance and reserveSlideLeft have setters but no getters.
     */
    boolean entranceOpen;
    boolean shouldShowEntrance;
    boolean dialerOpen;
    boolean forceShowDialer;
    boolean updateEnable;
    boolean autoCheckUpdate;
    boolean shortCutOnce;
    boolean netWorkUpdate;
    boolean reserveSlideLeft;
    boolean netPermission;
    boolean autoPlayEnable;
    boolean magazineSlideEnable;
    boolean wallpaperUpdateEnable;
    boolean pendingNetUpdate;
    boolean recommendation;

    public void setShouldShowEntrance(boolean z) {
        shouldShowEntrance = z;
    }

    public void setUpdateEnable(boolean updateEnable) {
        this.updateEnable = updateEnable;
    }

    public boolean getUpdateEnable() {
        return updateEnable;
    }

    public boolean getAutoCheckUpdate() {
        return autoCheckUpdate;
    }

    public boolean getAutoPlayEnable() {
        return autoPlayEnable;
    }

    public boolean getNetWorkUpdate() {
        return netWorkUpdate;
    }

    public boolean getDialerOpen() {
        return this.dialerOpen;
    }

    public boolean getEntranceOpen() {
        return entranceOpen;
    }

    public boolean getForceShowDialer() {
        return forceShowDialer;
    }

    public boolean getWallpaperUpdateEnable() {
        return wallpaperUpdateEnable;
    }

    public boolean getMagazineSlideEnable() {
        return magazineSlideEnable;
    }

    /**
     * True when either magazine slide or auto play is on.
     */
    public boolean isMagazineSlideOrAutoPlayEnabled() {
        return magazineSlideEnable || autoPlayEnable;
    }

    public boolean getNetPermission() {
        return netPermission;
    }

    public boolean getShortCutOnce() {
        return shortCutOnce;
    }

    public boolean getPendingNetUpdate() {
        return pendingNetUpdate;
    }

    public boolean getRecommendation() {
        return recommendation;
    }

    public void setAutoCheckUpdate(boolean z) {
        autoCheckUpdate = z;
    }

    public void setAutoPlayEnable(boolean z) {
        autoPlayEnable = z;
    }

    public void setNetWorkUpdate(boolean z) {
        netWorkUpdate = z;
    }

    public void setDialerOpen(boolean z) {
        dialerOpen = z;
    }

    public void setEntranceOpen(boolean z) {
        entranceOpen = z;
    }

    public void setForceShowDialer(boolean z) {
        forceShowDialer = z;
    }

    public void setWallpaperUpdateEnable(boolean z) {
        wallpaperUpdateEnable = z;
    }

    public void setMagazineSlideEnable(boolean z) {
        magazineSlideEnable = z;
    }

    public void setNetPermission(boolean z) {
        netPermission = z;
    }

    public void setRecommendation(boolean z) {
        recommendation = z;
    }

    public void setReserveSlideLeft(boolean z) {
        reserveSlideLeft = z;
    }

    public void setShortCutOnce(boolean z) {
        shortCutOnce = z;
    }

    public void setPendingNetUpdate(boolean z) {
        pendingNetUpdate = z;
    }

    /**
     * Log output only. wallpaperUpdateEnable and pendingNetUpdate are not included.
     */
    public String toString() {
        return "mEntranceOpen: " + entranceOpen + ", mShouldShowEntrance = " + shouldShowEntrance + ", mDialerOpen = " + dialerOpen + ", mForceShowDialer = " + forceShowDialer + ", mUpdateEnable = " + updateEnable + ", mAutoCheckUpdate = " + autoCheckUpdate + ", mShortCutOnce = " + shortCutOnce + ", mNetWorkUpdate = " + netWorkUpdate + ", mReserveSlideLeft = " + reserveSlideLeft + ", mNetPermission = " + netPermission + ", mAutoPlayEnable = " + autoPlayEnable + ", mMagazineSlideEnable = " + magazineSlideEnable + ", mRecommendation = " + recommendation;
    }


}
