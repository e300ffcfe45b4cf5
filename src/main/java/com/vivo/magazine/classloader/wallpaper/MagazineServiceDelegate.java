/*
 * Keeps a binding to a remote wallpaper service in another package and relays that service's data
 * and events to a single Callback. Binding runs on the worker thread, and the ServiceConnection
 * then registers a callback binder and a death recipient. Disconnects, binder death and a
 * force-stop of the service package all lead to onServiceException and a rate-limited rebind
 * through MSG_KEEP_SERVICE on mHandler. Service callbacks become mHandler messages, which either
 * forward a Bundle to the Callback or fetch the wallpaper list on the worker thread and post it
 * back. Most public methods build an argument Bundle and send it through mServiceMethodProxy, and
 * skip the call while the volatile service reference is null.
 */
package com.vivo.magazine.classloader.wallpaper;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserHandle;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.vivo.base_library.service_communication.ServiceMethodInvocationHandler;
import com.vivo.base_library.service_communication.ServiceMethodProvider;
import com.vivo.base_library.utils.ComponentUtil;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ReflectionUtils;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IMagazineCallback;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.WallpaperBitmapInfo;
import com.vivo.magazine.classloader.ad.TextLinkAdManager;
import com.vivo.magazine.classloader.crash.MagazineCrashHandler;
import com.vivo.magazine.classloader.datacollect.RemoteFFPMBundle;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.FunctionBlocker;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.ReflectionUnit;
import com.vivo.magazine.classloader.util.WebLauncher;
import com.vivo.magazine.classloader.util.WorkerThread;

import app.background.ActivityHolder;
import app.navigation.DismissState;

import java.util.List;

public class MagazineServiceDelegate {

    /**
     * Operation and command codes that are written under the "operation" or "cmd" keys of argument
     * Bundles and sent to the remote service unchanged.
     */
    public static final int CMD_NOTIFY_KEYGUARD_ENTRANCE_SETTING_CHANGE = 28;
    public static final int CMD_NOTIFY_EXIT_PREVIEW_POS = 14;
    public static final int CMD_WEBVIEW_AD_EVENT = 20;
    public static final int STATE_CHANGED_OPERATION_UPDATE_NET_PERMISSION = 9;
    public static final int STATE_CHANGE_DISMISS_OPEN_LINK_STATE_CHANGE = 10;
    public static final int MSG_ADD_GENERAL_OPERATION_WALLPAPER = 4400;
    public static final int OPERATION_UPDATE_MAGAZINE_SWITCH = 5111;
    public static final int OPERATION_UPDATE_WALLPAPER_EXPOSE_COUNT = 5500;
    public static final int OPERATION_DROP_OFF_AD = 5501;
    public static final int OPERATION_UPDATE_DIALER_STATE = 6302;
    public static final int OPERATION_UPDATE_ENTRANCE_STATE = 6301;
    public static final int OPERATION_GET_SAVED_WALLPAPER_INFO = 103;
    public static final int OPERATION_NOTIFY_SCREEN_STATE = 100;
    public static final int OPERATION_NOTIFY_FINGERPRINT_POSITION = 101;
    public static final int OPERATION_NOTIFY_AUTO_PLAY_STATE_CHANGE = 1100;
    public static final int OPERATION_SHOW_MAGAZINE_ENTRANC = 34;
    public static final int OPERATION_GET_CONFIG = 6806;
    public static final int OPERATION_CONFIG_CHANGED = 6805;
    public static final int OPERATION_CHECK_IF_SHOW_LOCK_TIP = 6800;
    public static final int OPERATION_CHECK_IF_SHOW_SLIDE_GUIDE = 30;
    public static final int OPERATION_CHECK_RECALL_STATE = 6807;
    public static final int OPERATION_REORDER_LIST = 15;
    public static final int OPERATION_NOTIFY_OPERATION_POSITION = 4401;
    public static final int OPERATION_NOTIFY_SAVE_WALLPAPER_INFO = 102;
    public static final int OPT_NOTIFY_KEYGUARD_TO_SHOW_LOCK_TIP = 6801;
    public static final int OPERATION_OPEN_AUTO_PLAY_WHEN_SYSTEM_MODE_EXIT = 1101;
    public static final int OPT_NOTIFY_KEYGAURD_TO_SHOW_ANIM = 12;

    /**
     * Package, class and action that together make the bind intent explicit; the package name is
     * also what the force-stop receiver matches against.
     */
    private static final String SERVICE_PACKAGE = "com.vivo.magazine";
    private static final String SERVICE_CLASS = "com.vivo.magazine.service_module.MagazineService";
    private static final String SERVICE_ACTION = "com.vivo.magazine.IMagazineService";
    /**
     * Window used by tryRestartService: 12 * 60 * 60 * 1000 = 43,200,000 ms, so at most
     * MAX_TIMES_TRY_START_SERVICE rebinds are scheduled while deaths keep arriving less than 12
     * hours apart.
     */
    private static final long INTERVAL_TRY_START_SERVICE = 12 * 60 * 60 * 1000;
    private static final int MAX_TIMES_TRY_START_SERVICE = 3;
    /**
     * Message codes for mHandler; each one maps to exactly one case in handleMessage.
     */
    private static final int MSG_KEEP_SERVICE = 0;
    private static final int MSG_LIST_CHANGED = 1;
    private static final int MSG_GET_WALLPAPERS = 2;
    private static final int MSG_STATE_UPDATE = 3;
    private static final int MSG_UPDATE_AD_CONFIG = 4;
    private static final int MSG_AD_GOT = 5;
    private static final int MSG_AD_VIDEO_GOT = 6;
    private static final int MSG_CHECK_SERVICE_STATE = 7;
    private static final String TAG = "MagazineServiceDelegate-C";

    /**
     * Number of rebinds scheduled in the current restart window; tryRestartService resets it to 1
     * when the window has expired.
     */
    private int mTimesTryStartService = 0;
    /**
     * Set by unBindServiceOnCondition; while true, tyrReBindService returns without binding, until
     * reBindServiceOnCondition or cleanup clears it.
     */
    private boolean mHasUnBindServiceOnCondition = false;
    /**
     * elapsedRealtime of the previous onServiceException. It starts at 0, so the first death is
     * compared against time since boot: a death 2 hours after boot falls inside the window and
     * takes the count from 0 to 1.
     */
    private long mLastTimeServiceDeath;
    private boolean mRecommendationState;
    /**
     * Replaced in the constructor by initMagazineVersionCode; in this class the value is only
     * logged.
     */
    private int mCurrentMagazineCode = 50000;
    /**
     * Set as soon as a bind is issued, before any connection arrives; it keeps bindService from
     * binding twice and tells unbindService whether Context.unbindService must be called.
     */
    private boolean mIsServiceBound = false;
    /**
     * True while getWallpaperList is fetching; cleared when the list is delivered, when the list
     * is unchanged, or when the fetch fails. isUpdatingWallpaper exposes it to callers.
     */
    private volatile boolean mUpdating;
    /**
     * First holds the boolean result of the bind call, is set true again on connect, and is
     * cleared by onServiceException and unbindService.
     */
    private volatile boolean mServiceAvailable;

    /**
     * One-shot action set by startServiceThenExecute. It runs on the next connect only if
     * registration succeeded, is then cleared either way, and is also dropped when a bind attempt
     * fails.
     */
    private Runnable mActionOnServiceConnect;
    /**
     * Last list produced by getWallpaperList; the next fetch compares against it to skip
     * delivering an unchanged list.
     */
    private WallpaperLists mWallpaperLists;
    private PackageManager mPackageManager;
    private Context mContext;
    /**
     * ACTION_PACKAGE_RESTARTED carries a "package:" URI whose scheme-specific part is the package
     * name. When it names the service package, a rebind is scheduled one second later.
     */
    private BroadcastReceiver mForceStopBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri uri = IntentUtil.getData(intent);
            if (uri == null) {
                return;
            }
            String packageName = uri.getSchemeSpecificPart();
            if (TextUtils.equals(packageName, SERVICE_PACKAGE)) {
                forceStopRestartService();
            }
        }
    };
    /**
     * True only after a connection whose callback registration and death link did not throw; the
     * catch block in onServiceConnected resets it through onServiceException.
     */
    private volatile boolean mServiceConnected;
    private volatile IMagazineService mMagazineService;
    /**
     * These methods run on binder threads. Each one only hands its data to mHandler, so the
     * Callback is always invoked on the handler's thread.
     */
    private IMagazineCallback.Stub mMagazineCallback = new IMagazineCallback.Stub() {
        @Override
        public void onListChanged(boolean filterTemplete, int opt) {
            // Dropping a pending fetch means a burst of list notifications results in one fetch,
            // carrying the filter flag and opt of the last notification.
            mHandler.removeMessages(MSG_GET_WALLPAPERS);
            Message m = mHandler.obtainMessage(
                MSG_GET_WALLPAPERS, filterTemplete);
            m.arg1 = opt;
            mHandler.sendMessage(m);
        }

        @Override
        public void update(Bundle bundle) {
            if (bundle != null) {
                // Gives the Bundle this class's loader so that any parcelable values can be
                // unparceled when the handler reads them.
                bundle.setClassLoader(getClass().getClassLoader());
                mHandler.sendMessage(mHandler
                    .obtainMessage(MSG_STATE_UPDATE, bundle));
            }
        }

        @Override
        public void onAdConfigUpdated(Bundle bundle) {
        }

        @Override
        public void onAdDataChanged(Bundle bundle) {
            if (bundle != null) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_AD_GOT, bundle));
            }
        }

        @Override
        public void onAdVideoLoaded(String location, String path) {
            if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(path)) {
                // Only the newest video notification is kept; an older one still waiting in the
                // queue is discarded.
                mHandler.removeMessages(MSG_AD_VIDEO_GOT);
                mHandler.sendMessage(mHandler.obtainMessage(MSG_AD_VIDEO_GOT, 
                        Pair.create(location, path)));
            }
        }
    };
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MSLog.i(TAG, "onServiceConnected.");
            // asInterface wraps the binder into the IMagazineService proxy; every later call on
            // the service goes through this reference.
            mMagazineService = IMagazineService.Stub.asInterface(service);
            if (mMagazineService != null) {
                try {
                    // A connection has arrived, so any rebind still scheduled by the force-stop or
                    // restart logic is cancelled.
                    mHandler.removeMessages(MSG_KEEP_SERVICE);
                    addRemoteCallTimes();
                    mIsServiceBound = true;
                    mServiceAvailable = true;
                    mServiceConnected = true;
                    // The service receives verification arguments together with the caller's
                    // package so that it can identify this client when registering the callback.
                    Bundle args = CommonUtil.getServiceVerification();
                    args.putString("package", "com.android.systemui");
                    mMagazineService.registerCallback(mMagazineCallback, args);
                    // binderDied runs on a binder thread. It posts the state reset to mHandler, so
                    // onServiceException runs on the handler thread, and sends the version upload
                    // on to the worker thread.
                    mMagazineService.asBinder().linkToDeath(new IBinder.DeathRecipient() {

                        @Override
                        public void binderDied() {
                            MSLog.i(TAG, "binderDied.");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onServiceException();
                                    WorkerThread.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            CommonUtil.uploadMagazineVersionToLogSystemAsync(mContext,
                                                    "BinderDied ");
                                        }
                                    });
                                }
                            });
                        }
                    }, 0);
                } catch (Exception e) {
                    addRemoteCallFailTimes();
                    MSLog.w(TAG, "service error: " + e);
                    onServiceException();
                }
                // The 10-second connection check started by bindService is no longer needed once
                // onServiceConnected has run.
                mHandler.removeMessages(MSG_CHECK_SERVICE_STATE);
                if (mServiceConnected && mActionOnServiceConnect != null) {
                    mActionOnServiceConnect.run();
                }
                mActionOnServiceConnect = null;
                // Pushes the service configuration to FunctionBlocker right after connecting;
                // getConfig returns null if the service reference was reset in the catch block
                // above.
                FunctionBlocker.updateConfig(getConfig());
            }
            MSLog.i(TAG, "onServiceConnected Success:" + mMagazineService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cancels the pending connection check and resets state through onServiceException,
            // which also schedules a restart while the reference is still non-null.
            mHandler.removeMessages(MSG_CHECK_SERVICE_STATE);
            MSLog.i(TAG, "onServiceDisconnected.");
            onServiceException();
            WorkerThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.uploadMagazineVersionToLogSystemAsync(mContext,
                            "OnServiceDisconnected ");
                }
            });
        }
    };

    private ServiceMethodProvider mServiceMethodProxy;
    private Callback mCallback;
    private ServiceMethodInvocationHandler mServiceMethodInvocationHandler;

    /**
     * Creates the delegate without a callback. Until setCallback is called, getWallpaperList,
     * tyrReBindService and reBindServiceOnCondition return early.
     */
    public MagazineServiceDelegate(Context context) {
        this(context, null);
    }

    /**
     * Builds the invocation proxy before binding starts, so proxy calls made right after
     * construction find it set. The bind itself runs later on the worker thread, and the version
     * code is read on the calling thread.
     */
    public MagazineServiceDelegate(Context context, Callback callback) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        mCallback = callback;
        mServiceMethodInvocationHandler = new ServiceMethodInvocationHandler(
            new ServiceMethodInvocationHandler.ServiceInvoke() {
                @Override
                public void invoke(Bundle args) {
                    // A Bundle that arrives while no service is connected is dropped, and an
                    // exception from updateSettings is only logged.
                    try {
                        if (mMagazineService != null) {
                            mMagazineService.updateSettings(args);
                        }
                    } catch (Exception e) {
                        MSLog.w(TAG, "invokeServiceMethod err for" + e);
                    }
                }
            });
        mServiceMethodProxy = mServiceMethodInvocationHandler.getMServiceMethodProxy();
        bindServiceAsync();
        initMagazineVersionCode();
        WorkerThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MSLog.setVersionName(CommonUtil.getVersionName(mContext));
            }
        });
        // The force-stop receiver is registered last; cleanup is the only place it is
        // unregistered.
        registerForceStopReceiver();
    }

    private void initMagazineVersionCode() {
        mCurrentMagazineCode = getMagazineVersionCode();
        MSLog.i(TAG, "magazine now is = " + mCurrentMagazineCode);
    }

    private void registerForceStopReceiver() {
        // addDataScheme("package") is required because this broadcast carries a data URI, and a
        // filter without a data scheme only matches intents that have no data.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_RESTARTED);
        intentFilter.addDataScheme("package");
        ComponentUtil.registerBroadcastNotExported(mContext, mForceStopBroadcastReceiver, intentFilter);
    }

    private void unregisterForceStopReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is why calling cleanup twice must be caught here.
        try {
            mContext.unregisterReceiver(mForceStopBroadcastReceiver);
        } catch (Exception e) {
            MSLog.e(TAG, "unregisterForceStopReceiver err, " + e);
        }
    }

    /**
     * Reads the version code of the host context's own package and falls back to
     * CommonUtil.getCustomMagazineVersion if the lookup throws.
     */
    private int getMagazineVersionCode() {
        int code;
        try {
            code = mPackageManager.getPackageInfo(
                mContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            code = CommonUtil.getCustomMagazineVersion();
        }
        return code;
    }

    private void forceStopRestartService() {
        MSLog.i(TAG, "forceStopRestartService...");
        // Waits one second before sending MSG_KEEP_SERVICE, which runs tyrReBindService on the
        // handler thread.
        mHandler.sendEmptyMessageDelayed(MSG_KEEP_SERVICE, 1000);
    }

    /**
     * Runs bindService on the worker thread, so the caller returns before the bind call is made.
     */
    private void bindServiceAsync() {
        WorkerThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                bindService();
            }
        });
    }

    private void bindService() {
        MSLog.i(TAG, "bindService...mIsServiceBound:" + mIsServiceBound);
        if (!mIsServiceBound) {
            final ComponentName componentName = new ComponentName(SERVICE_PACKAGE, SERVICE_CLASS);
            // The Intent constructor sets the class name as the action, setAction then replaces
            // it, and setComponent pins the target explicitly.
            final Intent serviceIntent = new Intent(SERVICE_CLASS);
            serviceIntent.setAction(SERVICE_ACTION);
            serviceIntent.setComponent(componentName);
            // On multi-user devices, binds through reflection as the current foreground user, so
            // the service instance of that user is reached. The reflective call's boolean result
            // becomes mServiceAvailable.
            if (CommonUtil.isSupportMultiUser()) {
                mServiceAvailable = ReflectionUtils.invokeBooleanMethod(mContext, "bindServiceAsUser",
                        new Class[]{Intent.class, ServiceConnection.class, int.class, UserHandle.class},
                        serviceIntent, mConnection, Context.BIND_AUTO_CREATE,
                        ReflectionUnit.getUserHandle(ReflectionUnit.getActivityManagerCurrentUser()));
            } else {
                mServiceAvailable = mContext.bindService(serviceIntent, 
                    mConnection, Context.BIND_AUTO_CREATE);
            }
            mIsServiceBound = true;
            // Restarts the 10-second timer; if no connection arrives by then, checkServiceState
            // runs tyrReBindService.
            mHandler.removeMessages(MSG_CHECK_SERVICE_STATE);
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_SERVICE_STATE, 10000);
            MSLog.i(TAG, "bindService...mServiceAvailable:" + mServiceAvailable);
        }
    }

    /**
     * Binds synchronously on the caller's thread and reports the bind call's result, not a
     * finished connection. It returns false without binding while the crash handler signals a
     * crash loop.
     */
    private boolean bindServiceForResult() {
        MSLog.i(TAG, "bindService For Result ...mIsServiceBound:" + mIsServiceBound);
        // 循环crash场景下，禁止频繁尝试绑定服务
        if (MagazineCrashHandler.getInstance().blockingService()) {
            MSLog.w(TAG, "encounter a loop crashing");
            return false;
        }
        bindService();
        boolean serviceAvailable = mServiceAvailable;
        if (!serviceAvailable) {
            // Clears the pending action on failure so that it cannot run on some later, unrelated
            // connect.
            mActionOnServiceConnect = null;
            return false;
        }
        return true;
    }

    /**
     * Timeout handler for a bind: it does nothing if the connection has arrived, and otherwise
     * does a full unbind-and-rebind.
     */
    private void checkServiceState() {
        MSLog.i(TAG, "checkServiceState: " + ",mIsServiceBound:" + mIsServiceBound + ",mServiceConnected:"
                + mServiceConnected + ",mServiceAvailable:" + mServiceAvailable);
        if (mServiceConnected) {
            return;
        }
        tyrReBindService();
    }

    /**
     * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs the delegate; every message and callback hand-off runs there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_KEEP_SERVICE:
                    tyrReBindService();
                    break;
                case MSG_LIST_CHANGED:
                    // arg1 holds the inverted filter flag set in getWallpaperList (true is sent as
                    // 0, false as 1), and the refresh reason is read back from the data Bundle
                    // under "update_reason".
                    mUpdating = false;
                    Bundle bundle = (Bundle) msg.getData();
                    handleListChanged((WallpaperLists) msg.obj,
                        msg.arg1 == 0, bundle.getInt("update_reason"), bundle);
                    break;
                case MSG_GET_WALLPAPERS:
                    // Always asks for the asynchronous mode, so the fetch runs on the worker
                    // thread and its result comes back as MSG_LIST_CHANGED.
                    getWallpaperList(true, (Boolean) msg.obj, msg.arg1);
                    break;
                case MSG_STATE_UPDATE:
                    handleStatesUpdate((Bundle) msg.obj);
                    break;
                case MSG_UPDATE_AD_CONFIG:
                    handleAdConfigChanged((Bundle) msg.obj);
                    break;
                case MSG_AD_GOT:
                    handleAdDataGt((Bundle) msg.obj);
                    break;
                case MSG_AD_VIDEO_GOT:
                    handleAdVideoGot((Pair<String, String>) msg.obj);
                    break;
                case MSG_CHECK_SERVICE_STATE:
                    checkServiceState();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * With isUpdateWallPaper true, the fetch runs on the worker thread and the result is posted to
     * mHandler. With false, it runs inline and the Callback is called on the caller's thread. It
     * does nothing without a callback or a live binder.
     */
    private void getWallpaperList(boolean isUpdateWallPaper, final boolean filterTemplate, final int opt) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mCallback == null) {
                        return;
                    }
                    if (mMagazineService == null || !mMagazineService.asBinder().isBinderAlive()) {
                        LogUtils2.error(TAG, "getWallpaperList: error while mMagazineService not invalid:"
                            + mMagazineService);
                        return;
                    }
                    mUpdating = true;
                    // Reads the settings snapshot before the list; the same Bundle is later passed
                    // to the Callback either with the list or as a state update.
                    Bundle bundle = getStateBundle();
                    WallpaperLists lists = new WallpaperLists(0);
                    int index = 0;
                    // First page, requested from position 0.
                    List<BaseWallpaperInfo> imageList = mMagazineService.getListInfo(
                            index, true, index);
                    if (imageList != null) {
                     // 把第一次没获取全部的列表筛选开始位置继续读取接下来的列表
                        for (index = imageList.size(); index > 0; index = imageList.size()) {
                            if (!imageList.get(index - 1).isTransactContinue()) {
                                break;
                            }
                            imageList.remove(index - 1);

                            List<BaseWallpaperInfo> tempList = mMagazineService.getListInfo(
                                    0, true, index - 1);
                            if (tempList != null) {
                                imageList.addAll(tempList);
                            }
                        }
                        
                        // 以下刷新原因不做相同列表判断
                        if ((opt != 25)
                            && (opt != 1)
                            && (opt != 11)
                            && mWallpaperLists != null
                            && mWallpaperLists.isSameList(imageList)) {
                            LogUtils2.info(TAG, "getWallpaperList same list");
                            mUpdating = false;
                            if (bundle != null) {
                                bundle.putInt("operation", 7071);
                                mHandler.obtainMessage(MSG_STATE_UPDATE, bundle).sendToTarget();
                            }
                            return;
                        }

                        // 锁定当前显示的本地图
                        mMagazineService.setLockUsingDefault();

                        // Entries are skipped when they are null, when keyId is -1, or when
                        // isExamination is 1; the rest are wrapped as WallpaperInfo in their
                        // original order.
                        lists = new WallpaperLists(0);
                        for (BaseWallpaperInfo tmpInfo : imageList) {
                            if (tmpInfo == null) {
                                continue;
                            }
                            if (tmpInfo.keyId == -1) {
                                LogUtils2.info(TAG, "getWallpaperList continue with keyId == -1 why? : " + tmpInfo);
                                continue;
                            }
                            WallpaperInfo wallpaperInfo = new WallpaperInfo(tmpInfo);
                            if (MSLog.isLogOpen) {
                                MSLog.d(TAG, "getWallpaperList, " + wallpaperInfo);
                            }
                            if (wallpaperInfo.isExamination == 1) {
                                continue;
                            }
                            WallpaperInfo info = wallpaperInfo;
                            lists.add(info);
                        }
                    }
                    // 设置mWallpaperLists的值
                    mWallpaperLists = lists;
                    // In asynchronous mode the list is posted as MSG_LIST_CHANGED, and its handler
                    // clears mUpdating. In inline mode the Callback runs here and the caller
                    // clears mUpdating after r.run returns.
                    if (isUpdateWallPaper) {
                        mHandler.removeMessages(MSG_LIST_CHANGED);
                        Message msg = mHandler.obtainMessage(MSG_LIST_CHANGED, lists);
                        // The refresh reason travels inside the data Bundle because arg1 is
                        // already used for the filter flag.
                        bundle.putInt("update_reason", opt);
                        msg.arg1 = filterTemplate ? 0 : 1;
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    } else {
                        handleListChanged(lists, filterTemplate, opt, bundle);
                    }

                } catch (Exception e) {
                    // Any failure, whether remote or in building the list, ends the update and is
                    // reported through reportGetWallpaperListFail instead of reaching the caller.
                    mUpdating = false;
                    reportGetWallpaperListFail(e);
                    MSLog.w(TAG, "Get list info error: " + e);
                }
            }
        };

        // The worker thread is used for handler-driven refreshes; the inline path blocks the
        // caller until the remote calls finish.
        if (isUpdateWallPaper) {
            WorkerThread.getHandler().post(r);
        } else {
            r.run();
            mUpdating = false;
        }
    }

    // 通知广告配置更新app端
    private void handleAdConfigChanged(Bundle bundle) {
        if (bundle == null) return;
        if (mCallback != null) {
            // Exceptions thrown by the Callback are logged and swallowed so that they cannot
            // escape handleMessage.
            try {
                mCallback.onAdConfigChanged(bundle);
            } catch (Exception e) {
                MSLog.w(TAG, "unexpected exception! handleAdConfigChanged Error for : " + e.getMessage());
            }
        }
    }

    // 通知广告数据更新app端
    private void handleAdDataGt(Bundle bundle) {
        if (bundle == null) return;
        if (mCallback != null) {
            try {
                mCallback.onAdDataGot(bundle);
            } catch (Exception e) {
                MSLog.w(TAG, "unexpected exception! handleAdDataGt Error for : " + e.getMessage());
            }
        }
    }

    /**
     * Forwards the location and path pair that onAdVideoLoaded queued, which only happens when
     * both strings are non-empty.
     */
    private void handleAdVideoGot(Pair<String, String> data) {
        if (mCallback != null) {
            try {
                mCallback.onAdVideoGot(data.first, data.second);
            } catch (Exception e) {
                MSLog.w(TAG, "unexpected exception! handleAdDataGt Error for : " + e.getMessage());
            }
        }
    }
    
    // 通知壁纸列表更新app端
    private void handleListChanged(
        WallpaperLists wallpaperLists, boolean filterTemplate, int update_reason, Bundle bundle) {
        // Called either on the handler thread through MSG_LIST_CHANGED or on the caller's thread
        // in inline mode. A throwing Callback is logged, not propagated.
        if (mCallback != null) {
            try {
                mCallback.onListChanged(wallpaperLists, filterTemplate, update_reason, bundle);
            } catch (Exception e) {
                MSLog.w(TAG, "unexpected exception! handleListChanged Error for : " + e.getMessage());
            }
        }
    }

    // 通知状态变化更新app端
    private void handleStatesUpdate(Bundle bundle) {

        // Receives both remote state pushes and the settings Bundle that getWallpaperList sends
        // when the list is unchanged; the bundle is passed through even if it is null.
        if (mCallback != null) {
            try {
                mCallback.onStateUpdate(bundle);
            } catch (Exception e) {
                MSLog.w(TAG, "unexpected exception! handleStatesUpdate Error for : " + e.getMessage() + ", bundle:" + bundle);
            }
        }
    }

    private void addRemoteCallTimes() {
    }

    private void addRemoteCallFailTimes() {
        MSLog.e(TAG, "addRemoteCallFailTimes: ");
    }

    /**
     * Acts only while the service reference is non-null. When binderDied and onServiceDisconnected
     * both report the same loss, the first one resets state and schedules one restart, and the
     * second does nothing.
     */
    private void onServiceException() {
        MSLog.i(TAG, "onServiceException.");
        if (mMagazineService != null) {
            mMagazineService = null;
            mServiceConnected = false;
            mServiceAvailable = false;
            mIsServiceBound = false;
            if (mCallback != null) {
                mCallback.onServiceException();
            }
            // Clears the cached system settings so that values read through the lost service are
            // not reused.
            SettingGlobalHolder.getSystemSettingsManager().clearCache();
            tryRestartService();
        }
    }

    // 在间隔时间内最多尝试重启服务 MAX_TIMES_TRY_START_SERVICE 次
    private void tryRestartService() {
        MSLog.i(TAG, "tryRestartService...");
        // Example: the previous death was 1 hour ago and the count is 2, so the count becomes 3
        // and a rebind is scheduled. If the next death comes 10 minutes later, 3 is not below 3
        // and nothing is scheduled. Only after a gap of 12 hours or more does the else branch
        // reset the count to 1 and rebind.
        if (SystemClock.elapsedRealtime() - mLastTimeServiceDeath < INTERVAL_TRY_START_SERVICE) {
            MSLog.i(TAG, "time try  " + mTimesTryStartService);
            if (mTimesTryStartService < MAX_TIMES_TRY_START_SERVICE) {
                mTimesTryStartService++;
                mHandler.sendEmptyMessageDelayed(MSG_KEEP_SERVICE, 1000);
            }
        } else {
            MSLog.i(TAG, "restart now");
            mTimesTryStartService = 1;
            mHandler.sendEmptyMessageDelayed(MSG_KEEP_SERVICE, 1000);
        }
        // This is updated in both branches, so the window is measured from the latest death.
        // Deaths less than 12 hours apart therefore keep blocking rebinds once the count reaches
        // the limit.
        mLastTimeServiceDeath = SystemClock.elapsedRealtime();
    }

    /**
     * Packs the stack trace of a failed list fetch into a RemoteFFPMBundle and sends it through
     * reportFFPMData, which means through the worker-thread reportData path.
     */
    private void reportGetWallpaperListFail(Exception e) {
        reportFFPMData(new RemoteFFPMBundle(2, 1).setSubType("10051_11").setReason("10051_11_1")
                .setExpose("com.android.systemui").setExpSrc("com.vivo.magazine")
                .setExValue(LogUtils2.getStackTraceString(e)).build());
    }

    /**
     * Unregisters the callback while the reference is still usable, then drops the reference,
     * unbinds only if a bind was issued, clears every connection flag and cancels pending rebinds.
     * It does not cancel a pending MSG_CHECK_SERVICE_STATE.
     */
    private void unbindService() {
        MSLog.i(TAG, "unbindService...mIsServiceBound:" + mIsServiceBound + ",(mMagazineService != null):" + (mMagazineService != null));
        if (mMagazineService != null) {
            try {
                addRemoteCallTimes();
                mMagazineService.unregisterCallback(mMagazineCallback);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.d(TAG, "service error: " + e);
            }
        }
        mMagazineService = null;
        if (mIsServiceBound) {
            try {
                mContext.unbindService(mConnection);
            } catch (Exception e) {
                MSLog.e(TAG, "error:" + e.getMessage());
            }
        }
        mIsServiceBound = false;
        mServiceAvailable = false;
        mServiceConnected = false;
        mHandler.removeMessages(MSG_KEEP_SERVICE);
    }

    /**
     * Copies seven boolean settings into a new Bundle, renaming "is_entrance_open" to "entrance"
     * and "is_lockscreen_diaer_open" to "diaer", with the defaults shown. It returns null when the
     * service is null or any step throws.
     */
    private Bundle getStateBundle() {
        Bundle bundle = null;
        try {
            Bundle settings = mMagazineService.getSettings(100007);
            settings.setClassLoader(getClass().getClassLoader());
            boolean entranceOpen = settings.getBoolean("is_entrance_open", false);
            boolean lockDiaerOpen = settings.getBoolean("is_lockscreen_diaer_open", false);
            boolean allowNetworkVisitQuery = settings.getBoolean("allow_net_work_visit", true);
            boolean autoPlayEnable = settings.getBoolean("auto_play_enable", true);
            boolean isOs11NewUser = settings.getBoolean("is_os11_new_user", false);
            boolean isMagazineEnable = settings.getBoolean("magazine_enable", true);
            boolean isMagazineSlideOpen = settings.getBoolean("is_magazine_slide_open", true);
            bundle = new Bundle();
            bundle.putBoolean("entrance", entranceOpen);
            bundle.putBoolean("diaer", lockDiaerOpen);
            bundle.putBoolean("allow_net_work_visit", allowNetworkVisitQuery);
            bundle.putBoolean("auto_play_enable", autoPlayEnable);
            bundle.putBoolean("is_os11_new_user", isOs11NewUser);
            bundle.putBoolean("magazine_enable", isMagazineEnable);
            bundle.putBoolean("is_magazine_slide_open", isMagazineSlideOpen);
            // Restores DismissState from the raw settings Bundle, not from the reduced copy.
            DismissState.INSTANCE.restoreFromBundle(settings);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "run: ", e);
        }
        return bundle;
    }

    /**
     * Sends the group id and its position through the proxy, and only while a service reference
     * exists.
     */
    public void notifyGeneralOperationPosition(String operationId, int index) {
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putInt("operation", OPERATION_NOTIFY_OPERATION_POSITION);
            args.putString("general_group_id", operationId);
            args.putInt("pos", index);
            try {
                addRemoteCallTimes();
                mServiceMethodProxy.notifyOperationPosition(args);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.w(TAG, "notifyGeneralOperationPosition err: " + e);
            }
        }
    }

    /**
     * Returns null when no service is connected or the call throws; the getSettings code is the
     * value of OPERATION_GET_SAVED_WALLPAPER_INFO.
     */
    public Bundle getWallpaperInfo() {
        Bundle bundle = null;
        if (mMagazineService != null) {
            try {
                addRemoteCallTimes();
                bundle = mMagazineService.getSettings(103);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.w(TAG, "update Collected Status err: " + e);
            }
        }
        return bundle;
    }

    /**
     * Returns false when the service is missing, when the call fails, or when the returned Bundle
     * is null or lacks "isEntranceOpen".
     */
    public boolean isEntranceOpen() {
        boolean open = false;
        if (mMagazineService != null) {
            try {
                BaseBundle bundle = mMagazineService.getSettings(OPERATION_SHOW_MAGAZINE_ENTRANC);
                if (bundle != null) {
                    open = bundle.getBoolean("isEntranceOpen");
                } else {
                    LogUtils2.warn(TAG, "updateWallpaper bundle is null.");
                }
            } catch (Exception ex) {
                LogUtils2.warn(TAG, "isEntranceOpen Exception: " + ex);
            }
        } else {
            LogUtils2.warn(TAG, "isEntranceOpen mMagazineService is null.");
        }
        return open;
    }

    public void notifyScreenState(boolean screenOn, WallpaperInfo info) {
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putInt("operation", OPERATION_NOTIFY_SCREEN_STATE);
            args.putBoolean("screen_on", screenOn);

            // The wallpaper's key id and image id are sent only for a non-ad wallpaper, meaning
            // one whose ad id is empty; for ads only the screen flag is sent.
            if (info != null && TextUtils.isEmpty(info.getAdId())) {
                args.putInt("key_id", info.keyId);
                args.putString("key_image_id", info.imageId);
            }
            try {
                addRemoteCallTimes();
                mServiceMethodProxy.notifyScreenState(args);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.d(TAG, "notifyScreenState err: " + e);
            }
        }
    }

    /**
     * Fetches the configuration Bundle synchronously, returning null when no service is connected
     * or the call throws; onServiceConnected uses this to update FunctionBlocker.
     */
    public Bundle getConfig() {
        Bundle bundle = null;
        if (mMagazineService != null) {
            try {
                addRemoteCallTimes();
                bundle = mMagazineService.getSettings(OPERATION_GET_CONFIG);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.w(TAG, "update Collected Status err: " + e);
            }
        }
        return bundle;
    }

    public boolean isUnBindOnCondition() {
        return mHasUnBindServiceOnCondition;
    }

    public boolean isUpdatingWallpaper() {
        return mUpdating;
    }

    /**
     * Stores the action, tears down any existing binding and binds synchronously. The return value
     * only says whether the bind call was accepted, and the action runs later in
     * onServiceConnected.
     */
    public boolean startServiceThenExecute(Runnable actionOnServiceConnect) {
        MSLog.i(TAG, "startServiceThenExecute...");
        mHandler.removeMessages(MSG_KEEP_SERVICE);
        mActionOnServiceConnect = actionOnServiceConnect;
        unbindService();
        return bindServiceForResult();
    }

    /**
     * A rebind is a full unbindService followed by an asynchronous bind. Both the force-stop path
     * and the restart path arrive here through MSG_KEEP_SERVICE.
     */
    public void tyrReBindService() {
        MSLog.i(TAG, "tyrReBindService, mHasUnBindServiceOnCondition=" + mHasUnBindServiceOnCondition);

        if (mHasUnBindServiceOnCondition) {
            MSLog.i(TAG, "magazine is closed or is from KeyguardDismiss or isForceRestart!");
            return;
        }
        if (mCallback == null) {
            MSLog.w(TAG, "No callback ! So bind service no necessary, quit.");
            return;
        }

        unbindService();
        bindServiceAsync();
    }

    /**
     * The flag is set after unbinding, so restarts that were already scheduled return early in
     * tyrReBindService. onServiceException also ignores later notifications because the reference
     * is already null.
     */
    public void unBindServiceOnCondition() {
        MSLog.i(TAG, "unBindServiceOnCondition");
        unbindService();
        mHasUnBindServiceOnCondition = true;
    }

    /**
     * Rebinds only when a callback exists and a conditional unbind is still in effect; the flag is
     * cleared right after the asynchronous bind is queued.
     */
    public void reBindServiceOnCondition() {
        MSLog.i(TAG, "reBindServiceOnCondition, mCallback=" + mCallback + ", mHasUnBindServiceOnCondition="
                + mHasUnBindServiceOnCondition);
        if (mCallback == null) {
            return;
        }
        if (mHasUnBindServiceOnCondition) {
            bindServiceAsync();
            mHasUnBindServiceOnCondition = false;
        }
    }

    public boolean isServiceBound() {
        return mIsServiceBound;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * After cleanup, the null callback makes every rebind path return early. The flag is cleared
     * so that a later setCallback and tyrReBindService can bind again.
     */
    public void cleanup() {
        unbindService();
        mCallback = null;
        unregisterForceStopReceiver();
        mHasUnBindServiceOnCondition = false;
    }

    public boolean isConnected() {
        return mServiceConnected;
    }

    /**
     * May return null between a disconnect and the next connect; callers must check for it.
     */
    public IMagazineService getService() {
        return mMagazineService;
    }

    public boolean isAvailable() {
        return mServiceAvailable;
    }

    /**
     * Sends an empty argument Bundle through the proxy.
     */
    public void checkFiles() {
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            try {
                addRemoteCallTimes();
                mServiceMethodProxy.checkFiles(args);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.d(TAG, "check files err: " + e);
            }
        }
    }

    public void checkRecallState() {
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putInt("operation", OPERATION_CHECK_RECALL_STATE);
            try {
                addRemoteCallTimes();
                mServiceMethodProxy.checkRecallState(args);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.d(TAG, "checkRecallState err: " + e);
            }
        }
    }

    /**
     * Unlike most senders, this one neither counts the call nor counts the failure; errors are
     * only logged at info level.
     */
    public void notifyDropOffAd() {
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putInt("operation", MagazineServiceDelegate.OPERATION_DROP_OFF_AD);
            args.putString("from", "classLoader");
            try {
                mServiceMethodProxy.dropOffAd(args);
            } catch (Exception e) {
                MSLog.i(TAG, "notifyDropOffAd err: " + e);
            }
        }

    }
    /**
     * A null info is sent as empty strings and key id 0; the parcelable wallpaper_info is attached
     * only when info is non-null.
     */
    public void notifyChangeWallpaperExposeCount(int position,
                                                 int count,
                                                 WallpaperInfo info) {
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putInt("operation", MagazineServiceDelegate.OPERATION_UPDATE_WALLPAPER_EXPOSE_COUNT);
            args.putInt("current_index", position);
            args.putString("url_local", info == null ? "" : info.urlLocal);
            args.putString("key_image_id", info == null ? "" : info.imageId);
            args.putString("come_from", "class_loader");
            args.putInt("wallpaper_size", count);
            args.putInt("key_id", info == null ? 0 : info.keyId);
            if (info != null) {
                args.putParcelable("wallpaper_info", info);
            }

            try {
                mServiceMethodProxy.updateWallpaperExposeCount(args);
            } catch (Exception e) {
                MSLog.i(TAG, "notifyChangeWallpaperExposeCount err: " + e);
            }
        }
    }

    public void reOrderListIfNeed() {
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putInt("operation", OPERATION_REORDER_LIST);
            try {
                addRemoteCallTimes();
                mServiceMethodProxy.reorderList(args);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.d(TAG, "check files err: " + e);
            }
        }
    }

    /**
     * The caller's Bundle is forwarded unchanged, so its keys must already be in the form the
     * service expects.
     */
    public void jumpAppStore(Bundle args) {
        if (mMagazineService != null) {
            try {
                mServiceMethodProxy.jumpAppStore(args);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.w(TAG, "check files err: " + e);
            }
        }
    }
    
    /**
     * The remote call runs later on the worker thread, while ActivityHolder.onSaveState runs right
     * away on the caller's thread, even when no service is connected. The same Bundle instance is
     * read on both threads.
     */
    public void reportData(final Bundle data) {
        WorkerThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mMagazineService != null) {
                    try {
                        addRemoteCallTimes();
                        mMagazineService.reportData(data);
                    } catch (Exception e) {
                        addRemoteCallFailTimes();
                        MSLog.d(TAG, "repEortData error: " + e);
                    }
                }
            }
        });
        ActivityHolder.instance.onSaveState(data);
    }
    
    /**
     * Adds the "isReportFFPM" flag to the caller's own Bundle before handing it to reportData.
     */
    public void reportFFPMData(Bundle data) {
        data.putBoolean("isReportFFPM", true);
        reportData(data);
    }

    public Bundle getRecommendationStateFromService() {
        Bundle bundle = null;
        if (mMagazineService != null) {
            try {
                bundle = mMagazineService.getSettings(7400);
            } catch (Exception e) {
                MSLog.w(TAG, "getRecommendationState State err: " + e);
            }
        }
        return bundle;
    }

    /**
     * Updates the cached state only when the service returns a Bundle; otherwise it returns the
     * previous value, which is false until a fetch first succeeds.
     */
    public boolean getRecommendationState() {
        Bundle bundle = getRecommendationStateFromService();
        if (bundle != null) {
            mRecommendationState = bundle.getBoolean("key_recommendation_enable");
            MSLog.i(TAG, "mRecommendationState:" + mRecommendationState);

        }
        return mRecommendationState;
    }

    /**
     * Sends the pause index flag, key id, pinned state and custom flag so that the service can
     * store them.
     */
    public void saveWallpaperStatesToPrefs(String indexFlag, int keyId, int pinned, boolean customFlag) {
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putInt("operation", OPERATION_NOTIFY_SAVE_WALLPAPER_INFO);
            args.putBoolean("keyguard_magazine_custom_flag", customFlag);
            args.putString("keyguard_magazine_pause_index_flag", indexFlag);
            args.putInt("keyguard_magazine_pause_keyid", keyId);
            args.putInt("keyguard_magazine_pause_pinned", pinned);
            try {
                addRemoteCallTimes();
                mServiceMethodProxy.notifySaveWallpaperInfo(args);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.w(TAG, "update Collected Status err: " + e);
            }
        }
    }

    /**
     * Stamps the exposure with the current wall-clock time in milliseconds; a null info or missing
     * service sends nothing.
     */
    public void updateImageExposedTime(WallpaperInfo info) {
        if (info == null) return;
        if (mMagazineService != null) {
            try {
                mMagazineService.updateImageExposureTime(
                        info.keyId, info.imageId, System.currentTimeMillis(), false);
            } catch (Exception e) {
                MSLog.i(TAG, "updateImageExposedTime err: " + e);
            }
        }
    }

    /**
     * Returns true only when the proxy call did not throw. When no service is connected or the
     * call throws, it falls back to the content provider and returns false, because that path is
     * asynchronous.
     */
    public boolean updatePin(WallpaperInfo wallpaperInfo, int pinned) {
        MSLog.i(TAG, ":updatePin,pinned:" + pinned);
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putInt("operation", 100006);
            if (wallpaperInfo != null) {
                args.putParcelable("wallpaper_info", wallpaperInfo);
            }
            args.putInt("pinned_state", pinned);
            try {
                mServiceMethodProxy.updatePinned(args);
                return true;
            } catch (Exception e) {
                addRemoteCallFailTimes();
                updatePinnedByContentProvider(wallpaperInfo, pinned);
            }

        } else {
            updatePinnedByContentProvider(wallpaperInfo, pinned);
        }
        return false;
    }

    /**
     * Posts the pinned update to a ThreadDispatcher worker as a provider call() with keyId and
     * pinned; a null info sends nothing, and failures are only logged.
     */
    private void updatePinnedByContentProvider(WallpaperInfo wallpaperInfo, int pinned) {
        if (wallpaperInfo == null) return;
        MSLog.i(TAG, "removePinnedByContentProvider");
        ThreadDispatcher.getInstance().postWork(() -> {
            try {
                Bundle args = new Bundle();
                args.putInt("keyId", wallpaperInfo.keyId);
                args.putInt("pinned", pinned);
                mContext.getContentResolver().call(
                        Uri.parse("content://com.vivo.magazine.function/t_config_yuetu"),
                        "updatePinned", "", args);
            } catch (Exception e) {
                MSLog.w(TAG, "removePinnedByContentProvider error: " + e);
            }
        });
    }

    /**
     * Passes the dismiss time and the package of the top app to the service; the dismiss time is
     * used as given, with no unit conversion here.
     */
    public void notifyStartDelayDpLink(long dismissTime, String topPackageName) {
        if (mMagazineService != null) {
            try {
                Bundle args = new Bundle();
                args.putLong("dismissTime", dismissTime);
                args.putString("topPackageName", topPackageName);
                mServiceMethodProxy.notifyStartDelayDpLink(args);
            } catch (Exception e) {
                MSLog.e(TAG, "notifyStartDelayDpLink " + e);
            }
        }
    }
    
    /**
     * A missing service is logged as a warning instead of being skipped silently, unlike most
     * senders.
     */
    public void onCustomWallpaperChanged(String caller) {
        MSLog.i(TAG, "onCustomWallpaperChanged:,caller:" + caller);
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putString("key_caller", caller);
            try {
                addRemoteCallTimes();
                mServiceMethodProxy.onCustomWallpaperChange(args);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.d(TAG, "onCustomWallpaperChanged " + e);
            }
        } else {
            MSLog.w(TAG, "onCustomWallpaperChanged error with null mMagazineService");
        }
    }

    /**
     * Sends the state under "pinned_state" and the boolean under "add".
     */
    public void onCustomAdd(int state, boolean isLogo) {
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putInt("pinned_state", state);
            args.putBoolean("add", isLogo);
            try {
                mServiceMethodProxy.updateCustom(args);
            } catch (Exception e) {
                addRemoteCallFailTimes();
            }
        }
    }

    /**
     * Forwards the guide command code unchanged under "recall_lock_guide_command".
     */
    public void onLockRecallGuideCommand(int command) {
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putInt("recall_lock_guide_command", command);
            try {
                addRemoteCallTimes();
                mServiceMethodProxy.onLockRecallGuideCommand(args);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.d(TAG, "checkIfShowLockRecallGuide " + e);
            }
        }
    }

    /**
     * This method checks the proxy, which is assigned in the constructor, instead of the service
     * reference. It has no try/catch, so any exception from the proxy reaches the caller.
     */
    public void notifyAutoPlayStateToService(boolean isAutoPlay) {
        Bundle args = new Bundle();
        if (mServiceMethodProxy != null){
            args.putBoolean("keyguard_is_auto_play", isAutoPlay);
            mServiceMethodProxy.onKeyguardAutoPlayStateUpdate(args);
        }
    }

    /**
     * Sends an empty Bundle; a failure is logged as a warning.
     */
    public void notifyUpdateWhenSubscribe() {
        Bundle args = new Bundle();
        if (mMagazineService != null) {
            try {
                mServiceMethodProxy.notifySubscribeUpdate(args);
            } catch (Exception e) {
                LogUtils2.warn(TAG, "notifyUpdateWhenSubscribe error: " + e);
            }
        }
    }

    /**
     * Sends the slide direction together with OPERATION_CHECK_IF_SHOW_SLIDE_GUIDE.
     */
    public void checkIfShowSlideGuide(boolean slideLeft) {
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putBoolean("slide_left", slideLeft);
            args.putInt("operation", OPERATION_CHECK_IF_SHOW_SLIDE_GUIDE);
            try {
                addRemoteCallTimes();
                mServiceMethodProxy.checkIfShowLockScreenGuideAnim(args);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.d(TAG, "checkIfShowSlideGuide " + e);
            }
        }
    }

    /**
     * Decides locally first, using the slide setting from the MagazineWallpaperWrapper singleton;
     * the remote check is made only when the wallpaper passes isWallpaperCanNotShowLockTip.
     */
    public void checkIfShowLockTip(WallpaperInfo wallpaperInfo, boolean isShowLockTip) {
        if (wallpaperInfo == null) {
            MSLog.w(TAG, "wallpaperInfo is null when checkIfShowLockTip");
            return;
        }
        String imageId = wallpaperInfo.getImageId();
        int wallpaperType = wallpaperInfo.getWallpaperType();
        int keyId = wallpaperInfo.getKeyId();
        boolean isMagazineSlideOpen = MagazineWallpaperWrapper.getsInstance(mContext).isMagazineSlideOpen();

        MSLog.i(TAG, "checkIfShowLockTip, imageId = " + imageId + ", wallpaperType" + wallpaperType + ", keyId" + keyId);
        if (isWallpaperCanNotShowLockTip(imageId, wallpaperType, isMagazineSlideOpen)) {
            MSLog.i(TAG, "isMagazineOpen:" + isMagazineSlideOpen + ",imageId: " + imageId + " do not show lock tip");
            return;
        }
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putInt("operation", OPERATION_CHECK_IF_SHOW_LOCK_TIP);
            args.putBoolean("canShow", isShowLockTip);
            try {
                addRemoteCallTimes();
               mServiceMethodProxy.checkIfShowLockTip(args);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.e(TAG, "checkIfShowLockTip " + e);
            }
        }

    }

    // 滑动关闭，或无图片 id 且类型不是 1、2 的壁纸，不显示锁屏提示
    private boolean isWallpaperCanNotShowLockTip(String imageId, int wallpaperType, boolean isMagazineSlideOpen) {
        // && binds tighter than ||, so this means !slideOpen || (empty id && type not 1 or 2). For
        // example, with slide open, an empty id and type 3 it returns true and no tip is shown;
        // with type 1 it returns false and the check goes on.
        return !isMagazineSlideOpen || TextUtils.isEmpty(imageId) && wallpaperType != 1 && wallpaperType != 2;
    }

    /**
     * The string argument is sent under "extra" together with
     * OPERATION_OPEN_AUTO_PLAY_WHEN_SYSTEM_MODE_EXIT; a failure is logged but not counted.
     */
    public void notifyOpenAutoPlayEnableWhenSystemModeExit(String init) {
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putString("extra", init);
            args.putInt("operation", OPERATION_OPEN_AUTO_PLAY_WHEN_SYSTEM_MODE_EXIT);
            try {
                addRemoteCallTimes();
                mServiceMethodProxy.openAutoPlayWhenSystemModeExit(args);
            } catch (Exception e) {
                MSLog.w(TAG, "notifyOpenAutoPlayEnableWhenSystemModeExit err: " + e);
            }
        }
    }

    /**
     * Uses the live service only when it is both connected and non-null. Otherwise it parses the
     * JSON stored under "first_preview" in global settings, and any exception on either path gives
     * null.
     */
    public BaseWallpaperInfo getPreviewWallpaper() {
        try {
            MSLog.d(TAG, "getPreviewWallpaper: " + ",mIsServiceBound:" + mIsServiceBound + ",mServiceConnected:"
                + mServiceConnected + ",mMagazineService:" + mMagazineService);
            if (mServiceConnected && mMagazineService != null) {
                return mMagazineService.getCurrentInfo(true);
            }
            String json = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(mContext, "first_preview", "");
            LogUtils2.info(TAG, "getPreviewWallpaper from contentprovider: " + json);
            return (BaseWallpaperInfo) JsonUtil2.fromJson(json, BaseWallpaperInfo.class);
        } catch (Exception e) {
            LogUtils2.info(TAG, "getPreviewWallpaper: " + e);
            return null;
        }
    }

    /**
     * Returns null when no service is connected or a RemoteException occurs; other exceptions are
     * not caught here.
     */
    public WallpaperBitmapInfo getPreviewWallpaperBitmapInfo(BaseWallpaperInfo baseWallpaperInfo) {
        try {
            if (mMagazineService == null) {
                return null;
            }
            return mMagazineService.getPreviewWallpaperBitmapInfo(baseWallpaperInfo);
        } catch (RemoteException e) {
            LogUtils2.error(TAG, "getPreviewBitmap: " + e);
            return null;
        }
    }

    /**
     * "isAd" is derived from a non-empty ad id, "request_id" is added only when ad info exists,
     * and the text-link ad ids come from the TextLinkAdManager singleton at the time of the call.
     */
    public void adWallpaperExpose(WallpaperInfo wallpaperInfo, int position, int count) {
        if (wallpaperInfo == null) return;
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putBoolean("isAd", !TextUtils.isEmpty(wallpaperInfo.getAdId()));
            args.putString("gameId",wallpaperInfo.gameId);
            args.putBoolean("isSoldeNixAd", wallpaperInfo.isSoldeNixAd);
            args.putString("come_from", "class_loader");
            args.putString("ad_id", wallpaperInfo.getAdId());
            if (wallpaperInfo.getAdInfo() != null) {
                args.putString("request_id", wallpaperInfo.getAdInfo().requestId);
            }
            args.putInt("ad_key_id", wallpaperInfo.getAdKeyId());
            args.putString("text_link_ad_id",TextLinkAdManager.getInstance().getTextLinkAdId());
            args.putInt("text_link_ad_key_id",TextLinkAdManager.getInstance().getTextLinkAdKeyId());
            args.putInt("current_index", position);
            args.putInt("wallpaper_size", count);

            try {
                mServiceMethodProxy.adWallpaperExpose(args);
            } catch (Exception e) {
                MSLog.w(TAG, "adWallpaperExpose error: " + e);
            }
        }
    }

    public void clearAdReporterCache() {
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            try {
                mServiceMethodProxy.clearAdCache(args);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.w(TAG, "clearAdReporterCache: " + e);
            }
        }
    }

    /**
     * wallpaperInfo must not be null, because it is dereferenced for every ad field. The call goes
     * straight to reportData on the caller's thread, not through the worker-thread reportData
     * method.
     */
    public void reportAdData(String id,
                             String adId,
                             String uniqueId,
                             int index,
                             int operation,
                             WallpaperInfo wallpaperInfo) {
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putInt("cmd", operation);
            args.putString("wpid", id);
            args.putString("ad_id", adId);
            args.putString("ad_unique_id", uniqueId);
            args.putInt("position_id", index);
            args.putInt("status_type", 1);
            args.putInt("click_pos", 1);
            args.putInt("group_picture_position", wallpaperInfo.getAdGroupPos());
            // ad_type is 3 for a video ad, 2 when the group holds more than one ad, and 1
            // otherwise. For example, a non-video ad with group size 3 gives 2.
            args.putInt("ad_type",wallpaperInfo.isAdVideo() ? 3 : wallpaperInfo.getAdGroupNum() > 1 ? 2 : 1);
            args.putInt("ad_group_num", wallpaperInfo.getAdGroupNum());
            args.putInt("ad_group_pos", wallpaperInfo.getAdGroupPos());
            args.putInt("ad_position_for_ad_sdk", wallpaperInfo.getAdPositionForAdSdk());
            args.putBoolean("is_game_ad", wallpaperInfo.isSoldeNixAd());
            args.putString("game_id", wallpaperInfo.gameId);
            args.putString("game_pkg", wallpaperInfo.gamePkgName);
            args.putString("gameps", wallpaperInfo.gameps);
            args.putInt("ad_style", wallpaperInfo.getAdStyle());
            args.putInt("click_area", 1);
            args.putString("text_link_ad_cpid", String.valueOf(wallpaperInfo.getCpId()));
            args.putString("text_link_ad_wpid", String.valueOf(wallpaperInfo.getImageId()));

            try {
                addRemoteCallTimes();
                mMagazineService.reportData(args);
                ActivityHolder.instance.onSaveState(args);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.w(TAG, "reportAdData error: " + e);
            }
        }
    }
    
    /**
     * Sent synchronously on the caller's thread with cmd CMD_WEBVIEW_AD_EVENT; lockStatus is
     * converted to a String before it is put in the Bundle.
     */
    public void reportWebviewAd(String eventId,
                                String imgId,
                                String source,
                                String url,
                                String adId,
                                int index,
                                int adType,
                                String requestId,
                                String reqTime,
                                int lockStatus) {
        if (mMagazineService != null) {
            Bundle args = new Bundle();
            args.putInt("cmd", CMD_WEBVIEW_AD_EVENT);
            args.putString("imgId", imgId);
            args.putString("eventId", eventId);
            args.putString("data", source);
            args.putString("url", url);
            args.putString("algoId", adId);
            args.putInt("group_picture_position", index);
            args.putInt("ad_type", adType);
            args.putString("request_id", requestId);
            args.putString("req_time", reqTime);
            args.putString("lockStatus", String.valueOf(lockStatus));

            try {
                addRemoteCallTimes();
                mMagazineService.reportData(args);
                ActivityHolder.instance.onSaveState(args);
            } catch (Exception e) {
                addRemoteCallFailTimes();
                MSLog.w(TAG, "reportAdData error: " + e);
            }
        }
    }

    /**
     * Calls reset on the cached list that getWallpaperList compares new fetches against; it does
     * nothing before the first fetch.
     */
    public void resetList() {
        if (mWallpaperLists != null) {
            mWallpaperLists.reset();
        }
    }

    /**
     * Receiver of everything the delegate relays. List and state methods run on mHandler's thread,
     * except for an inline getWallpaperList fetch, which runs on the caller's thread.
     */
    public interface Callback {
        void onListChanged(WallpaperLists imageList, boolean filterTemplate, int reason);

        void onListChanged(WallpaperLists imageList, boolean filterTemplate, int reason, Bundle bundle);

        void onStateUpdate(Bundle bundle);

        void onAdConfigChanged(Bundle bundle);

        void onAdVideoGot(String location, String path);

        void onAdDataGot(Bundle bundle);

        void onServiceException();
    }

    /**
     * Requires both the proxy and a non-null launch parameter, and forwards only the ad id, unique
     * id and group number and position; any exception is logged.
     */
    public void jumpAdBySDK(WebLauncher.LaunchParam launchParam) {
        LogUtils2.info(TAG, "jumpAdBySDK: " + launchParam);
        try {
            if (mServiceMethodProxy !=null && launchParam != null) {
                Bundle bundle = new Bundle();
                bundle.putString("ad_id", launchParam.adId);
                bundle.putString("ad_unique_id", launchParam.uniqueId);
                bundle.putInt("ad_group_num", launchParam.adGroupNum);
                bundle.putInt("ad_group_pos", launchParam.adGroupPos);
                mServiceMethodProxy.jumpAdBySDK(bundle);
            }

        } catch (Exception e) {
            LogUtils2.error(TAG, "jumpAdBySDK error: " + e);
        }
    }
}
