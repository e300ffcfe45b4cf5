/*
 * Drives a notification guide screen. It uses the held ActiveNotification and the network state to
 * decide whether online guide content is shown, supplies text and images for that content, and
 * reports shown, clicked and accepted events to a remote service through a ServiceRouter. A null
 * notification counts as offline, so each path that reads the notification directly runs only when
 * the notification is non-null. When the guide is hidden, loadWallpapers reads a local wallpaper
 * index on a ThreadDispatcher task and passes an ordered list of file paths to the GuideCallback.
 * The callback gets onComplete once the user accepts the guide.
 */
package com.vivo.preview_module.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AtomicFile;
import android.util.Xml;

import com.vivo.base_library.beans.ActiveNotification;
import com.vivo.base_library.utils.KeyguardThemeManager2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.magazine.IMagazineService;
import com.vivo.preview_module.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import service.router.BundleBuilder;
import service.router.RemoteServiceCallback;
import service.router.ServiceRouter;

public class ActiveNotificationGuideController {
    private static final String TAG = "ActiveNotificationGuideController";

    /**
     * Receives wallpaper and completion events. It may be null, and then those events are dropped.
     */
    private GuideCallback callback;
    /**
     * The context passed at construction. It is used for resources, theme switching and the
     * router, even where a method takes its own Context argument.
     */
    private Context context;
    /**
     * May be null; isOffline treats null as offline.
     */
    private ActiveNotification notification;

    /**
     * Created once in the constructor and used for every report and for the switch update in
     * onGuideAccepted.
     */
    private ServiceRouter mServiceRouter;

    /**
     * onWallpapersLoaded is called from inside the task posted to ThreadDispatcher, not from the
     * thread that called loadWallpapers.
     */
    public interface GuideCallback {
        void onWallpapersLoaded(List<String> wallpapers);
        void onComplete();
    }

    public ActiveNotificationGuideController(
            Context context, GuideCallback callback, ActiveNotification notification) {
        this.context = context;
        this.callback = callback;
        this.notification = notification;

        mServiceRouter = new ServiceRouter(context, null, false);
        LogUtils2.info(TAG, "create ActiveNotificationGuideController, notification info " +
                (this.notification == null ? "null" : this.notification));
    }

    private String getTitle() {
        return notification != null ? notification.getNotificationTitle() : null;
    }

    /**
     * True when offline or without a network. In both cases online images are withheld and local
     * wallpapers are loaded instead.
     */
    private boolean isGuideHidden(Context context) {
        return isOffline() || !NetworkUtils2.isNetworkConnected(context);
    }

    /**
     * Sends the bundle through the router's command callback. A RemoteException is only logged, so
     * that report is lost with no retry.
     */
    private void reportByService(Bundle data) {
        if (mServiceRouter == null) {
            LogUtils2.error(TAG, "reportByService, mServiceRouter is null, data=" + data);
            return;
        }
        mServiceRouter.executeCommand(new RemoteServiceCallback() {
            @Override
            public void execute(IMagazineService service) {
                try {
                    service.reportData(data);
                } catch (RemoteException e) {
                    LogUtils2.error(TAG, "reportByService: RemoteException " + e);
                }
            }
        });
    }

    private void reportGuideShown() {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 36);
        // The type value follows the offline state. An offline guide is also reported a second
        // time by reportOfflineGuideShown.
        bundle.putInt("type", isOffline() ? 5 : 4);
        bundle.putString("title", getTitle());
        reportByService(bundle);
    }

    private void reportButtonClick(String buttonTitle) {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 69);
        bundle.putString("title", getTitle());
        bundle.putString("guide_button_type", buttonTitle);
        reportByService(bundle);
    }

    private void reportOfflineGuideShown() {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 68);
        bundle.putInt("type", 5);
        bundle.putString("title", getTitle());
        reportByService(bundle);
    }

    /**
     * Switches to the default theme and asks for the switch value true before it notifies the
     * callback, so both requests are already made when onComplete runs.
     */
    public void onGuideAccepted() {
        KeyguardThemeManager2.switchToDefaultTheme(context);
        mServiceRouter.updateMagazineSwitch(new BundleBuilder(5111)
                .put("value", true)
                .build());
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Returns an empty list when the guide is hidden. Otherwise the notification is known to be
     * non-null, because isOffline returned false.
     */
    public List getDisplayImages(Context context) {
        return isGuideHidden(context) ? new ArrayList<>() : notification.getDisplayImageList();
    }

    /**
     * The notification is read only when not offline, and that also guarantees it is non-null.
     */
    public String getDescription() {
        return isOffline() ?
                context.getResources().getString(R.string.vivo_magazine_offline_notification_guide_title) :
                notification.getDescription();
    }

    public String getGuideText() {
        return context.getResources()
                .getString(R.string.vivo_magazine_offline_notification_guide_text);
    }

    public boolean isOffline() {
        return notification == null || notification.isOffline();
    }

    /**
     * Does nothing when the online guide is shown, so in that case the callback gets no wallpaper
     * list from here.
     */
    public void loadWallpapers(Context context) {
        if (isGuideHidden(context)) {
            ThreadDispatcher.getInstance().postWork(new Runnable() {
                @Override
                public void run() {
                    // Uses the field context, not the method argument, for resource lookups inside
                    // the task.
                    Context appContext = ActiveNotificationGuideController.this.context;
                    File info = new File(
                            WallpaperFileUtils.wallpaperDir,
                            "wallpaper_info.xml");
                    // If the index file is missing, the callback is never invoked.
                    if (!info.exists()) {
                        LogUtils2.verbose(TAG,
                                "InnerWallpaper file isn't exists. : " + info.getAbsolutePath());
                        return;
                    }

                    AtomicFile file = new AtomicFile(info);
                    // viewTypeWallpaper keeps the paths of view-type entries in file order.
                    // wallpaperList maps every other entry by title, and a repeated title keeps
                    // only its last path. normalWallpaper builds the final ordered result.
                    List<String> viewTypeWallpaper = new ArrayList<>();
                    Map<String,String> wallpaperList = new HashMap<>();
                    List<String> normalWallpaper = new ArrayList<>();
                    String title1 = appContext.getResources().getString(R.string.vivo_magazine_offline_notification_guide_wallpaper_title_1);
                    String title2 = appContext.getResources().getString(R.string.vivo_magazine_offline_notification_guide_wallpaper_title_2);
                    String title3 = appContext.getResources().getString(R.string.vivo_magazine_offline_notification_guide_wallpaper_title_3);
                    FileInputStream stream = null;
                    try {
                        stream = file.openRead();
                        XmlPullParser parser = Xml.newPullParser();
                        parser.setInput(stream, StandardCharsets.UTF_8.name());
                        int type;
                        // The loop advances before it tests, and continue jumps to the
                        // END_DOCUMENT check, so each event is visited once and parsing stops at
                        // the end of the document.
                        do {
                            type = parser.next();
                            String tag = parser.getName();
                            if (type != XmlPullParser.START_TAG || !"wp".equals(tag)) {
                                continue;
                            }
                            // View-type entries go to the ordered list unless their title is
                            // title2. A title2 entry stays in the map so it can be placed in its
                            // fixed slot below.
                            if (appContext.getResources().getString(R.string.vivo_magazine_offline_notification_guide_wallpaper_view_type)
                                    .equals(parser.getAttributeValue(null, "type")) && !title2.equals(parser.getAttributeValue(null, "title"))) {
                                viewTypeWallpaper.add(parser.getAttributeValue(null, "file_path"));
                            } else {
                                wallpaperList.put(parser.getAttributeValue(null, "title"), parser.getAttributeValue(null, "file_path"));
                            }
                        } while (type != XmlPullParser.END_DOCUMENT);
                    } catch (FileNotFoundException e) {
                        // Parse errors are only logged. Entries read before the failure are still
                        // ordered and delivered.
                        LogUtils2.warn(TAG, "no inner wallpaper, " + e);
                    } catch (XmlPullParserException e) {
                        LogUtils2.warn(TAG, "failed parsing " + file + " " + e);
                    } catch (IOException e) {
                        LogUtils2.warn(TAG, "failed parsing " + file + " " + e);
                    } finally {
                        IoUtils.closeQuietly(stream);
                    }

                    // HashMap iteration order is unspecified, so these remaining wallpapers come
                    // out in no guaranteed order. Empty paths and the three reserved titles are
                    // skipped.
                    for (Map.Entry<String,String> entry : wallpaperList.entrySet()){
                        String wallpaperTitl = entry.getKey();
                        if (!title1.equals(wallpaperTitl) && !title2.equals(wallpaperTitl) && !title3.equals(wallpaperTitl)
                                && !TextUtils.isEmpty(entry.getValue())) {
                            normalWallpaper.add(entry.getValue());
                        }
                    }

                    // View-type paths go after the first normal wallpaper, or at the front if
                    // there is none.
                    normalWallpaper.addAll(normalWallpaper.isEmpty() ? 0 : 1, viewTypeWallpaper);

                    // Prepending title3, then title2, then title1 leaves them in the order 1, 2, 3
                    // at the head. Example: normals [A, B], view-type [V] and all three titles
                    // give [T1, T2, T3, A, V, B].
                    if (!TextUtils.isEmpty(wallpaperList.get(title3))) {
                        normalWallpaper.add(0, wallpaperList.get(title3));
                    }

                    if (!TextUtils.isEmpty(wallpaperList.get(title2))) {
                        normalWallpaper.add(0, wallpaperList.get(title2));
                    }

                    if (!TextUtils.isEmpty(wallpaperList.get(title1))) {
                        normalWallpaper.add(0, wallpaperList.get(title1));
                    }

                    // Delivered even when the list is empty, for example when no wp entries were
                    // parsed.
                    if (callback != null) {
                        callback.onWallpapersLoaded(normalWallpaper);
                    }
                }
            });
        }
    }

    /**
     * Clicks are reported only in the offline case.
     */
    public void onGuideButtonClick(String buttonTitle) {
        if (isOffline()) {
            reportButtonClick(buttonTitle);
        }
    }

    /**
     * An online show sends one report. An offline show sends two, with the general report first.
     */
    public void onGuideShown() {
        reportGuideShown();
        if (isOffline()) {
            reportOfflineGuideShown();
        }
    }
}
