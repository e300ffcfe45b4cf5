/*
 * Builds, on a background thread, the lists of share targets offered for images and for plain
 * text, then publishes them on the main thread. doInBackground runs loadShareApps, which queries
 * the package manager through addShareApps for each fixed package and activity-name list and
 * appends the extra entry from addMoreShareItem. onPostExecute hands the resulting map to
 * applyResults, which replaces the contents of the two static lists read through getShareAppList
 * and then notifies the listener if it is still reachable. Context and listener are held weakly,
 * so a collected context makes the load yield null and a collected listener is skipped.
 */
package com.vivo.preview_module.pager.view.menu.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.torviria.core.utils.VResUtils;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.LocalizedLabelChecker;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineUiUtils;
import com.vivo.base_library.utils.StringUtils2;
import com.vivo.preview_module.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import web.share.ShareAppItem;

public class ShareAppLoadTask extends AsyncTask {
    /**
     * Shared by all instances; only applyResults writes them, on the main thread, and
     * getShareAppList returns them directly rather than a copy.
     */
    private static final ArrayList imageShareApps = new ArrayList();
    private static final ArrayList textShareApps = new ArrayList();
    /**
     * Static flag checked inside the match loop of addShareApps alongside isCancelled, so setting
     * it stops every running task from adding further items.
     */
    public static volatile boolean actionCancelled = false;
    /**
     * Weak so that a pending task does not keep the context alive.
     */
    private WeakReference contextRef;
    private WeakReference resultListener;
    private int shareMode;

    public ShareAppLoadTask(Context context) {
        // Delegates with share mode 0, then clears the static cancel flag so that an earlier
        // cancellation does not stop this new load.
        this(context, 0);
        actionCancelled = false;
    }

    public ShareAppLoadTask(Context context, int shareMode) {
        this.contextRef = new WeakReference(context);
        this.shareMode = shareMode;
    }

    private void addMoreShareItem(ArrayList arrayList, String pkName) {
        // Only this one package name adds an entry; any other name leaves the list untouched.
        if ("com.vivo.moreshare".equals(pkName)) {
            ShareAppItem shareAppItem = new ShareAppItem();
            // The adapter puts the menu background behind this entry's icon itself.
            shareAppItem.icon = AppContextHolder.getApplication().getDrawable(MagazineUiUtils.getMoreShareIconRes());
            shareAppItem.topicName = AppContextHolder.getApplication().getString(R.string.vivo_magazine_more_share);
            shareAppItem.packageName = "com.vivo.moreshare";
            // Empty activity name, unlike entries from addShareApps, which carry the resolved
            // activity name.
            shareAppItem.activityName = "";
            arrayList.add(shareAppItem);
        }
    }

    /**
     * Queries the SEND activities of one package for the given MIME type and keeps those whose
     * activity name appears in shareApps, appending one item per match in query order. Any
     * exception thrown while querying or building items is logged and swallowed, and items already
     * added stay in the list.
     */
    private void addShareApps(ArrayList shareAppList, PackageManager packageManager, String type, String pkName, String[] shareApps) {
        if (isCancelled()) {
            LogUtils2.debug("LoadAppTask", "addShareApp,isCancelled,return");
        } else if (TextUtils.isEmpty(pkName)) {
            LogUtils2.debug("LoadAppTask", "addShareApp,packName is null ,return");
        } else {
            try {
                String name;
                Intent intent = new Intent("android.intent.action.SEND");
                // Restricting the intent to pkName means only that package's activities come back.
                intent.setPackage(pkName);
                intent.setType(type);
                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
                if (resolveInfos != null) {
                    for (ResolveInfo info : resolveInfos) {
                        // Each matching entry in shareApps adds an item, so a name listed twice
                        // would add the same activity twice.
                        for (int i = 0; i < shareApps.length; i++) {
                            name = shareApps[i];
                            if (TextUtils.equals(name, info.activityInfo.name)) {
                                // Checked per match, so a cancellation mid-loop returns with only
                                // the earlier items in the list.
                                if (isCancelled() || actionCancelled) {
                                    LogUtils2.error("LoadAppTask", "addShareApp, action cancelled, return");
                                    return;
                                }
                                ShareAppItem entity = new ShareAppItem();
                                // This activity gets a bundled drawable instead of the icon loaded
                                // from its package.
                                if ("com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(name)) {
                                    entity.icon = AppContextHolder.getApplication().getDrawable(R.drawable.vivo_magazine_share_wechat_timeline);
                                } else {
                                    entity.icon = info.loadIcon(packageManager);
                                }
                                // With localized labels on, three known activity names get string
                                // resources instead of their package label; with them off, every
                                // item uses the package label.
                                if (isLocalizedLabelEnabled()) {
                                    if ("com.tencent.mm.ui.tools.ShareImgUI".equals(name)) {
                                        entity.topicName = StringUtils2.getStringRes(R.string.vivo_magazine_load_app_task_wechat_friend);
                                    } else if ("com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(name)) {
                                        entity.topicName = StringUtils2.getStringRes(R.string.vivo_magazine_load_app_task_wechat_moments);
                                    } else if ("com.tencent.mobileqq.activity.JumpActivity".equals(name)) {
                                        entity.topicName = StringUtils2.getStringRes(R.string.vivo_magazine_load_app_task_qq_friend);
                                    } else {
                                        entity.topicName = info.loadLabel(packageManager);
                                    }
                                } else {
                                    entity.topicName = info.loadLabel(packageManager);
                                }
                                if (!("com.sina.weibo".equals(pkName) && "text/plain".equals(type))) {
                                    entity.topicName = String.format(VResUtils.getString(AppContextHolder.getApplication(), R.string.vivo_magazine_item_share), new Object[]{entity.topicName});
                                }
                                entity.activityName = info.activityInfo.name;
                                entity.packageName = info.activityInfo.packageName;
                                shareAppList.add(entity);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                LogUtils2.error("LoadAppTask", "queryIntentActivities failed " + e);
            }
        }
    }

    /**
     * Any type other than "text/plain", null included, returns the image list.
     */
    public static ArrayList getShareAppList(String type) {
        return "text/plain".equals(type) ? textShareApps : imageShareApps;
    }

    private boolean isLocalizedLabelEnabled() {
        Context context = (Context) this.contextRef.get();
        // False when the context has already been collected.
        return context != null ? new LocalizedLabelChecker(context).isEnabled() : false;
    }

    protected Map loadShareApps(Void... voids) {
        Context context = (Context) this.contextRef.get();
        if (context == null) {
            return null;
        }
        Map datas = new HashMap();
        String shareTypeImage = "image/*";
        ArrayList shareAppImageTypeList = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        addShareApps(shareAppImageTypeList, packageManager, shareTypeImage, "com.tencent.mm", new String[]{"com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI"});
        addShareApps(shareAppImageTypeList, packageManager, shareTypeImage, "com.sina.weibo", new String[]{"com.sina.weibo.composerinde.ComposerDispatchActivity"});
        addMoreShareItem(shareAppImageTypeList, "com.vivo.moreshare");
        LogUtils2.debug("LoadAppTask", "doInBackground,shareAppImageTypeList = " + shareAppImageTypeList);
        datas.put(shareTypeImage, shareAppImageTypeList);
        String shareTypeText = "text/plain";
        ArrayList shareAppTextTypeList = new ArrayList();
        addShareApps(shareAppTextTypeList, packageManager, shareTypeText, "com.tencent.mm", new String[]{"com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI"});
        addShareApps(shareAppTextTypeList, packageManager, shareTypeText, "com.sina.weibo", new String[]{"com.sina.weibo.composerinde.ComposerDispatchActivity"});
        addMoreShareItem(shareAppTextTypeList, "com.vivo.moreshare");
        LogUtils2.debug("LoadAppTask", "doInBackground,shareAppImageTypeList = " + shareAppTextTypeList);
        datas.put(shareTypeText, shareAppTextTypeList);
        return datas;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on the worker thread; the params are ignored.
        return loadShareApps();
    }

    protected void applyResults(Map datas) {
        super.onPostExecute(datas);
        // A null map leaves the static lists as they were and does not notify the listener.
        if (datas == null) {
            LogUtils2.debug("LoadAppTask", "onPostExecute,datas is null,return");
            return;
        }
        // Clearing before adding replaces rather than appends, so repeated loads do not pile up
        // duplicates; a missing key becomes an empty list.
        imageShareApps.clear();
        ArrayList shareAppImageTypeList = (ArrayList) datas.get("image/*");
        if (shareAppImageTypeList == null) {
            shareAppImageTypeList = new ArrayList();
        }
        imageShareApps.addAll(shareAppImageTypeList);
        textShareApps.clear();
        ArrayList shareAppTextTypeList = (ArrayList) datas.get("text/plain");
        if (shareAppTextTypeList == null) {
            shareAppTextTypeList = new ArrayList();
        }
        textShareApps.addAll(shareAppTextTypeList);
        // The listener is optional; without setResultListener the static lists are still updated.
        if (this.resultListener != null) {
            Object listener = this.resultListener.get();
            if (listener != null) {
                ((ShareAppsListener) listener).onShareAppsLoaded(datas);
            }
        }
    }

    public void setResultListener(ShareAppsListener listener) {
        // Held weakly, so the caller must keep its own strong reference or the callback is
        // silently dropped.
        this.resultListener = new WeakReference(listener);
    }

    @Override
    protected void onPostExecute(Object o) {
        // Called on the main thread, which is why the shared static lists are only touched there.
        applyResults((Map) o);
    }

    public interface ShareAppsListener {
        void onShareAppsLoaded(Map map);
    }
}
