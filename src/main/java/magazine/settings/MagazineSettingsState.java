/*
 * Holds the settings screen's switch flags as plain booleans, each false until its setter runs.
 * Nothing here synchronizes access to the fields. MagazineSettingsReporter reads entranceOpen,
 * autoPlayEnable, magazineSlideEnable and netWorkUpdate as the stored baseline that it compares
 * against current checkbox values when it decides what changed.
 */
package magazine.settings;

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
    /**
     * Baseline for the wallpaper-update switch in reportMagazineSlideChange, which reports it as
     * "1" or "0" when the checkbox differs.
     */
    boolean netWorkUpdate;
    boolean reserveSlideLeft;
    boolean netPermission;
    /**
     * Baseline for the auto-play switch in reportAutoPlayChange, and one half of
     * isMagazineSlideOrAutoPlayEnabled.
     */
    boolean autoPlayEnable;
    /**
     * Baseline for the slide switch in reportMagazineSlideChange, and the other half of
     * isMagazineSlideOrAutoPlayEnabled.
     */
    boolean magazineSlideEnable;
    boolean wallpaperUpdateEnable;
    boolean pendingNetUpdate;
    /**
     * Kept apart from the daily-recommendation value that the reporter reads from
     * MagazineGlobalConfig.
     */
    boolean recommendation;

    public void setShouldShowEntrance(boolean shouldShowEntrance) {
        this.shouldShowEntrance = shouldShowEntrance;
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
     * True when either flag is set; for example slide false with auto-play true gives true. It is
     * false only when both are false.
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

    public void setAutoCheckUpdate(boolean autoCheckUpdate) {
        this.autoCheckUpdate = autoCheckUpdate;
    }

    public void setAutoPlayEnable(boolean autoPlayEnable) {
        this.autoPlayEnable = autoPlayEnable;
    }

    public void setNetWorkUpdate(boolean netWorkUpdate) {
        this.netWorkUpdate = netWorkUpdate;
    }

    public void setDialerOpen(boolean dialerOpen) {
        this.dialerOpen = dialerOpen;
    }

    public void setEntranceOpen(boolean entranceOpen) {
        this.entranceOpen = entranceOpen;
    }

    public void setForceShowDialer(boolean forceShowDialer) {
        this.forceShowDialer = forceShowDialer;
    }

    public void setWallpaperUpdateEnable(boolean wallpaperUpdateEnable) {
        this.wallpaperUpdateEnable = wallpaperUpdateEnable;
    }

    public void setMagazineSlideEnable(boolean magazineSlideEnable) {
        this.magazineSlideEnable = magazineSlideEnable;
    }

    public void setNetPermission(boolean netPermission) {
        this.netPermission = netPermission;
    }

    public void setRecommendation(boolean recommendation) {
        this.recommendation = recommendation;
    }

    public void setReserveSlideLeft(boolean reserveSlideLeft) {
        this.reserveSlideLeft = reserveSlideLeft;
    }

    public void setShortCutOnce(boolean shortCutOnce) {
        this.shortCutOnce = shortCutOnce;
    }

    public void setPendingNetUpdate(boolean pendingNetUpdate) {
        this.pendingNetUpdate = pendingNetUpdate;
    }

    /**
     * Labels carry an m prefix that the fields lack, and wallpaperUpdateEnable and
     * pendingNetUpdate are not printed.
     */
    public String toString() {
        return "mEntranceOpen: " + entranceOpen + ", mShouldShowEntrance = " + shouldShowEntrance + ", mDialerOpen = " + dialerOpen + ", mForceShowDialer = " + forceShowDialer + ", mUpdateEnable = " + updateEnable + ", mAutoCheckUpdate = " + autoCheckUpdate + ", mShortCutOnce = " + shortCutOnce + ", mNetWorkUpdate = " + netWorkUpdate + ", mReserveSlideLeft = " + reserveSlideLeft + ", mNetPermission = " + netPermission + ", mAutoPlayEnable = " + autoPlayEnable + ", mMagazineSlideEnable = " + magazineSlideEnable + ", mRecommendation = " + recommendation;
    }


}
