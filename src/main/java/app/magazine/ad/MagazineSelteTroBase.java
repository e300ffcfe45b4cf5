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
  protected volatile AdInfoWrapper baseAdInfo;
  protected Context context;
  protected String currentWallpaperUrl;
  /**
   * -99 marks "no wallpaper seen yet", distinct from the -1 default read from bundles.
   */
  protected volatile int currentIndex = -99;
  protected int defaultSize;
  protected int keyId = -99;
  protected int lockSize;
  protected volatile AdInfoWrapper pendingAdInfo;
  protected int previewSize;
  
  public MagazineSelteTroBase(Context paramContext)
  {
    context = paramContext;
  }
  
  public abstract int getAdType();
  
  @Override
  public void setSelteTroListener(ISelteTroListener paramISelteTroListener)
  {
    adListener = paramISelteTroListener;
  }
  
  public boolean hasPermission()
  {
    if (NetworkPermissionChecker.hasPermission()) {
      return true;
    }
    LogUtils2.debug("MagazineAdBaseImpl", "not hasPermission.");
    return false;
  }
  
  public boolean isAdRequestAllowed()
  {
    if (!hasPermission()) {
      return false;
    }
    if (!ServiceSettings.getInstance().isMagazineSlideOrAutoPlayEnabled())
    {
      // Failure reasons are reported only for ad type 0; this class uses type 1 so nothing is
      // reported from here.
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
    int i = MagazineAdConfig.getInstance().getPreviewAdExposedCount();
    int j = MagazineAdConfig.getInstance().getLockAdExposedCount();
    int k = MagazineAdConfig.getInstance().getSelteTroExposeMaxCount();
    // Preview and lock exposures share one combined cap.
    boolean bool = i + j >= k;
    if (bool) {
      LogUtils2.debug("MagazineAdBaseImpl", "isReachSelteTroExposeMax true:,previewAdExposeCount:" + i + ",lockAdExposedCount:" + j + ",wallpaperExposedMax:" + k);
    }
    return bool;
  }
  
  @Override
  public void updateWallpaperSize(int paramInt1, int paramInt2, int paramInt3)
  {
    LogUtils2.debug("MagazineAdBaseImpl", "updateWallpaperSize: ,previewSize:" + paramInt1 + ",lockSize:" + paramInt2 + ",defaultSize:" + paramInt3 + ",this:" + this);
    previewSize = paramInt1;
    lockSize = paramInt2;
    defaultSize = paramInt3;
  }
  
  @Override
  public void clearAndGetNewAdCacheIfNeed() {}
  
  @Override
  public void checkRequestIfNeeded(Bundle paramBundle) {}
  
  protected AdInfoWrapper copyAdInfoForPosition(AdPosition paramAdPosition)
  {
    // Returns null until an ad has been stored; the copy shares the info list rather than
    // duplicating it.
    if (baseAdInfo == null) {
      return null;
    }
    AdInfoWrapper localAdInfoWrapper = new AdInfoWrapper();
    localAdInfoWrapper.pos = paramAdPosition;
    localAdInfoWrapper.adInsertDirection = baseAdInfo.adInsertDirection;
    localAdInfoWrapper.infos = baseAdInfo.infos;
    localAdInfoWrapper.setTarget(baseAdInfo.getTarget());
    return localAdInfoWrapper;
  }
  
  @Override
  public boolean isReachAdExposeMax()
  {
    return false;
  }
  
  @Override
  public void onConfigChanged() {}
  
  @Override
  public void requestAdInfo(Bundle paramBundle) {}
  
  @Override
  public void onAdExposed(Bundle paramBundle) {}
  
  @Override
  public void onEnterPreview() {}
  
  @Override
  public void onExitPreview(String paramString) {}
  
  @Override
  public void reportLockscreenAdShowFailed(int paramInt1, int paramInt2) {}
}
