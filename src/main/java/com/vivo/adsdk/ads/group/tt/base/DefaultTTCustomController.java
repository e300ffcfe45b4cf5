/*
 * Answers the bytedance open ad SDK's privacy questions as its TTCustomController. Each permission
 * switch is read from the VcustomCondition that VivoADSDKImp holds when this controller is built,
 * with a fixed default when that is null. Device ids are cached in static volatile fields shared
 * by every instance. On the main thread an id is fetched on an executor and the cached value,
 * possibly still empty, is returned at once; on other threads it is fetched inline.
 */
package com.vivo.adsdk.ads.group.tt.base;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.vivo.adsdk.ads.api.VcustomCondition;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.concurrent.Callable;

/*
 *@Description: 自定义TT Controller
 */
public class DefaultTTCustomController extends TTCustomController {
    static final String TAG = "DefaultTTCustomController";

    private Context mContext;
    /**
     * Captured once in the constructor; if VivoADSDKImp later returns a different condition
     * object, this controller keeps the old one.
     */
    VcustomCondition vcustomCondition;

    /**
     * Shared by all instances; it stays empty until a hash succeeds and is not recomputed after
     * that.
     */
    private static volatile String imeiMD5 = "";


    public DefaultTTCustomController(Context context) {
        vcustomCondition = VivoADSDKImp.getInstance().getVcustomCondition();
        this.mContext = context;
    }

    /**
     * 是否允许ttsdk获取Android_ID
     */
    @Override
    public boolean isCanUseAndroidId() {
        if (vcustomCondition != null) {
            VADLog.d(TAG, "csj isCanUseAndroidId ："+vcustomCondition.isCanUseAndroidId());
            return vcustomCondition.isCanUseAndroidId();
        } else {
            // With no condition, Android ID access is denied, as are the Wi-Fi state, location and
            // installed-app switches.
            return false;
        }
    }

    /**
     * 是否允许sdk主动使用ACCESS_WIFI_STATE权限
     *
     * @return true可以使用，false禁止使用。
     */
    @Override
    public boolean isCanUseWifiState() {
        if (vcustomCondition != null) {
            return vcustomCondition.isCanUseMac();
        }
        return false;
    }

    /**
     * 穿山甲sdk中隐私权限中提及的媒体标识imei
     */
    @Override
    public String getDevImei() {
        // Only one id is handed over: when an OAID exists the IMEI hash is withheld and an empty
        // string is returned.
        if (TextUtils.isEmpty(DeviceInfo.getOaid())) {
            return getImeiMD5(mContext);  // 如果 oaid 为空，就返回md5后的加密imei
        }
        return "";
    }

    /**
     * 返回原始OAID，不做加密。
     */
    @Override
    public String getDevOaid() {
        return getOriginalOaid();
    }

    /**
     * 是否允许sdk获取定位信息
     *
     * @return true可以获取，false禁止获取。
     */
    @Override
    public boolean isCanUseLocation() {
        if (vcustomCondition != null) {
            return vcustomCondition.isCanUseLocation();
        } else {
            return false;
        }
    }

    /**
     * 不提供定位信息
     */
    @Override
    public LocationProvider getTTLocation() {
        return null;
    }

    /**
     * 是否允许sdk主动使用RECORD_AUDIO权限
     *
     * @return true可以使用，false禁止使用。
     */
    @Override
    public boolean isCanUsePermissionRecordAudio() {
        // Unlike the id and location switches, a missing condition allows audio recording here, as
        // it also allows external storage.
        if (vcustomCondition != null) {
            return vcustomCondition.isCanUseRecord();
        } else {
            return true;
        }
    }

    /**
     * 是否允许ttsdk获取已安装应用列表
     */
    @Override
    public boolean alist() {
        if (vcustomCondition != null) {
            return vcustomCondition.isCanGetInstallPackages();
        } else {
            return false;
        }
    }

    /**
     * 是否允许sdk主动使用WRITE_EXTERNAL_STORAGE、READ_EXTERNAL_STORAGE权限，
     *
     * @return true可以使用，false禁止使用。
     */
    @Override
    public boolean isCanUseWriteExternal() {
        if (vcustomCondition != null) {
            return vcustomCondition.isCanUseWriteExternal();
        } else {
            return true;
        }
    }

    /**
     * 是否允许sdk主动使用READ_PHONE_STATE权限
     *
     * @return true可以使用，false禁止使用。
     */
    @Override
    public boolean isCanUsePhoneState() {
        // From Android 10 (API 29, Q) on, phone state is always denied, whatever the condition
        // says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return false;
        } else {
            if (vcustomCondition != null) {
                return vcustomCondition.isCanUseImei();
            } else {
                return false;
            }
        }
    }

    /**
     * 不提供mac地址
     */
    @Override
    public String getMacAddress() {
        return "";
    }

    /**
     * Returns empty when ClassUtil.isExistClass reports TTAdSdk; otherwise it returns the cached
     * hash, computing it first if the cache is empty and a context is given. A null context just
     * returns the cache.
     */
    public static String getImeiMD5(final Context context) {
        if (ClassUtil.isExistClass("com.bytedance.sdk.openadsdk.TTAdSdk")) {
            return "";
        }
        if (TextUtils.isEmpty(imeiMD5) && context != null) {
            // On the main thread the IMEI read runs on an executor, so this call returns the old,
            // usually empty, value and only a later call sees the hash.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ThreadUtils.submitOnExecutor(new Callable() {
                    @Override
                    public Object call() {
                        try {
                            // An exception leaves imeiMD5 empty, so the next call tries again.
                            imeiMD5 = MD5Util.generateMD5(DeviceInfo.getImei(context));
                        } catch (Exception e) {
                            VADLog.w(DefaultTTCustomController.TAG, "getImeiMD5 " + e.getMessage());
                        }
                        return null;
                    }
                });
            } else {
                try {
                    // Off the main thread the hash is computed inline, so this call already
                    // returns it.
                    imeiMD5 = MD5Util.generateMD5(DeviceInfo.getImei(context));
                } catch (Exception e) {
                    VADLog.w(DefaultTTCustomController.TAG, "getImeiMD5 " + e.getMessage());
                }
            }
        }
        return imeiMD5;
    }

    /**
     * Cached raw OAID, filled the same way as imeiMD5 but without the class check or a context.
     */
    private static volatile String oaid = "";

    /**
     * An empty cache triggers a fetch, asynchronous from the main thread and inline otherwise; a
     * failed or empty fetch leaves it empty, so the next call fetches again.
     */
    private static String getOriginalOaid() {
        if (TextUtils.isEmpty(oaid)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ThreadUtils.submitOnExecutor(new Callable() {
                    @Override
                    public Object call() {
                        try {
                            oaid = DeviceInfo.getOaid();
                        } catch (Exception e) {
                            VADLog.w(DefaultTTCustomController.TAG, "getOriginalOaid " + e.getMessage());
                        }
                        return null;
                    }
                });
            } else {
                try {
                    oaid = DeviceInfo.getOaid();
                } catch (Exception e) {
                    VADLog.w(DefaultTTCustomController.TAG, "getOriginalOaid " + e.getMessage());
                }
            }
        }
        return oaid;
    }
}
