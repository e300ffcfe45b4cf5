package app.magazine.ad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.NetworkHelper;
import com.vivo.magazine.service_module.ad.MagazineAdConfig;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.magazine.service_module.ad.parcelable.AdPosition;
import com.vivo.magazine.service_module.ad.request.IAdRequestListener;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import java.util.List;

import ad.convert.AdUtils;
import ads.mix.MixResult;
import app.adrequest.AdRequestParams;
import app.adrequest.MagazineAdRequestManager;
import util.id.IdGenerator;
import wallpaper.data2.LockWallpaperDataManager;

public class LockSelteTro extends MagazineSelteTroBase
{
  private final MagazineAdRequestManager adSdkManager;
  private int lastAdInsertIndex = -99;
  
  public LockSelteTro(Context paramContext)
  {
    super(paramContext);
    adSdkManager = new MagazineAdRequestManager(paramContext, MagazineAdConfig.getInstance().getLockAdPositionId(), "lock", new IAdRequestListener()
    {
      @Override
      public void onMixSortResult(MixResult paramAnonymousMixResult) {}
      
      @Override
      public void onRequestAdLoaded(AdRequestParams paramAnonymousAdRequestParams)
      {
        onAdLoaded("lock-onRequestAdLoaded", paramAnonymousAdRequestParams.getRequestId());
      }
      
      @Override
      public void onRequestAd(String paramAnonymousString) {}
      
      @Override
      public void onVideoLoaded(String paramAnonymousString)
      {
        if (adListener != null) {
          adListener.onVideoLoaded(paramAnonymousString);
        }
      }
    });
  }
  
  private boolean canRequestLockAd()
  {
    if (MagazineSettingsManager.getInstance(context).isReCallOpenAutoPlay())
    {
      LogUtils2.info("MagazineAdLockImpl", "is recall open autoplay , can not request ad");
      return false;
    }
    LockWallpaperDataManager localLockWallpaperDataManager = LockWallpaperDataManager.INSTANCE;
    // Local or default wallpapers never get ads.
    if ((localLockWallpaperDataManager.isLocalWallpaper()) || (localLockWallpaperDataManager.isDefaultWallpaper())) {
      return false;
    }
      if (!ServiceSettings.getInstance().isAutoPlayEnabled())
      {
        LogUtils2.info("MagazineAdLockImpl", "lockAdExposeCheck !isAutoPlayEnabled.");
        return false;
      }
      int i = MagazineAdConfig.getInstance().getLockAdExposedCount();
      int j = MagazineAdConfig.getInstance().getLockAdExposeMaxCount();
      if (i >= j)
      {
        LogUtils2.info("MagazineAdLockImpl", "lockAdExposeCheck isReachExposeMax:,lockAdExposedCount:" + i + ",lockAdExposeMaxCount:" + j);
        return false;
      }
      // Fall back to the default size when no lock wallpaper size is known
      j = lockSize;
      i = j;
      // A lock size of 0 means unknown, so the default size is checked against the minimum
      // instead.
      if (j == 0) {
        i = defaultSize;
      }
      if (i < MagazineAdConfig.getInstance().getLockAdMinWallpaperSize())
      {
        LogUtils2.info("MagazineAdLockImpl", "lockAdExposeCheck  not reach min wallpaper size:,mLockWallpaperSize:" + lockSize + ",mDefaultWallpaperSize:" + defaultSize + ",getPreviewAdMinWallpaperSize:" + MagazineAdConfig.getInstance().getLockAdMinWallpaperSize());
        return false;
      }
      // Checked last because tryInsertAd and tryRequestAd call the listener without null checks.
      if (adListener == null)
      {
        LogUtils2.error("MagazineAdLockImpl", "lockAdExposeCheck mSelteTroListener == null.");
        return false;
      }
      return true;
    }
  
  @Override
  public void resetAdState(int paramInt) {}
  
  @Override
  public int getAdType()
  {
    return 1;
  }
  
  @Override
  public void onAdClicked(Bundle paramBundle) {}
  
  @Override
  public void clearAndGetNewAdCacheIfNeed()
  {
    super.clearAndGetNewAdCacheIfNeed();
  }
  
  @Override
  public void onAdDropped(Bundle paramBundle) {}
  
  @Override
  public void onAdExposed(Bundle paramBundle)
  {
    super.onAdExposed(paramBundle);
    if (!"class_loader".equals(AdUtils.getComeFrom(paramBundle))) {
      return;
    }
      String adId = AdUtils.getAdId(paramBundle);
      if (TextUtils.isEmpty(adId)) {
        return;
      }
      LogUtils2.debug("MagazineAdLockImpl", "onAdExposed:,adInfo:" + paramBundle);
      // Clears the pending ad only when the exposed ad is the one just handed out.
      if ((pendingAdInfo != null) && (adId.equals(pendingAdInfo.getAdId()))) {
        pendingAdInfo = null;
      }
      // Records the ad slot as one past the current wallpaper exposure count before the ad count
      // is bumped.
      MagazineAdConfig.getInstance().setLockLastAdExposeIndex(MagazineAdConfig.getInstance().getLockWallpaperExposedCount() + 1);
      MagazineAdConfig.getInstance().incrementLockAdExposedCount();
    }
  
  @Override
  public void onAdLoaded(String paramString1, String paramString2)
  {
    LogUtils2.debug("MagazineAdLockImpl", "onAdLoaded." + paramString1);
    if (isAdRequestAllowed()) {
      if (canRequestLockAd()) {
        tryInsertAd();
      }
    }
  }
  
  @Override
  public void onWallpaperExposed(Bundle paramBundle)
  {
    if (!"class_loader".equals(paramBundle.getString("come_from"))) {
      return;
    }
      String url = paramBundle.getString("url_local");
      if (TextUtils.isEmpty(url))
      {
        LogUtils2.debug("MagazineAdLockImpl", "onWallpaperExposed invalid info.");
        return;
      }
      int i = paramBundle.getInt("current_index", -1);
      int j = paramBundle.getInt("key_id", -1);
      int k = paramBundle.getInt("wallpaper_size", 0);
      // Same wallpaper reported again only refreshes position and size, without counting a new
      // exposure.
      if ((TextUtils.equals(currentWallpaperUrl, url)) && (keyId == j))
      {
        LogUtils2.debug("MagazineAdLockImpl", "onWallpaperExposed equals current:,mCurrentIndex:" + currentIndex + ",currentIndex:" + i + ",mKeyId:" + keyId + ",keyId:" + j + ",mCurrentWallpaperUrl:" + currentWallpaperUrl + ",wallpaperUrl:" + url);
        currentIndex = i;
        lockSize = k;
        return;
      }
      keyId = j;
      currentIndex = i;
      lockSize = k;
      currentWallpaperUrl = url;
      // Reset so the new wallpaper position can receive an ad even if the index repeats.
      lastAdInsertIndex = -99;
      MagazineAdConfig.getInstance().incrementLockWallpaperExposedCount();
      MagazineAdConfig.getInstance().incrementAlreadyExposedCount();
      if ((isAdRequestAllowed()) && (canRequestLockAd()))
      {
        // Insertion runs before the request so a cached ad fills this slot while the next one is
        // fetched.
        tryInsertAd();
        tryRequestAd();
      }
      return;
    }
  
  public void tryInsertAd(){
    boolean bool;
      int j = MagazineAdConfig.getInstance().getLockFirstAdPosition();
      int k = MagazineAdConfig.getInstance().getLockAdInterval();
      int m = MagazineAdConfig.getInstance().getLockWallpaperExposedCount();
      // Inserts when the count sits on first-position plus a multiple of the interval; first 2,
      // interval 5 gives counts 2, 7, 12. An interval of 0 throws.
      if ((m + 1 - (j + 1)) % k == 0)
        bool = true;
      else {
        bool = false;
      }
      LogUtils2.debug("MagazineAdLockImpl", "tryInsertAd:,lockWallpaperExposedCount:" + m + ",result:" + bool + ",lockFirstAdPosition:" + j + ",lockAdInterval:" + k + ",lockLastAdExposeIndex:" + MagazineAdConfig.getInstance().getLockLastAdExposeIndex() + ",mLastAdInsertIndex:" + lastAdInsertIndex + ",mCurrentIndex:" + currentIndex);
      if (!bool)
      {
        LogUtils2.debug("MagazineAdLockImpl", "tryInsertAd not in target position.");
        return;
      }
      // Prevents a second ad at the same position, e.g. when onAdLoaded and a wallpaper exposure
      // both trigger.
      if (lastAdInsertIndex == currentIndex)
      {
        LogUtils2.debug("MagazineAdLockImpl", "tryInsertAd mLastAdInsertIndex == mCurrentIndex.");
        return;
      }
      if (!adSdkManager.hasValidAd(0))
      {
        LogUtils2.info("MagazineAdLockImpl", "tryInsertAd ad sdk not have valid ad info.");
        adSdkManager.reportShowFailed(0, 1);
        return;
      }
      AdPosition localAdPosition = new AdPosition(MagazineAdConfig.getInstance().getLockAdPositionId(), 0, 0, currentIndex, 0);
      AdInfoWrapper adInfoWrapper = adSdkManager.pollAd(localAdPosition, "MagazineAdLockImpl.tryInsertAd");
      if ((adInfoWrapper != null) && (!ListUtils.isEmpty(adInfoWrapper.infos))){
         List localList = adInfoWrapper.infos;
        j = ListUtils.getSize(localList);
        for (k = 0; k < j; k++)
        {
          AdInfo localAdInfo = (AdInfo)localList.get(k);
          // Every returned ad is tagged with slot 0 before being passed on.
          localAdInfo.adPositionForAdSdk = 0;
        }
        lastAdInsertIndex = currentIndex;
        pendingAdInfo = adInfoWrapper;
        pendingAdInfo.setTarget("class_loader");
        adListener.onGotAd(pendingAdInfo, "MagazineAdLockImpl");
        return;
      }
      LogUtils2.info("MagazineAdLockImpl", "tryInsertAd not have valid ad info.");
      adSdkManager.reportShowFailed(0, 1);
    }
  
  public void tryRequestAd()
  {
    int j;
    boolean bool;
    // Requests are made only on Wi-Fi; insertion from cache is not limited this way.
    if (!NetworkHelper.isWifiAvailable(context))
    {
      LogUtils2.debug("MagazineAdLockImpl", "tryRequestAd wifi is not available.");
      return;
    }
      int i = MagazineAdConfig.getInstance().getLockFirstAdPosition();
      j = MagazineAdConfig.getInstance().getLockAdInterval();
      int k = MagazineAdConfig.getInstance().getLockRequestAdBefore();
      int m = MagazineAdConfig.getInstance().getLockWallpaperExposedCount();
      // Fires lockRequestAdBefore exposures ahead of the insert slot; first 2, interval 5, before
      // 1 gives counts 2, 7, 12 shifted to 2-1+... i.e. m where m-3+1 is divisible by 5: 2, 7, 12.
      if ((m - (i + 1) + k) % j == 0) {
        bool = true;
      } else {
        bool = false;
      }
      LogUtils2.debug("MagazineAdLockImpl", "tryRequestAd:,lockWallpaperExposedCount:" + m + ",result:" + bool + ",lockFirstAdPosition:" + i + ",lockAdInterval:" + j + ",lockRequestAdBefore:" + k + ",lockLastAdExposeIndex:" + MagazineAdConfig.getInstance().getLockLastAdExposeIndex() + ",mCurrentIndex:" + currentIndex);
      if (bool)
      {
        AdRequestParams localAdRequestParams = new AdRequestParams.Builder().positionId(MagazineAdConfig.getInstance().getLockAdPositionId()).position(currentIndex).adPositionType(0).caller("MagazineAdLockImpl.tryRequestAd").requestScene("5").requestId(IdGenerator.generateId()).build();
        LogUtils2.debug("MagazineAdLockImpl", "tryRequestAd:,adRequestParams:" + localAdRequestParams);
        adSdkManager.requestAd(localAdRequestParams);
        adListener.onTriggerRequest("class_loader");
        return;
      }
      else
      {
        LogUtils2.error("MagazineAdLockImpl", "tryRequestAd not in target position.");
    }
  }
}
