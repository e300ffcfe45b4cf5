/*
 * Decides when the lock screen shows an ad among exposed wallpapers and when to fetch the next
 * one. Wallpaper exposure events update the position state held in the base class and raise
 * counters in MagazineAdConfig. When the shared and lock-specific gates pass, tryInsertAd polls a
 * cached ad for the current index and hands it to the listener, and tryRequestAd asks the request
 * manager for another ad. A loaded ad triggers another insert attempt. An exposed ad clears the
 * matching pending ad and advances the exposed-ad counters.
 */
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
  /**
   * Index of the last ad handed over, or -99 for none. It is reset on each new wallpaper. It
   * blocks a second insert at the same index while that wallpaper stays exposed, for example when
   * onAdLoaded arrives after onWallpaperExposed has already inserted.
   */
  private int lastAdInsertIndex = -99;
  
  public LockSelteTro(Context context)
  {
    super(context);
    // The manager is bound to the lock position id and the "lock" label. Its listener sends loaded
    // ads into onAdLoaded and passes video loads to adListener, which is read at callback time, so
    // a listener set later is still used.
    adSdkManager = new MagazineAdRequestManager(context, MagazineAdConfig.getInstance().getLockAdPositionId(), "lock", new IAdRequestListener()
    {
      @Override
      public void onMixSortResult(MixResult result) {}
      
      @Override
      public void onRequestAdLoaded(AdRequestParams adRequestParams)
      {
        onAdLoaded("lock-onRequestAdLoaded", adRequestParams.getRequestId());
      }
      
      @Override
      public void onRequestAd(String scene) {}
      
      @Override
      public void onVideoLoaded(String videoUrl)
      {
        // adListener is only assigned through setSelteTroListener, so it may still be null here.
        if (adListener != null) {
          adListener.onVideoLoaded(videoUrl);
        }
      }
    });
  }
  
  /**
   * Lock-specific gate, used after isAdRequestAllowed. The checks run in this order, and the first
   * failure returns false: recall auto-play open, local or default wallpaper, auto-play off, lock
   * exposure cap reached, wallpaper too small, no listener set.
   */
  private boolean canRequestLockAd()
  {
    if (MagazineSettingsManager.getInstance(context).isReCallOpenAutoPlay())
    {
      LogUtils2.info("MagazineAdLockImpl", "is recall open autoplay , can not request ad");
      return false;
    }
    LockWallpaperDataManager wallpaperDataManager = LockWallpaperDataManager.INSTANCE;
    // Local or default wallpapers are refused without a log line.
    if ((wallpaperDataManager.isLocalWallpaper()) || (wallpaperDataManager.isDefaultWallpaper())) {
      return false;
    }
      if (!ServiceSettings.getInstance().isAutoPlayEnabled())
      {
        LogUtils2.info("MagazineAdLockImpl", "lockAdExposeCheck !isAutoPlayEnabled.");
        return false;
      }
      int lockAdExposedCount = MagazineAdConfig.getInstance().getLockAdExposedCount();
      int lockAdExposeMaxCount = MagazineAdConfig.getInstance().getLockAdExposeMaxCount();
      // With 3 exposed and a maximum of 3, the check fails. This lock-only cap is separate from
      // the combined preview-and-lock cap in isExposeMaxReached.
      if (lockAdExposedCount >= lockAdExposeMaxCount)
      {
        LogUtils2.info("MagazineAdLockImpl", "lockAdExposeCheck isReachExposeMax:,lockAdExposedCount:" + lockAdExposedCount + ",lockAdExposeMaxCount:" + lockAdExposeMaxCount);
        return false;
      }
      // Fall back to the default size when no lock wallpaper size is known
      int wallpaperSize = lockSize;
      if (wallpaperSize == 0) {
        wallpaperSize = defaultSize;
      }
      // With lockSize 0 and defaultSize 500, the value compared with the minimum is 500; the log
      // still prints the raw lockSize.
      if (wallpaperSize < MagazineAdConfig.getInstance().getLockAdMinWallpaperSize())
      {
        LogUtils2.info("MagazineAdLockImpl", "lockAdExposeCheck  not reach min wallpaper size:,mLockWallpaperSize:" + lockSize + ",mDefaultWallpaperSize:" + defaultSize + ",getPreviewAdMinWallpaperSize:" + MagazineAdConfig.getInstance().getLockAdMinWallpaperSize());
        return false;
      }
      // Needed because tryInsertAd and tryRequestAd call adListener without a null check of their
      // own.
      if (adListener == null)
      {
        LogUtils2.error("MagazineAdLockImpl", "lockAdExposeCheck mSelteTroListener == null.");
        return false;
      }
      return true;
    }
  
  @Override
  public void resetAdState(int resetReason) {}
  
  @Override
  public int getAdType()
  {
    // Lock ads report type 1; the base class sends its failure reports only for type 0, so this
    // class never triggers them.
    return 1;
  }
  
  @Override
  public void onAdClicked(Bundle bundle) {}
  
  @Override
  public void clearAndGetNewAdCacheIfNeed()
  {
    super.clearAndGetNewAdCacheIfNeed();
  }
  
  @Override
  public void onAdDropped(Bundle bundle) {}
  
  @Override
  public void onAdExposed(Bundle bundle)
  {
    super.onAdExposed(bundle);
    // Only exposures tagged "class_loader" that carry a non-empty ad id are counted.
    if (!"class_loader".equals(AdUtils.getComeFrom(bundle))) {
      return;
    }
      String adId = AdUtils.getAdId(bundle);
      if (TextUtils.isEmpty(adId)) {
        return;
      }
      LogUtils2.debug("MagazineAdLockImpl", "onAdExposed:,adInfo:" + bundle);
      // The pending ad is cleared only when the exposed id matches it; an exposure of a different
      // ad leaves it in place.
      if ((pendingAdInfo != null) && (adId.equals(pendingAdInfo.getAdId()))) {
        pendingAdInfo = null;
      }
      // Stores the exposed-wallpaper count plus one as the last ad index; with 4 wallpapers
      // counted, 5 is stored.
      MagazineAdConfig.getInstance().setLockLastAdExposeIndex(MagazineAdConfig.getInstance().getLockWallpaperExposedCount() + 1);
      // Raising this counter moves toward both the lock cap in canRequestLockAd and the combined
      // cap in isExposeMaxReached.
      MagazineAdConfig.getInstance().incrementLockAdExposedCount();
    }
  
  /**
   * Runs when a requested ad finishes loading. It retries the insert for the current index under
   * the same gates as a wallpaper exposure but sends no new request; requestId is not used.
   */
  @Override
  public void onAdLoaded(String action, String requestId)
  {
    LogUtils2.debug("MagazineAdLockImpl", "onAdLoaded." + action);
    if (isAdRequestAllowed()) {
      if (canRequestLockAd()) {
        tryInsertAd();
      }
    }
  }
  
  @Override
  public void onWallpaperExposed(Bundle bundle)
  {
    // Only wallpaper events tagged "class_loader" are handled, and an empty local url ends the
    // call.
    if (!"class_loader".equals(bundle.getString("come_from"))) {
      return;
    }
      String url = bundle.getString("url_local");
      if (TextUtils.isEmpty(url))
      {
        LogUtils2.debug("MagazineAdLockImpl", "onWallpaperExposed invalid info.");
        return;
      }
      // Missing keys give -1 for the index and key id and 0 for the size. A size of 0 makes
      // canRequestLockAd use defaultSize.
      int exposedIndex = bundle.getInt("current_index", -1);
      int exposedKeyId = bundle.getInt("key_id", -1);
      int wallpaperSize = bundle.getInt("wallpaper_size", 0);
      // The same url and key id mean the same wallpaper is shown again: only the index and size
      // are refreshed, no counter moves and no ad is tried.
      if ((TextUtils.equals(currentWallpaperUrl, url)) && (keyId == exposedKeyId))
      {
        LogUtils2.debug("MagazineAdLockImpl", "onWallpaperExposed equals current:,mCurrentIndex:" + currentIndex + ",currentIndex:" + exposedIndex + ",mKeyId:" + keyId + ",keyId:" + exposedKeyId + ",mCurrentWallpaperUrl:" + currentWallpaperUrl + ",wallpaperUrl:" + url);
        currentIndex = exposedIndex;
        lockSize = wallpaperSize;
        return;
      }
      // For a new wallpaper, the state is replaced and the insert guard is reset before the
      // counters rise, so tryInsertAd sees a count that includes this wallpaper.
      keyId = exposedKeyId;
      currentIndex = exposedIndex;
      lockSize = wallpaperSize;
      currentWallpaperUrl = url;
      lastAdInsertIndex = -99;
      MagazineAdConfig.getInstance().incrementLockWallpaperExposedCount();
      MagazineAdConfig.getInstance().incrementAlreadyExposedCount();
      if ((isAdRequestAllowed()) && (canRequestLockAd()))
      {
        // The insert runs first so an ad already cached can fill this slot; the request that
        // follows has its own position test for a later slot.
        tryInsertAd();
        tryRequestAd();
      }
      return;
    }
  
  /**
   * Shows a cached ad when the exposed-wallpaper count lands on an ad slot. The slot test reduces
   * to (count - firstAdPosition) % adInterval == 0, and adInterval must be non-zero or the modulo
   * throws ArithmeticException.
   */
  public void tryInsertAd(){
    boolean inTargetPosition;
      int firstAdPosition = MagazineAdConfig.getInstance().getLockFirstAdPosition();
      int adInterval = MagazineAdConfig.getInstance().getLockAdInterval();
      int wallpaperExposedCount = MagazineAdConfig.getInstance().getLockWallpaperExposedCount();
      // With firstAdPosition 2 and adInterval 5, counts 2, 7 and 12 are slots; count 4 gives 2 %
      // 5, which is not 0.
      if ((wallpaperExposedCount + 1 - (firstAdPosition + 1)) % adInterval == 0)
        inTargetPosition = true;
      else {
        inTargetPosition = false;
      }
      LogUtils2.debug("MagazineAdLockImpl", "tryInsertAd:,lockWallpaperExposedCount:" + wallpaperExposedCount + ",result:" + inTargetPosition + ",lockFirstAdPosition:" + firstAdPosition + ",lockAdInterval:" + adInterval + ",lockLastAdExposeIndex:" + MagazineAdConfig.getInstance().getLockLastAdExposeIndex() + ",mLastAdInsertIndex:" + lastAdInsertIndex + ",mCurrentIndex:" + currentIndex);
      if (!inTargetPosition)
      {
        LogUtils2.debug("MagazineAdLockImpl", "tryInsertAd not in target position.");
        return;
      }
      if (lastAdInsertIndex == currentIndex)
      {
        LogUtils2.debug("MagazineAdLockImpl", "tryInsertAd mLastAdInsertIndex == mCurrentIndex.");
        return;
      }
      // A show failure is reported both when no valid ad is cached and when polling returns
      // nothing usable.
      if (!adSdkManager.hasValidAd(0))
      {
        LogUtils2.info("MagazineAdLockImpl", "tryInsertAd ad sdk not have valid ad info.");
        adSdkManager.reportShowFailed(0, 1);
        return;
      }
      // The position carries the lock position id and the current wallpaper index; its other
      // fields are 0.
      AdPosition position = new AdPosition(MagazineAdConfig.getInstance().getLockAdPositionId(), 0, 0, currentIndex, 0);
      AdInfoWrapper adInfoWrapper = adSdkManager.pollAd(position, "MagazineAdLockImpl.tryInsertAd");
      if ((adInfoWrapper != null) && (!ListUtils.isEmpty(adInfoWrapper.infos))){
         List infos = adInfoWrapper.infos;
        int size = ListUtils.getSize(infos);
        // Every returned info is marked with adPositionForAdSdk 0 before the wrapper is handed on.
        for (int i = 0; i < size; i++)
        {
          AdInfo adInfo = (AdInfo)infos.get(i);
          adInfo.adPositionForAdSdk = 0;
        }
        // The index is recorded so that later attempts at this same index stop at the guard above.
        lastAdInsertIndex = currentIndex;
        // The wrapper stays as pendingAdInfo, targeted at "class_loader", until onAdExposed sees
        // its ad id.
        pendingAdInfo = adInfoWrapper;
        pendingAdInfo.setTarget("class_loader");
        adListener.onGotAd(pendingAdInfo, "MagazineAdLockImpl");
        return;
      }
      LogUtils2.info("MagazineAdLockImpl", "tryInsertAd not have valid ad info.");
      adSdkManager.reportShowFailed(0, 1);
    }
  
  /**
   * Sends a request only on Wi-Fi and only when the count equals firstAdPosition + 1 -
   * requestAdBefore plus a multiple of adInterval. With first 2, interval 5 and before 3, it fires
   * at counts 5 and 10, two exposures before insert slots 7 and 12.
   */
  public void tryRequestAd()
  {
    int adInterval;
    boolean inTargetPosition;
    // Without Wi-Fi, the method returns before any config value is read.
    if (!NetworkHelper.isWifiAvailable(context))
    {
      LogUtils2.debug("MagazineAdLockImpl", "tryRequestAd wifi is not available.");
      return;
    }
      int firstAdPosition = MagazineAdConfig.getInstance().getLockFirstAdPosition();
      adInterval = MagazineAdConfig.getInstance().getLockAdInterval();
      int requestAdBefore = MagazineAdConfig.getInstance().getLockRequestAdBefore();
      int wallpaperExposedCount = MagazineAdConfig.getInstance().getLockWallpaperExposedCount();
      // Fires lockRequestAdBefore exposures ahead of the insert slot; first 2, interval 5, before
      // 1 gives counts 2, 7, 12 shifted to 2-1+... i.e. counts c where c-3+1 is divisible by 5: 2, 7, 12.
      if ((wallpaperExposedCount - (firstAdPosition + 1) + requestAdBefore) % adInterval == 0) {
        inTargetPosition = true;
      } else {
        inTargetPosition = false;
      }
      LogUtils2.debug("MagazineAdLockImpl", "tryRequestAd:,lockWallpaperExposedCount:" + wallpaperExposedCount + ",result:" + inTargetPosition + ",lockFirstAdPosition:" + firstAdPosition + ",lockAdInterval:" + adInterval + ",lockRequestAdBefore:" + requestAdBefore + ",lockLastAdExposeIndex:" + MagazineAdConfig.getInstance().getLockLastAdExposeIndex() + ",mCurrentIndex:" + currentIndex);
      if (inTargetPosition)
      {
        // Each request gets a fresh id from IdGenerator, uses the current index as its position,
        // and has scene "5".
        AdRequestParams adRequestParams = new AdRequestParams.Builder().positionId(MagazineAdConfig.getInstance().getLockAdPositionId()).position(currentIndex).adPositionType(0).caller("MagazineAdLockImpl.tryRequestAd").requestScene("5").requestId(IdGenerator.generateId()).build();
        LogUtils2.debug("MagazineAdLockImpl", "tryRequestAd:,adRequestParams:" + adRequestParams);
        adSdkManager.requestAd(adRequestParams);
        // The listener hears of the trigger as soon as the request is sent, not when the ad loads;
        // loading later comes back through onRequestAdLoaded.
        adListener.onTriggerRequest("class_loader");
        return;
      }
      else
      {
        LogUtils2.error("MagazineAdLockImpl", "tryRequestAd not in target position.");
    }
  }
}
