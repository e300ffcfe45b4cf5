/*
 * Stateless helpers that turn ad-app and short-video app data into app-store download requests,
 * query parameters and JSON query strings, and turn the store's JSON replies back into
 * PackageSyncResult objects. There are two parallel input paths. Ad apps come through an
 * AdAppDataBuilder wrapping an ADAppBean. Short-video apps come through a VideoApkDataBean or the
 * bean held by DownLoadShortVideoAPKModel.INSTANCE. Reply parsing reads only the first element of
 * a JSON array and maps a progress of 100 to status 10 and any other positive progress to status
 * 1. The two text helpers pick a button label from a package status and, for the action label, the
 * appointment state.
 */
package com.vivo.preview_module.pager.view.wallpaper.download;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.base_library.okhttp.VideoApkDataBean;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.ad.parcelable.ADAppBean;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.download.bean.DownLoadShortVideoAPKModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import magazine.preview.service.AdAppDataBuilder;
import request.AppDownloadRequest;
import request.AppQueryParams;

import app.dispatch2.JsonParams2;

import sync.result.PackageSyncResult;

/**
 * Declared abstract and holding only static methods, so callers use it without an instance.
 */
public abstract class AppDownloadUtils {
    /**
     * Sets only the package name and status, so progress keeps the PackageSyncResult default. It
     * is reached only through buildStatus, which rejects empty names first.
     */
    private static PackageSyncResult buildStatusInfo(String pkg, int status) {
        PackageSyncResult result = new PackageSyncResult();
        result.setPackageName(pkg);
        result.setStatus(status);
        return result;
    }

    /**
     * Copies the ad bean's id, URL, package, icon, size and version into a PackageData tagged with
     * module id lockscreen_3, then attaches the builder's app state. A null builder or a null bean
     * yields null.
     */
    public static AppDownloadRequest buildAppRequest(
            AdAppDataBuilder builder) {
        if (builder != null && builder.getBean() != null) {
            ADAppBean bean = builder.getBean();
            AppDownloadRequest request = new AppDownloadRequest();
            PackageData data = new PackageData();
            data.mId = bean.id;
            data.mDownloadUrl = bean.downloadUrl;
            data.mPackageName = bean.appPackage;
            data.mIconUrl = bean.iconUrl;
            data.mTotalSize = bean.size;
            // The cast narrows versionCode to the int field, and a cast never fails, so
            // out-of-range values are not rejected here.
            data.mVersionCode = (int) bean.versionCode;
            data.mModuleId = "lockscreen_3";
            // Any exception in this block only gets logged, for example when thirdStParam is null
            // or is not a JSON object. The request is still built and returned, possibly without
            // some or all of the four ad_ entries.
            try {
                JSONObject st = new JSONObject(bean.thirdStParam);
                // Each key goes through getJsonStringSafe. A JSONException for one key stores null
                // under that key and the remaining keys are still read.
                data.mThirdParams.put("ad_m", getJsonStringSafe(st, "ad_m"));
                data.mThirdParams.put("ad_p", getJsonStringSafe(st, "ad_p"));
                data.mThirdParams.put("ad_a", getJsonStringSafe(st, "ad_a"));
                data.mThirdParams.put("ad_r", getJsonStringSafe(st, "ad_r"));
            } catch (Exception e) {
                LogUtils2.warn("AppDownloadUtils", "getAppRequest error " + e);
            }

            request.setAppState(builder.getAppState());
            request.setPackageData(data);
            return request;
        } else {
            return null;
        }
    }

    /**
     * Returns desc unchanged for every status except 2 and 10, which give the installing string,
     * and 8 and 9, which give the continue string. The context is only touched for those four
     * statuses. Example: status 5 with desc "Open" returns "Open".
     */
    public static String getDownloadButtonText(Context context, int packageStatus, String desc) {
        String text = desc;
        switch(packageStatus) {
            case -1:
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
                break;
            case 2:
            case 10:
                text = context.getResources().getString(R.string.vivo_magazine_download_installing);
                break;
            // This is the last case in the switch, so it needs no break.
            case 8:
            case 9:
                text = context.getResources().getString(R.string.vivo_magazine_download_continue);
        }

        return text;
    }

    /**
     * Progress 100 maps to status 10. Any other positive progress, including values above 100,
     * maps to status 1. Zero or negative progress leaves the status at the PackageSyncResult
     * default. Example: mProgress 42 gives progress 42 and status 1. A null argument yields null.
     */
    public static PackageSyncResult buildFromDownloadData(DownloadPackageData downloadPackageData) {
        if (downloadPackageData != null) {
            PackageSyncResult result = new PackageSyncResult();
            result.setPackageName(downloadPackageData.mPackageName);
            result.setDownloadProgress(downloadPackageData.mProgress);
            if (downloadPackageData.mProgress == 100) {
                result.setStatus(10);
            } else if (downloadPackageData.mProgress > 0) {
                result.setStatus(1);
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Expects a JSON array whose first object holds package_name and down_progress; further
     * elements are ignored. Empty input, a non-array, an empty array or an unparseable progress
     * all end in null. Example: [{"package_name":"a.b","down_progress":"100"}] yields package a.b,
     * progress 100, status 10.
     */
    public static PackageSyncResult parseDownloadProgress(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            try {
                JSONObject value = (new JSONArray(str)).getJSONObject(0);
                String pkgName = JsonParams2.getStringValue(value, "package_name");
                // Integer.parseInt throws NumberFormatException on null or non-numeric text, and
                // the catch below turns that into a null result.
                int progress = Integer.parseInt(JsonParams2.getStringValue(value, "down_progress"));
                PackageSyncResult result = new PackageSyncResult();
                result.setPackageName(pkgName);
                result.setDownloadProgress(progress);
                // Same progress-to-status mapping as buildFromDownloadData. Here the package name
                // is not checked for emptiness, unlike the path through buildStatus.
                if (progress == 100) {
                    result.setStatus(10);
                } else if (progress > 0) {
                    result.setStatus(1);
                }

                return result;
            } catch (Exception e) {
                LogUtils2.warn("AppDownloadUtils", "getDownloadProgressResult error " + e);
                return null;
            }
        }
    }

    /**
     * Reads package_name and package_status from the first array element and hands them to
     * buildStatus, so an empty package name also yields null. Example:
     * [{"package_name":"a.b","package_status":"3"}] yields package a.b with status 3.
     */
    public static PackageSyncResult parsePackageSync(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            try {
                JSONObject value = (new JSONArray(str)).getJSONObject(0);
                String pkgName = JsonParams2.getStringValue(value, "package_name");
                int status = Integer.parseInt(JsonParams2.getStringValue(value, "package_status"));
                return buildStatus(pkgName, status);
            } catch (Exception e) {
                LogUtils2.warn("AppDownloadUtils", "getPackageSyncResult error " + e);
                return null;
            }
        }
    }

    /**
     * Returns null for a null or empty package name; otherwise returns a result carrying only name
     * and status.
     */
    public static PackageSyncResult buildStatus(String pkg, int status) {
        return (TextUtils.isEmpty(pkg)) ? null : buildStatusInfo(pkg, status);
    }

    /**
     * Produces {"info":{"value":[{...}]}} with one object holding package_name, id, download_url,
     * size, icon_url, version_name and version_code for the ad app. A null builder or bean, or a
     * JSONException from put, gives null.
     */
    public static String buildQueryPackageStatusJson(AdAppDataBuilder builder) {
        if (builder != null && builder.getBean() != null) {
            ADAppBean bean = builder.getBean();

            try {
                JSONObject result = new JSONObject();
                JSONObject info = new JSONObject();
                JSONArray value = new JSONArray();
                JSONObject data = new JSONObject();
                data.put("package_name", bean.appPackage);
                data.put("id", bean.id);
                data.put("download_url", bean.downloadUrl);
                data.put("size", bean.size);
                data.put("icon_url", bean.iconUrl);
                data.put("version_name", bean.versionCode);
                data.put("version_code", bean.versionCode);
                value.put(data);
                info.put("value", value);
                result.put("info", info);
                return result.toString();
            } catch (JSONException e) {
                LogUtils2.warn("AppDownloadUtils", "getQueryPackageStatusInfo json error " + e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same JSON shape as buildQueryPackageStatusJson, but filled from the bean held by
     * DownLoadShortVideoAPKModel.INSTANCE and without a version_name key. Returns null when the
     * model holds no bean.
     */
    public static String buildShortVideoQueryStatusJson() {
        if (DownLoadShortVideoAPKModel.INSTANCE.getBean() != null) {
            try {
                JSONObject result = new JSONObject();
                JSONObject info = new JSONObject();
                JSONArray value = new JSONArray();
                JSONObject data = new JSONObject();
                data.put("package_name", DownLoadShortVideoAPKModel.INSTANCE.getBean().mpackageName);
                data.put("id", DownLoadShortVideoAPKModel.INSTANCE.getBean().mid);
                data.put("download_url", DownLoadShortVideoAPKModel.INSTANCE.getBean().mdownloadUrl);
                data.put("size", DownLoadShortVideoAPKModel.INSTANCE.getBean().mtotalSize);
                data.put("icon_url", DownLoadShortVideoAPKModel.INSTANCE.getBean().miconUrl);
                data.put("version_code", DownLoadShortVideoAPKModel.INSTANCE.getBean().mversionCode);
                value.put(data);
                info.put("value", value);
                result.put("info", info);
                return result.toString();
            } catch (JSONException e) {
                LogUtils2.warn("AppDownloadUtils", "getQueryPackageStatusInfo json error " + e);
                return null;
            }
        }
        return null;
    }

    /**
     * Only the package name is sent, as {"info":{"value":["pkg"]}}. A null builder or bean gives
     * null.
     */
    public static String buildQueryProgressJson(AdAppDataBuilder builder) {
        if (builder != null && builder.getBean() != null) {
            ADAppBean bean = builder.getBean();

            try {
                JSONObject result = new JSONObject();
                JSONObject info = new JSONObject();
                JSONArray value = new JSONArray();
                value.put(bean.appPackage);
                info.put("value", value);
                result.put("info", info);
                return result.toString();
            } catch (JSONException e) {
                LogUtils2.warn("AppDownloadUtils", "getQueryProgressInfo json error " + e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Progress query for the short-video app held by the singleton model, with the same shape as
     * buildQueryProgressJson. Returns null when no bean is held.
     */
    public static String buildShortVideoQueryProgressJson() {
        if (DownLoadShortVideoAPKModel.INSTANCE.getBean() != null) {
            try {
                JSONObject result = new JSONObject();
                JSONObject info = new JSONObject();
                JSONArray value = new JSONArray();
                value.put(DownLoadShortVideoAPKModel.INSTANCE.getBean().mpackageName);
                info.put("value", value);
                result.put("info", info);
                return result.toString();
            } catch (JSONException e) {
                LogUtils2.warn("AppDownloadUtils", "getQueryProgressInfo json error " + e);
                return null;
            }
        }
        return null;
    }

    /**
     * Short-video counterpart of buildAppRequest. It also copies titleZh, tags the data with
     * module id lockscreen_5, and passes encrypt_param as the single third-party entry aidl_param.
     * The app state comes from the bean itself. A null bean yields null.
     */
    public static AppDownloadRequest buildShortVideoAppRequest(
            VideoApkDataBean videoApkDataBean) {
        if (videoApkDataBean != null) {
            AppDownloadRequest request = new AppDownloadRequest();
            PackageData data = new PackageData();
            data.mId = videoApkDataBean.mid;
            data.mDownloadUrl = videoApkDataBean.mdownloadUrl;
            data.mPackageName = videoApkDataBean.mpackageName;
            data.mIconUrl = videoApkDataBean.miconUrl;
            data.mTitleZh = videoApkDataBean.titleZh;
            data.mTotalSize = Long.valueOf(videoApkDataBean.mtotalSize);
            data.mVersionCode = Integer.valueOf(videoApkDataBean.mversionCode);
            data.mModuleId = "lockscreen_5";

            // Only the log call and the map insert are guarded. A failure leaves the request
            // without aidl_param but still returns it.
            try {

                LogUtils2.info("AppDownloadUtils",
                        "getShortVideoAppRequest aidl_param:" + videoApkDataBean.encrypt_param);
                data.mThirdParams.put("aidl_param", videoApkDataBean.encrypt_param);

            } catch (Exception e) {
                LogUtils2.warn("AppDownloadUtils", "getAppRequest error " + e);
            }

            request.setAppState(videoApkDataBean.mAppState);
            request.setPackageData(data);
            return request;
        } else {
            return null;
        }
    }

    /**
     * Works in two modes. When appointmentStatus is -1 it gives download labels; any other value
     * gives appointment labels once the download-specific statuses are handled. In download mode,
     * the download and open labels switch to slide-up variants when the wallpaper ad can scroll
     * up. Example: status 3 with a scrollable ad gives the open-with-slide-up string, and status 4
     * without one gives the plain open string.
     */
    public static String getActionButtonText(Context context, int packageStatus, int appointmentType, int appointmentStatus, WallpaperInfo wallpaperInfo) {
        String text;
        if (appointmentStatus == -1) {
            boolean bSlideUp = wallpaperInfo != null && wallpaperInfo.isAdCanScrollUp();
            switch (packageStatus) {
                // Status 0 and every unlisted status, including 1, fall to the
                // download-immediately label.
                case 0:
                default:
                    text = context.getResources().getString(bSlideUp ?
                            R.string.vivo_magazine_download_immediately_with_slide_up : R.string.vivo_magazine_download_immediately);
                    break;
                case 2:
                case 10:
                    text = context.getResources().getString(R.string.vivo_magazine_download_installing);
                    break;
                case -1:
                case 3:
                case 4:
                    text = context.getResources().getString(bSlideUp ?
                            R.string.vivo_magazine_download_open_immediately_with_slide_up : R.string.vivo_magazine_download_open_immediately);
                    break;
                // This is the last case, so it needs no break; Java's definite-assignment rule
                // guarantees text is set on every path.
                case 8:
                case 9:
                    text = context.getResources().getString(R.string.vivo_magazine_download_continue);
            }
        } else {
            switch (packageStatus) {
                // In appointment mode, status 1 yields an empty label.
                case 1:
                    text = "";
                    break;
                case 2:
                case 10:
                    text = context.getResources().getString(R.string.vivo_magazine_download_installing);
                    break;
                case 8:
                case 9:
                    text = context.getResources().getString(R.string.vivo_magazine_download_continue);
                    break;
                // For the remaining statuses, appointmentStatus 0 wins over the type. Otherwise
                // type 3 gives the view label and any other type gives the cancel label. Example:
                // status -1, appointmentStatus 1 and type 3 give the view string.
                default:
                    if (appointmentStatus == 0) {
                        text = context.getResources().getString(R.string.vivo_magazine_appointment_right_now);
                    } else if (appointmentType == 3) {
                        text = context.getResources().getString(R.string.vivo_magazine_appointment_view);
                    } else {
                        text = context.getResources().getString(R.string.vivo_magazine_appointment_cancel);
                    }
            }
        }
        return text;
    }

    /**
     * Copies package name, apkId, thirdStParam and encryptParam from the ad bean. A null builder
     * or bean yields null.
     */
    public static AppQueryParams buildAppQueryParams(AdAppDataBuilder builder) {
        if (builder != null && builder.getBean() != null) {
            ADAppBean bean = builder.getBean();
            AppQueryParams params = new AppQueryParams();
            params.setPackageName(bean.appPackage);
            params.setApkId(bean.apkId);
            params.setThirdStParam(bean.thirdStParam);
            params.setEncryptParam(bean.encryptParam);
            return params;
        } else {
            return null;
        }
    }

    /**
     * Short-video version of the query params. mid is turned into the apk id text with
     * String.valueOf, and encrypt_param is passed as the third-party st param. No encrypt param is
     * set.
     */
    public static AppQueryParams buildShortVideoQueryParams(VideoApkDataBean videoApkDataBean) {
        if (videoApkDataBean != null) {
            AppQueryParams params = new AppQueryParams();
            params.setPackageName(videoApkDataBean.mpackageName);
            params.setApkId(String.valueOf(videoApkDataBean.mid));
            params.setThirdStParam(videoApkDataBean.encrypt_param);
            return params;
        } else {
            return null;
        }
    }

    /**
     * Turns a JSONException for one key into a logged warning and a null value, so buildAppRequest
     * can keep reading the other keys.
     */
    private static String getJsonStringSafe(JSONObject obj, String key) {
        try {
            return JsonParams2.getStringValue(obj, key);
        } catch (JSONException e) {
            LogUtils2.warn("AppDownloadUtils", "saveGetString error, key " + key);
            return null;
        }
    }
}
