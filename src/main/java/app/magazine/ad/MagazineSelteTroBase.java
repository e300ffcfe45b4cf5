/*
 * Shared state and gates for wallpaper ad placement. It holds the listener, the current wallpaper
 * url, key id and index, the wallpaper sizes and the ad wrappers. isAdRequestAllowed combines the
 * network permission, the magazine setting and a cap shared by preview and lock exposures. Most
 * interface callbacks have empty bodies here, and subclasses override the ones they use. getAdType
 * lets the shared checks report failures only for type 0.
 */
package app.magazine.ad;

import android.content.Context;
import android.os.Bundle;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.ad.MagazineAdConfig;
import com.vivo.magazine.service_module.ad.interfac.ISelteTroListener;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.magazine.service_module.ad.parcelable.AdPosition;
import com.vivo.magazine.service_module.ad.wallpaper.IMagazineSelteTro;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import ad.convert.BrandAdReporter;

public abstract class MagazineSelteTroBase
  implements IMagazineSelteTro
{
  protected ISelteTroListener adListener;
  /**
   * Source wrapper for copyAdInfoForPosition. It is volatile, so a write on one thread is visible
   * to readers on other threads.
   */
  protected volatile AdInfoWrapper baseAdInfo;
  protected Context context;
  protected String currentWallpaperUrl;
  /**
   * Stays -99 until a wallpaper exposure sets it; it is volatile, like the ad wrappers, for
   * cross-thread reads.
   */
  protected volatile int currentIndex = -99;
  protected int defaultSize;
  protected int keyId = -99;
  protected int lockSize;
  /**
   * The ad handed to the listener, kept until an exposure with the same ad id clears it.
   */
  protected volatile AdInfoWrapper pendingAdInfo;
  protected int previewSize;
  
  public MagazineSelteTroBase(Context context)
  {
    this.context = context;
  }
  
  public abstract int getAdType();
  
  @Override
  public void setSelteTroListener(ISelteTroListener listener)
  {
    adListener = listener;
  }
  
  public boolean hasPermission()
  {
    if (NetworkPermissionChecker.hasPermission()) {
      return true;
    }
    LogUtils2.debug("MagazineAdBaseImpl", "not hasPermission.");
    return false;
  }
  
  /**
   * Checks run in order: permission, then magazine enabled, then the combined cap. For type 0, the
   * last two failures also report reason codes "11" and "9"; a missing permission only logs.
   */
  public boolean isAdRequestAllowed()
  {
    if (!hasPermission()) {
      return false;
    }
    if (!ServiceSettings.getInstance().isMagazineSlideOrAutoPlayEnabled())
    {
      if (getAdType() == 0) {
        BrandAdReporter.reportRequestAdFailed("11");
      }
      LogUtils2.debug("MagazineAdBaseImpl", "magazine not enabled, no need try ad.");
      return false;
    }
    if (isExposeMaxReached())
    {
      if (getAdType() == 0) {
        BrandAdReporter.reportRequestAdFailed("9");
      }
      return false;
    }
    return true;
  }
  
  public boolean isExposeMaxReached()
  {
    int previewAdExposedCount = MagazineAdConfig.getInstance().getPreviewAdExposedCount();
    int lockAdExposedCount = MagazineAdConfig.getInstance().getLockAdExposedCount();
    int exposeMaxCount = MagazineAdConfig.getInstance().getSelteTroExposeMaxCount();
    // Preview and lock exposures share one cap: with 2 preview exposures, 3 lock exposures and a
    // maximum of 5, the cap is reached.
    boolean maxReached = previewAdExposedCount + lockAdExposedCount >= exposeMaxCount;
    if (maxReached) {
      LogUtils2.debug("MagazineAdBaseImpl", "isReachSelteTroExposeMax true:,previewAdExposeCount:" + previewAdExposedCount + ",lockAdExposedCount:" + lockAdExposedCount + ",wallpaperExposedMax:" + exposeMaxCount);
    }
    return maxReached;
  }
  
  @Override
  public void updateWallpaperSize(int previewSize, int lockSize, int defaultSize)
  {
    LogUtils2.debug("MagazineAdBaseImpl", "updateWallpaperSize: ,previewSize:" + previewSize + ",lockSize:" + lockSize + ",defaultSize:" + defaultSize + ",this:" + this);
    this.previewSize = previewSize;
    this.lockSize = lockSize;
    this.defaultSize = defaultSize;
  }
  
  @Override
  public void clearAndGetNewAdCacheIfNeed() {}
  
  @Override
  public void checkRequestIfNeeded(Bundle bundle) {}
  
  /**
   * Builds a new wrapper for another position. It shares the info list of baseAdInfo by reference,
   * so changes to the list's items show in both. Returns null while baseAdInfo is unset.
   */
  protected AdInfoWrapper copyAdInfoForPosition(AdPosition position)
  {
    if (baseAdInfo == null) {
      return null;
    }
    AdInfoWrapper adInfo = new AdInfoWrapper();
    adInfo.pos = position;
    adInfo.adInsertDirection = baseAdInfo.adInsertDirection;
    adInfo.infos = baseAdInfo.infos;
    adInfo.setTarget(baseAdInfo.getTarget());
    return adInfo;
  }
  
  @Override
  public boolean isReachAdExposeMax()
  {
    // Always false here; the counter caps are checked through isExposeMaxReached and
    // canRequestLockAd instead.
    return false;
  }
  
  @Override
  public void onConfigChanged() {}
  
  @Override
  public void requestAdInfo(Bundle bundle) {}
  
  @Override
  public void onAdExposed(Bundle bundle) {}
  
  @Override
  public void onEnterPreview() {}
  
  @Override
  public void onExitPreview(String reason) {}
  
  @Override
  public void reportLockscreenAdShowFailed(int errorCode, int metaType) {}
}
