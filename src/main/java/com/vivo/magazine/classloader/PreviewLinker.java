/*
 * Launches the preview activity in the magazine package through an explicit intent that carries a
 * snapshot of lock-screen wallpaper state from MagazineWallpaperWrapper along with Binder
 * callbacks. buildLinkInfo collects that state into a LinkInfo, and addStartPreviewParams turns it
 * into extras. There are two paths in: the static startPreviewActivity, which runs on an AsyncTask
 * thread, and the instance startMagazinePager, which rebinds the magazine service when needed,
 * launches through StartMagazinePagerTask and reports to a Callback. Both paths share one static
 * time throttle. onViewCreated and onViewCleanUp register and unregister a package receiver that
 * rebinds the service.
 */
package com.vivo.magazine.classloader;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;

import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.views.wallpaper.locksreenpage.AppConfigHolder;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IPreviewInterface;
import com.vivo.magazine.classloader.ad.TextLinkAdManager;
import com.vivo.magazine.classloader.communication.preview.MagazinePreview;
import com.vivo.magazine.classloader.description.DescriptionContainer;
import com.vivo.magazine.classloader.util.ActivityStarter;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.Constants;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.WebLauncher;
import com.vivo.magazine.classloader.wallpaper.MagazineServiceDelegate;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;
import com.vivo.magazine.classloader.wallpaper.WallpaperInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;

import app.navigation.DismissState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PreviewLinker {
    private static final String TAG = "PreviewLinker";

    private Context mContext;
    /**
     * Replaced by handleUserSwitch; startMagazinePager and the package receiver use whichever
     * instance is current.
     */
    private MagazineServiceDelegate mMagazineService;
    /**
     * This field is static, so the throttle is shared by every instance and both start paths. Its
     * start value lets the first start after class load go through.
     */
    private static long sLastStartPreviewTime = 0;

    private BroadcastReceiver mServiceInstallReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The magazine service install/uninstall &Replace & Update
            Uri uri = IntentUtil.getData(intent);
            // For package broadcasts the data URI's scheme-specific part is the package name, so
            // only changes to the magazine package trigger a rebind.
            if (uri == null || !"com.vivo.magazine".equals(uri.getEncodedSchemeSpecificPart())) {
                return;
            }
            mMagazineService.tyrReBindService();
        }
    };

    private MagazineWallpaperWrapper mMagazineWallpaperWrapper;

    public PreviewLinker(Context context, MagazineWallpaperWrapper magazineWallpaperWrapper) {
        this.mContext = context;
        this.mMagazineWallpaperWrapper = magazineWallpaperWrapper;
        mMagazineService = magazineWallpaperWrapper.getMagazineService();
    }

    /**
     * Add start preview parameters to intent
     */
    public static void addStartPreviewParams(Context context, Intent intent, MagazineWallpaperWrapper magazineWallpaperWrapper, WebLauncher.LaunchParam param, LinkInfo info, boolean isThirdTheme, boolean isFromPreviewEntrance, int tabPosition) {
        if (context == null || intent == null || magazineWallpaperWrapper == null || info == null) {
            MSLog.e(TAG, "addStartPreviewParams, context || intent || wallpaperWrapper || info is null.");
            return;
        }
        BaseWallpaperInfo curWpInfo = magazineWallpaperWrapper.getCurrentWallpaperInfo();
        BaseWallpaperInfo realShowWpInfo;
        // Click types 6, 9 and 10 get an ad substitution: when the current wallpaper is an ad and
        // no text link ad is being exposed, the preview opens on the next wallpaper that is not an
        // ad. Both launches in this class use type 9 or 10.
        if ((param.clickType == 6 || param.clickType == 9 || param.clickType == 10) && (curWpInfo != null && curWpInfo.isAdWallpaper())) {
            if (!TextLinkAdManager.getInstance().isExposing()) {
                realShowWpInfo = magazineWallpaperWrapper.getNextNoAdWallpaperInfo();
            } else {
                realShowWpInfo = curWpInfo;
            }
        } else {
            realShowWpInfo = curWpInfo;
        }
        MSLog.i(TAG, "addStartPreviewParams, isAutoPlayEnable  " + magazineWallpaperWrapper.isAutoPlayEnable());
        // With auto-play off, the exposing wallpaper is sent instead and the choice above has no
        // effect.
        BaseWallpaperInfo wpInfo = magazineWallpaperWrapper.isAutoPlayEnable() ? realShowWpInfo : magazineWallpaperWrapper.getExposeingWallpaper();
        intent.putExtras(WebLauncher.createParamsBundle(param, context));
        intent.putExtra("WALLPAPER_INFO", wpInfo);

        intent.putExtra("cur_wp_ind", info.position);
        intent.putExtra("con_cus_wp", info.containCustom);
        intent.putExtra("is_c_p", info.isCurrentPinned);
        intent.putExtra("graph_style", DescriptionContainer.getGraphStyle());
        Bundle bundle = new Bundle();
        // The bundle carries live Binder objects, so the receiving activity can call back into
        // this process instead of getting a fixed copy of the data.
        bundle.putBinder("service", MagazinePreview.get(context).provideServiceForPreview());
        bundle.putBinder("preview_wallpaper_callback", new IPreviewInterface.Stub() {
            @Override
            public BaseWallpaperInfo getLockScreenCurrentWallpaperInfo() {
                // These methods are invoked through Binder by whoever holds the bundle, so each
                // call reads the wrapper's state at that moment, not at launch time.
                return magazineWallpaperWrapper.getCurrentWallpaperInfo();
            }

            @Override
            public Bitmap getLockScreenCurrShownBitmap() {
                return magazineWallpaperWrapper.getCurrentWallpaperBitmap();
            }

            @Override
            public Bitmap getCurrentShowBitmap() {
                return magazineWallpaperWrapper.getSecondWallpaperShowImage();
            }

            @Override
            public List<BaseWallpaperInfo> getLockScreenWallpaperList(int fromIndex) {
                List<BaseWallpaperInfo> infoList = magazineWallpaperWrapper.getLockScreenPageWallpaperList();
                int size = infoList.size();
                // Pages the list 200 at a time and appends TRANSACT_CONTINUE while more remain.
                // For 450 wallpapers, fromIndex 0 returns items 0-199 plus the marker, 200 returns
                // 200-399 plus the marker, and 400 returns 400-449 without it. A list of 200 or
                // fewer with fromIndex 0 is returned as the wrapper's own list.
                if (size - fromIndex > 200) {
                    // Limit the number of wallpapers sent at one time, and send in batches, each 200 pieces
                    infoList = new ArrayList<>(infoList.subList(fromIndex, fromIndex + 200));
                    infoList.add(WallpaperInfo.TRANSACT_CONTINUE);
                } else if (fromIndex > 0) {
                    infoList = new ArrayList<>(infoList.subList(fromIndex, size));
                }
                return infoList;
            }
        });
        intent.putExtra("service_bundle", bundle);
        intent.putExtra("cur_wallpaper_index", magazineWallpaperWrapper.getCurrentItemInList());
        intent.putExtra("next_wallpaper_key_id", info.keyId);
        intent.putExtra("next_wallpaper_key_url", info.urlLocal);
        intent.putExtra("start_time", info.startTime);
        intent.putExtra("exp_type", magazineWallpaperWrapper.isSlideGuideShown());
        DismissState dismissState = DismissState.INSTANCE;
        intent.putExtra("dismiss_before_open_link", dismissState.isDismissBeforeOpenLink());
        intent.putExtra("out_of_status", OutOfTimeStatus.getInstance(context).isOutOfTimeAppStatus());
        // The ad_info extra is added only on Android 8 and later.
        if (VersionUtils.isAtLeastAndroid8()) {
            intent.putExtra("ad_info", info.adInfo);
        }
        intent.putExtra(Constants.KEY_START_PREVIEW_LINKED_WALLPAPER_INFO, info.mWallpaperInfo);
        intent.putExtra("type_slide_into_preview", info.slideType);
        intent.putExtra("type_slide_into_preview_for_swipe", info.slideTypeForSwipe);
        intent.putExtra("wpid", info.lockScreenWpId);
        intent.putExtra("thirdTheme", isThirdTheme);
        intent.putExtra("from_preview_entrance", isFromPreviewEntrance);
        intent.putExtra("dismiss_before_open_link", dismissState.isDismissBeforeOpenLink());
        intent.putExtra("key_preview_selected_tab", tabPosition);
        intent.putExtra("set_desktop_wallpaper_update", AppConfigHolder.getChannelName());
        intent.putExtra("set_lockscreen_wallpaper_update", AppConfigHolder.getPackageName());
        intent.putExtra("magazine_auto_play_state", magazineWallpaperWrapper.isAutoPlayEnable());
        // Only tab 0 counts as entering from the lock screen; both launches in this class pass 0.
        intent.putExtra("enter_preview_page_from_lockscreen", tabPosition == 0);

        if (info.mWallpaperInfo != null) {
            MSLog.i(TAG, "startPreviewInner info.mWallpaperInfo:" + info.mWallpaperInfo.toString());
        }
    }

    public static LinkInfo buildLinkInfo(MagazineWallpaperWrapper magazineWallpaperWrapper) {
        if (magazineWallpaperWrapper == null) {
            // A null wrapper yields an empty LinkInfo with keyId 0 and all references null.
            return new LinkInfo();
        }

        LinkInfo linkInfo = new LinkInfo();

        BaseWallpaperInfo curWpInfo = magazineWallpaperWrapper.getPreviewParcelWallpaperInfo();
        // As long as custom wallpaper exists
        boolean containCustomWallpaper = magazineWallpaperWrapper.containCustomWallpaper();
        linkInfo.containCustom = containCustomWallpaper;

        WallpaperInfo wallpaperInfo = magazineWallpaperWrapper.getCurrentWallpaperInfo();
        if (wallpaperInfo != null) {
            MSLog.i(TAG, "buildLinkInfo CurrentWallpaper:" + wallpaperInfo.toString());
        }

        // Obtain whether the currently displayed wallpaper is in the pinned state
        boolean isCurrentPinned = wallpaperInfo != null && wallpaperInfo.getPinned() == 1;
        linkInfo.isCurrentPinned = isCurrentPinned;

        // The parcel info is copied into a WallpaperInfo only to read its key and paths;
        // linkInfo.mWallpaperInfo keeps the original object.
        WallpaperInfo fakeInfo = curWpInfo != null ? new WallpaperInfo(curWpInfo) : null;
        if (fakeInfo != null) {
            int keyId = fakeInfo.getKeyId();
            // A key of -1 leaves urlLocal null. Otherwise, ad videos send their picture path in
            // place of the local URL.
            if (keyId == -1) {
                linkInfo.keyId = -1;
            } else {
                linkInfo.keyId = keyId;
                linkInfo.urlLocal = fakeInfo.isAdVideo() ? fakeInfo.getAdPicPath() : fakeInfo.getUrlLocal();
            }
            linkInfo.mWallpaperInfo = curWpInfo;
        }

        // startTime, lockScreenWpId and mScreenOnTime are not filled here. startMagazinePager sets
        // them, while the static path leaves them at their defaults.
        linkInfo.adInfo = magazineWallpaperWrapper.getAdWallpaperInfo();
        linkInfo.slideType = magazineWallpaperWrapper.getSlideTypeSetUi();
        linkInfo.slideTypeForSwipe = magazineWallpaperWrapper.getSlideType();
        return linkInfo;
    }

    private static String getPreviewActivityPath() {
        return "com.vivo.preview_module.pager.view.PreviewActivity";
    }

    public static void startPreviewActivity(Context context, boolean isThirdTheme, boolean isFromPreviewEntrance) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                startPreviewActivityInThread(context, isThirdTheme, isFromPreviewEntrance);
            }
        });
    }

    public static void startPreviewActivityInThread(Context context, boolean isThirdTheme, boolean isFromPreviewEntrance) {
        // One-second throttle on the shared timestamp, measured with elapsedRealtime, which keeps
        // counting through sleep and ignores wall-clock changes. The timestamp is updated before
        // the launch, so a failed launch still blocks the next attempt for the whole window.
        if (SystemClock.elapsedRealtime() - sLastStartPreviewTime < 1000) {
            MSLog.i(TAG, "start preview too frequently");
            return;
        }
        sLastStartPreviewTime = SystemClock.elapsedRealtime();
        // Looked up from the application context because this static path has no instance wrapper
        // of its own.
        MagazineWallpaperWrapper wallpaperWrapper = MagazineWallpaperWrapper.getsInstance(context.getApplicationContext());
        if (isFromPreviewEntrance) {
            // Only a launch from the preview entrance refreshes the slide type, before
            // buildLinkInfo copies it into the LinkInfo.
            wallpaperWrapper.setSlideType(CommonUtil.getSlideType(context));
        }

        PreviewLinker.LinkInfo info = buildLinkInfo(wallpaperWrapper);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.magazine", PreviewLinker.getPreviewActivityPath()));
        // NEW_TASK is required when the context is not an Activity; CLEAR_TOP reuses an existing
        // preview instance in that task instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        WebLauncher.LaunchParam param = new WebLauncher.LaunchParam();
        param.clickType = 10;
        // info.mScreenOnTime is still 0 here, because buildLinkInfo never sets it.
        WebLauncher.LaunchParam.addLockScreenPageParams(context, param, wallpaperWrapper.getCurrentWallpaperInfo(), null, info.mScreenOnTime, 4, null);
        PreviewLinker.addStartPreviewParams(context, intent, wallpaperWrapper, param, info, isThirdTheme, isFromPreviewEntrance, 0);
        ActivityStarter.startActivitySafelyAsUser(context, intent);
    }

    /**
     * Runs on the StartMagazinePagerTask background thread; its return value is the launch result
     * handed to the Callback.
     */
    private boolean startPreviewInner(LinkInfo info) {
        if (mMagazineWallpaperWrapper == null) {
            MSLog.e(TAG, "startPreviewInner mMagazineWallpaperWrapper is null.");
            return false;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.magazine", getPreviewActivityPath()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        WebLauncher.LaunchParam param = new WebLauncher.LaunchParam();
        param.clickType = 9;
        WebLauncher.LaunchParam.addLockScreenPageParams(mContext, param, mMagazineWallpaperWrapper.getCurrentWallpaperInfo(), null, info.mScreenOnTime, 4, null);
        addStartPreviewParams(mContext, intent, mMagazineWallpaperWrapper, param, info, false, false, 0);
        return ActivityStarter.startActivitySafelyAsUser(mContext, intent);
    }

    private static class StartMagazinePagerTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Weak reference, so a pending task does not keep the linker alive; if the linker has been
         * collected, the task reports false.
         */
        private WeakReference<PreviewLinker> mPreviewLinkerWeakReference;
        private LinkInfo mLinkInfo;
        private Callback mCallback;

        public StartMagazinePagerTask(PreviewLinker previewLinker, LinkInfo linkInfo, Callback callback) {
            mPreviewLinkerWeakReference = new WeakReference<>(previewLinker);
            mLinkInfo = linkInfo;
            mCallback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            PreviewLinker previewLinker = mPreviewLinkerWeakReference.get();
            if (previewLinker != null) {
                return previewLinker.startPreviewInner(mLinkInfo);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // onPostExecute runs on the main thread, and a completed task reports there with the
            // second argument true.
            super.onPostExecute(result);
            if (mCallback != null) {
                mCallback.startMagazinePagerResult(result, true);
            }
        }
    }

    private void watchPreviewUpdate() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The magazine service install/uninstall &Replace & Update
        filter.addDataScheme("package");
        // Covers install and uninstall; an update or replace arrives as a remove followed by an
        // add, and both reach the receiver.
        ReceiverUtils.registerReceiver(mContext, mServiceInstallReceiver, filter);
    }

    public void handleUserSwitch(MagazineWallpaperWrapper magazineWallpaperWrapper) {
        if (magazineWallpaperWrapper == null) {
            MSLog.e(TAG, "handleUserSwitch, magazineWallpaperWrapper is null.");
            return;
        }
        // Only the service delegate follows the new user; mMagazineWallpaperWrapper stays the
        // instance given to the constructor.
        mMagazineService = magazineWallpaperWrapper.getMagazineService();
    }


    /**
     * Filled by buildLinkInfo and startMagazinePager and read by addStartPreviewParams; toString
     * prints only position, containCustom and isCurrentPinned.
     */
    public static class LinkInfo {
        public int position;
        public int keyId;
        public String urlLocal;
        public boolean containCustom;
        public boolean isCurrentPinned;
        public BaseWallpaperInfo mWallpaperInfo;
        public long mScreenOnTime;
        public AdInfoWrapper adInfo;
        public int slideType;
        public int slideTypeForSwipe;
        public long startTime;
        public String lockScreenWpId;

        @Override
        public String toString() {
            return "LinkInfo {" +
                    ", position=" + position +
                    ", containCustom=" + containCustom +
                    ", isCurrentPinned=" + isCurrentPinned +
                    '}';
        }
    }

    public interface Callback {
        void startMagazinePagerResult(boolean result, boolean isByStartPagerDirective);
    }


    public void onViewCleanUp() {
        // Pairs with onViewCreated. Context.unregisterReceiver throws IllegalArgumentException for
        // a receiver that is not registered, so this call must not come first or be repeated.
        mContext.unregisterReceiver(mServiceInstallReceiver);
    }

    public void onViewCreated() {
        watchPreviewUpdate();
    }

    public void startMagazinePager(long screenOnTime, Callback callback) {
        // Half-second throttle on the same static timestamp, so the two paths block each other.
        // After a static start at 10000 ms, a pager start at 10300 is refused and one at 10600
        // passes; that start then makes a static start at 10900 wait until 11600.
        if (SystemClock.elapsedRealtime() - sLastStartPreviewTime < 500) {
            MSLog.i(TAG, "start preview too frequently");
            // A throttled call reports synchronously with false for both arguments, meaning no
            // task was started.
            callback.startMagazinePagerResult(false, false);
            return;
        }
        sLastStartPreviewTime = SystemClock.elapsedRealtime();
        LinkInfo info = PreviewLinker.buildLinkInfo(mMagazineWallpaperWrapper);
        info.mScreenOnTime = screenOnTime;
        WallpaperInfo wallpaperInfo = mMagazineWallpaperWrapper.getCurrentWallpaperInfo();
        if (wallpaperInfo != null) {
            info.lockScreenWpId = wallpaperInfo.getImageId();
        }
        info.startTime = System.currentTimeMillis();

        MSLog.i(TAG, "start pager MagazineService.Available = " + mMagazineService.isAvailable() + ", Connected = " + mMagazineService.isConnected() + ", isUnBindOnCondition = " + mMagazineService.isUnBindOnCondition() + ", info = " + info + ", currentInfo = " + mMagazineWallpaperWrapper.currentInfo());
        // A rebind is tried only when the service is disconnected and isUnBindOnCondition is
        // false. The launch goes ahead either way, without waiting for the rebind.
        if (!mMagazineService.isConnected() && !mMagazineService.isUnBindOnCondition()) {
            mMagazineService.tyrReBindService();
        }
        new StartMagazinePagerTask(this, info, callback).execute();
    }
}
