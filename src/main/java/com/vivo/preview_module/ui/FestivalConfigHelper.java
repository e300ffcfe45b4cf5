/*
 * Reads festival configurations and their icon rows from the magazine content provider, picks the
 * icon set of the newest usable festival, and draws those icons into views with Glide, falling
 * back to a bundled drawable. fetchFestivalConfig builds a fresh helper on a worker thread (or
 * inline), runs getAvailableFestivalIcons and posts the resulting list to the callback through
 * MainThreadDispatcher. getAvailableFestivalIcons walks the configs from queryAllConfigs newest
 * first, purges expired ones from both tables with deleteInvalidConfig, and loads icons through
 * queryAllIcons for the first available config that yields any. Callers pass that list to loadIcon
 * or updateDetailLinkIcon, which look up one icon by name.
 */
package com.vivo.preview_module.ui;

import target.ImageTarget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.color.MainThreadDispatcher;
import app.magazine.ui.MagazineThemeHelper;
import app.magazine.unlock.MagazineUnlockUrls;
import app.storage.MagazineDataProvider;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.FestivalIconItem;
import com.vivo.base_library.beans.MagazineConfigResponse.FestivalConfig;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;

import java.util.ArrayList;
import java.util.List;

public class FestivalConfigHelper {
    private static final String TAG = "FestivalConfigHelper";
    /**
     * Application context, so the content-resolver calls here do not depend on any Activity's
     * lifetime.
     */
    private Context context = AppContextHolder.getApplication();

    /**
     * Invoked on the main thread, because fetchFestivalConfig posts the delivery through
     * MainThreadDispatcher.
     */
    public interface FestivalCallback {
        void onIconsLoaded(List<FestivalIconItem> icons);
    }

    /**
     * Deletes the icon rows before the config row; both share one try, so if the icon delete
     * throws, the config row is kept and the error is only logged. An empty name returns early, so
     * no delete ever runs with an empty selection value.
     */
    private void deleteInvalidConfig(String name) {
        if (TextUtils.isEmpty(name)) {
            LogUtils2.error(TAG, "deleteInvalidConfig, name is empty.");
            return;
        }
        try {
            String[] selectionArgs = new String[]{name};
            int iconCount = this.context.getContentResolver().delete(
                    MagazineDataProvider.INSTANCE.getFestiveIconsUri(), "name=?", selectionArgs);
            LogUtils2.debug(TAG, "deleteInvalidConfig, "
                    + iconCount + " items deleted in icon table. name=" + name);
            int configCount = this.context.getContentResolver().delete(
                    MagazineDataProvider.INSTANCE.getFestiveConfigUri(), "name=?", selectionArgs);
            LogUtils2.debug(TAG, "deleteInvalidConfig, "
                    + configCount + " items deleted in config table.. name=" + name);
        } catch (Exception e) {
            LogUtils2.error(TAG, "deleteInvalidConfig, error, " + e);
        }
    }

    /**
     * Public entry point: the provider queries always run on a ThreadDispatcher worker, never on
     * the caller's thread.
     */
    public static void fetchFestivalConfig(final FestivalCallback callback) {
        fetchFestivalConfig(callback, true);
    }

    /**
     * With inChildThread false the queries run synchronously on the calling thread, but the
     * callback is still posted to the main thread. startTime is taken before any queueing, so the
     * logged cost includes waiting on both threads.
     */
    private static void fetchFestivalConfig(final FestivalCallback callback, boolean inChildThread) {
        final long startTime = System.currentTimeMillis();
        Runnable runnable = new Runnable() {
            public void run() {
                // A new helper per run; its context field is the application context, so nothing
                // from the caller is captured here.
                final List<FestivalIconItem> items = new FestivalConfigHelper().getAvailableFestivalIcons();
                MainThreadDispatcher.getInstance().post(new Runnable() {
                    public void run() {
                        LogUtils2.debug(FestivalConfigHelper.TAG, ">>> getFestivalConfigByThread, cost="
                                + (System.currentTimeMillis() - startTime)
                                + ", totalIcons=" + items.size()
                                + ", callback=" + callback);
                        // A null callback is allowed; the query and its config cleanup still run.
                        if (callback != null) {
                            callback.onIconsLoaded(items);
                        }
                    }
                });
            }
        };
        if (inChildThread) {
            ThreadDispatcher.getInstance().postWork(runnable);
        } else {
            runnable.run();
        }
    }

    public static void loadIcon(Context ctx, final View view, int defaultResId, List<FestivalIconItem> icons, String iconName) {
        // Glide.with rejects a destroyed Activity, so a dead screen is skipped before any loading
        // starts.
        if (ctx == null || view == null || CommonUtil2.isActivityDestroyed(ctx)) {
            LogUtils2.error(TAG, "loadIcon, wrong args, return. ctx=" + ctx + ", view=" + view);
            return;
        }
        String iconUrl = null;
        if (icons != null) {
            // The first item whose iconName equals iconName exactly wins; null items and null
            // names are skipped, and a null iconName argument matches nothing.
            for (FestivalIconItem item : icons) {
                if (item != null) {
                    if (item.iconName != null && item.iconName.equals(iconName)) {
                        iconUrl = item.iconUrl;
                        break;
                    }
                }
            }
        }
        // With no URL the default resource is shown at once. Glide below still runs with the null
        // or empty URL and ends on its fallback or error drawable, which is the same default id.
        if (TextUtils.isEmpty(iconUrl)) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(defaultResId);
            } else {
                view.setBackgroundResource(defaultResId);
            }
        }
        // An ImageView receives the bitmap as its image; any other view receives it as its
        // background.
        if (view instanceof ImageView) {
            try {
                Glide.with(ctx).asBitmap().load(iconUrl).error(defaultResId).fallback(defaultResId).placeholder(defaultResId).into(
                        new ImageTarget() {

                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                // The cast holds because the request was built with asBitmap().
                                applyBitmap((Bitmap) resource, transition);
                            }

                            public void applyBitmap(Bitmap bitmap, Transition transition) {
                                ((ImageView) view).setImageBitmap(bitmap);
                            }
                        });
            } catch (Exception e) {
                LogUtils2.error(TAG, "loadIcon ImageView:,Exception:" + e);
            }
        } else {
            try {
                Glide.with(ctx).asBitmap().load(iconUrl).error(defaultResId).fallback(defaultResId).placeholder(defaultResId).into(
                        new ImageTarget() {

                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                applyBitmap((Bitmap) resource, transition);
                            }

                            public void applyBitmap(Bitmap bitmap, Transition transition) {
                                // The bitmap is wrapped in a drawable because a plain View only
                                // takes a background drawable.
                                view.setBackground(new BitmapDrawable(bitmap));
                            }
                        });
                return;
            } catch (Exception e2) {
                LogUtils2.error(TAG, "loadIcon:,Exception:" + e2);
            }
        }
    }

    /**
     * Chooses the "thumb" festival icon for a liked item, otherwise the theme's like icon. num is
     * the like count as text: "" or "0" sets likeNotSet to true, "12" sets it false, and a
     * non-numeric value such as "1.2k" throws, is logged, and leaves it false.
     */
    public static void updateDetailLinkIcon(Context ctx, ImageView imageView, List<FestivalIconItem> icons, boolean isLiked, int lightResId, String num) {
        if (ctx == null || imageView == null) {
            LogUtils2.error(TAG, "updateDetailLinkIcon, wrong args, return. ctx=" + ctx + ", view=" + imageView);
            return;
        }
        boolean likeNotSet = false;
        try {
            if (TextUtils.isEmpty(num) || Integer.parseInt(num) == 0) {
                likeNotSet = true;
            } else {
                likeNotSet = false;
            }
        } catch (Exception e) {
            LogUtils2.debug(TAG, "parseInt mLikeNumber error " + e);
        }
        // A non-positive lightResId means the caller wants the theme's icon for this liked /
        // no-likes combination instead of a fixed resource.
        if (lightResId <= 0) {
            MagazineThemeHelper.getInstance(ctx);
            lightResId = MagazineThemeHelper.getLikeIconRes(isLiked, likeNotSet);
        }
        // getDrawable throws Resources.NotFoundException for an id that does not exist, so
        // lightResId must be a real drawable.
        Drawable drawable = ctx.getResources().getDrawable(lightResId);
        if (drawable != null) {
            drawable.setAutoMirrored(true);
            // Dropping the list when not liked makes loadIcon find no URL and show lightResId, so
            // festival icons appear only in the liked state.
            if (!isLiked) {
                icons = null;
            }
            loadIcon(ctx, imageView, lightResId, icons, "thumb");
        }
    }

    /**
     * Passes 0 so updateDetailLinkIcon always takes the resource from MagazineThemeHelper.
     */
    public static void updateDetailLinkIconDefault(Context ctx, ImageView imageView, List<FestivalIconItem> icons, boolean isLiked, String num) {
        updateDetailLinkIcon(ctx, imageView, icons, isLiked, 0, num);
    }


    /**
     * Returns an empty list when no config is usable or its icon rows are empty.
     */
    public List<FestivalIconItem> getAvailableFestivalIcons() {
        List<FestivalIconItem> icons = new ArrayList();
        List<FestivalConfig> configList = queryAllConfigs();
        System.currentTimeMillis();
        for (FestivalConfig cfg : configList) {
            // A true lock flag keeps expired configs and treats every config as available.
            boolean super_test = MagazineUnlockUrls.isLockEnabled();
            // Example with configs A (newest, valid, not available), B (valid, available) and C
            // (expired): A is logged but not queried, B's icons are loaded, C is deleted. After
            // icons are found, later valid configs are only logged, while expired ones are still
            // deleted because the loop runs to the end.
            if (!cfg.isOutOfDate() || super_test) {
                LogUtils2.debug(TAG, "getAvailableFestivalIcons, find one config: " + cfg.getName() + ", testing="
                        + super_test);
                if (icons.isEmpty() && (cfg.isAvailable() || super_test)) {
                    icons = queryAllIcons(cfg.getName());
                }
            } else {
                deleteInvalidConfig(cfg.getName());
            }
        }
        return icons;
    }

    /**
     * Rows come newest first by create_time. On any exception the rows read so far are returned,
     * so the list is never null but may be partial; a missing column makes getString(-1) throw and
     * ends the read there.
     */
    public List<FestivalConfig> queryAllConfigs() {
        List<FestivalConfig> items = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(
                    MagazineDataProvider.INSTANCE.getFestiveConfigUri(), null, null, null, "create_time desc");
            LogUtils2.debug(TAG, "queryAllConfigs, count="
                    + (cursor != null ? cursor.getCount() : 0));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FestivalConfig info = new FestivalConfig();
                    info.setName(cursor.getString(cursor.getColumnIndex("name")));
                    info.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                    info.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
                    info.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    items.add(info);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "queryAllConfigs, error, " + e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return items;
    }

    /**
     * A null or empty name drops the filter and returns the icons of every festival. Each row is
     * mapped by FestivalIconItem.getFromCursor; on an exception the rows read so far are returned.
     */
    public ArrayList<FestivalIconItem> queryAllIcons(String name) {
        String[] selectionArgs;
        String selection;
        ArrayList<FestivalIconItem> items = new ArrayList();
        Cursor cursor = null;
        if (!TextUtils.isEmpty(name)) {
            selection = "name=?";
            selectionArgs = new String[]{name};
        } else {
            selection = null;
            selectionArgs = null;
        }
        try {
            cursor = this.context.getContentResolver().query(
                    MagazineDataProvider.INSTANCE.getFestiveIconsUri(), null, selection, selectionArgs, null, null);
            LogUtils2.debug(TAG, "queryAllIcons, count="
                    + (cursor != null ? cursor.getCount() : 0));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    items.add(FestivalIconItem.getFromCursor(cursor));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "queryAllIcons, error, " + e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return items;
    }

}
