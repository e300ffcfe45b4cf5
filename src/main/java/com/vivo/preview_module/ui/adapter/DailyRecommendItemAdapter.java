/*
 * Shows a header row followed by daily recommended wallpapers in a RecyclerView. Position 0 is
 * always the header, with a relative "last updated" text and an update button; every later
 * position p shows wallpaper p-1 of wrappers. setWrappers skips a list it judges unchanged.
 * Otherwise it builds the header text on the work thread, from a stored system setting or from the
 * wallpapers themselves, and then on the main thread swaps in the list and rebinds everything.
 * Clicking an item opens the detail screen with the whole list and reports the click.
 */
package com.vivo.preview_module.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.magazine.ui.MagazineThemeHelper;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.ClickFilterListener;
import com.vivo.base_library.utils.CornerDrawUtils;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.GlideUtils;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout;
import com.vivo.base_library.views.round.widget.GeneralRoundImageView;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.util.CollectionWallpaperUtilsKt;
import com.vivo.preview_module.util.SettingsReporter;

import java.util.ArrayList;
import java.util.List;


import app.magazine2.MagazineMethodProvider;
import app.magazine2.MethodInvoker;

public class DailyRecommendItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list of WallpaperInfo, null until the first list is applied; it is assigned only on the
     * main thread inside setWrappers' result callback.
     */
    private List wrappers;

    /**
     * Passed to MagazineMethodProvider with code 3 when the header's update button is clicked.
     */
    private final MethodInvoker reporter;
    private String fromPage;
    /**
     * Header time text produced by formatUpdateTime; it is set together with wrappers so the
     * header and the items refresh in the same notifyDataSetChanged.
     */
    private String lastUpdateText;
    /**
     * Optional; it is given the imageId of each wallpaper as it is bound, so it may receive the
     * same id again when views are rebound.
     */
    protected ImageIdCallback imageCallback;
    public DailyRecommendItemAdapter(MethodInvoker reporter2, ImageIdCallback imageIdCallback, String from) {
        this.reporter = reporter2;
        this.imageCallback = imageIdCallback;
        this.fromPage = from;
    }

    /**
     * The arguments go to compareLongs in swapped order, reversing its ordering;
     * getLatestUpdateTime relies on this to put the wallpaper it reads at index 0.
     */
    private static int compareByCreateTime(WallpaperInfo wallpaper1, WallpaperInfo wallpaper2) {
        return NumberUtil.compareLongs(wallpaper2.createTimeStamp, wallpaper1.createTimeStamp);
    }

    /**
     * Turns an epoch-millis time into a localized "updated ... ago" string, or an empty string
     * when there is no application context and a fixed empty-state string for 0. Otherwise the age
     * picks the unit: 45 minutes gives minutes=45, 90 minutes (5,400,000 ms) gives hours=1, and
     * 3.5 days gives days=3, because integer division rounds down.
     */
    private String formatUpdateTime(long lastUpdateTimeMillis) {
        Context context = AppContextHolder.getApplication();
        if (context == null) {
            return "";
        }

        if(lastUpdateTimeMillis == 0) {
            return context.getResources().getString(R.string.vivo_magazine_wallpaper_update_empty);
        }
        String durationString;
        long diff = System.currentTimeMillis() - lastUpdateTimeMillis;
        // A time in the future, for example after the clock was set back, is shown as one minute
        // ago rather than as a negative count.
        if (diff < 0) {
            durationString = context.getResources().getQuantityString(R.plurals.vivo_magazine_wallpaper_update_minute_before, 1, 1);
        } else if (diff < 2 * 60 * 1000) {
            durationString = context.getResources().getQuantityString(R.plurals.vivo_magazine_wallpaper_update_minute_before, 1, 1);
        } else if (diff < 60 * 60 * 1000) {
            int minutes = (int) (diff / (60 * 1000));
            durationString = context.getResources().getQuantityString(R.plurals.vivo_magazine_wallpaper_update_minute_before, minutes, minutes);
        } else if (diff < 24 * 60 * 60 * 1000) {
            int hours = (int) (diff / (60 * 60 * 1000));
            durationString = context.getResources().getQuantityString(R.plurals.vivo_magazine_wallpaper_update_hour_before, hours, hours);
        } else {
            int days = (int) (diff / (24 * 60 * 60 * 1000));
            durationString = context.getResources().getQuantityString(R.plurals.vivo_magazine_wallpaper_update_day_before, days, days);
        }
        LogUtils2.debug("DailyRecommendItemAdapter", "getLastUpdateTime: ,diff:" + diff + ",currentTimeMillis:" + System.currentTimeMillis() + ",durationString:" + durationString);

        // The unit phrase is inserted into the outer update-time template.
        return context.getResources().getString(R.string.vivo_magazine_wallpaper_update_time, durationString);
    }

    /**
     * Items match when both are non-null, share keyId and have equal collection beans by a
     * null-tolerant comparison; setWrappers uses this to detect an unchanged list.
     */
    private static boolean isSameWallpaper(WallpaperInfo wallpaper, WallpaperInfo other) {
        return wallpaper != null && other != null
                && wallpaper.getKeyId() == other.getKeyId()
                && NumberUtil.equalsNullSafe(wallpaper.getCollectionBean(), other.getCollectionBean());
    }

    /**
     * Hands the full current list and the clicked wallpaper to the detail screen, then reports the
     * click with the wallpaper's imageId and fromPage.
     */
    private void onItemClick(WallpaperInfo wallpaper, View view) {
        CollectionWallpaperUtilsKt.startWallpaperDetailActivity(wrappers, wallpaper, "32");
        SettingsReporter.reportCollectionClick(wallpaper.imageId,"17",2,fromPage);
    }

    /**
     * One extra row for the header at position 0, which is present even when there are no
     * wallpapers.
     */
    public int getItemCount() {
        return ListUtils.getSize(this.wrappers) + 1;
    }

    /**
     * Type 2 is the header and 0 is an item; onCreateViewHolder branches on the same values.
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return 2;
        }
        return 0;
    }

    /**
     * The index is into wrappers, not an adapter position, so callers subtract the header row
     * first.
     */
    public  WallpaperInfo getWallpaperAt(int pos) {
        return (WallpaperInfo) ListUtils.getItemAt(this.wrappers, pos);
    }
    /**
     * Returns defaultValue for an empty list. Otherwise it sorts a copy, leaving the caller's list
     * in its order, by createTimeStamp, then parses the createTime string of the first element
     * with the CN date format.
     */
    public long getLatestUpdateTime(long defaultValue, List wrappers1) {
        if (ListUtils.isEmpty(wrappers1)) {
            return defaultValue;
        }
        List mutableList = new ArrayList<>(wrappers1);
        mutableList.sort((wallpaper1, wallpaper2) -> compareByCreateTime((WallpaperInfo) wallpaper1, (WallpaperInfo) wallpaper2));
        LogUtils2.debug("DailyRecommendItemAdapter", "getLastUpdateTime: ,def:" + defaultValue + ",getCreateTime:" + ((WallpaperInfo) mutableList.get(0)).getCreateTime());
        return DateUtils2.parseDateToMillis(((WallpaperInfo) mutableList.get(0)).getCreateTime(), DateUtils2.getFormatCN());
    }

    public void setWrappers(List newWrappers) {
        // Compares the current and the new list item by item with isSameWallpaper; an unchanged
        // list returns without touching the header text or rebinding.
        boolean isSameList = ListUtils.areListsEqual(this.wrappers, newWrappers, (oldItem , newItem) -> isSameWallpaper((WallpaperInfo) oldItem, (WallpaperInfo) newItem));
        LogUtils2.info("DailyRecommendItemAdapter", "setWrappers: ,isSameList:" + isSameList);
        if (isSameList) {
            return;
        }
        // The rest runs as a WorkResult: compute on the work thread, then onResult on the main
        // thread. wrappers is not replaced until onResult, so a second call made before then still
        // compares against the old list.
        ThreadDispatcher.getInstance().postWork(new WorkResult<String>() {
            @Override
            public String compute() {
                // Reads the stored last-update time; 0 means nothing has been stored yet.
                long lastUpdate = SettingGlobalHolder.getSystemSettingsManager().getLong(AppContextHolder.getApplication(), "daily_recommend_last_update_time", 0L);
                if(lastUpdate == 0L) {
                    // With nothing stored, the time is derived from the new list through
                    // getLatestUpdateTime. When that gives a non-zero value and an application
                    // exists, the current time is stored, so later calls read it from settings.
                    lastUpdate = getLatestUpdateTime(0L, newWrappers);
                    if(lastUpdate != 0L && AppContextHolder.getApplication() != null) {
                        SettingGlobalHolder.getSystemSettingsManager().putLong(AppContextHolder.getApplication(), "daily_recommend_last_update_time", System.currentTimeMillis());
                    }
                }

                // The string is built here on the work thread; only applying it touches the
                // adapter.
                return formatUpdateTime(lastUpdate);
            }

            @Override
            public void onResult(String s) {
                applyText(s);
            }

            // Text and list are assigned together before a single full rebind, which keeps the
            // header and the items consistent.
            public void applyText(String text) {
                lastUpdateText = text;
                wrappers = newWrappers;
                notifyDataSetChanged();
            }
        });

    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SwitchHeaderViewHolder) {
            SwitchHeaderViewHolder switchHeaderViewHolder = (SwitchHeaderViewHolder) holder;
            // A fresh listener is set on every bind; ClickFilterListener routes clicks through
            // onFilterClick, which calls the reporter with code 3.
            switchHeaderViewHolder.updateButton.setOnClickListener(new ClickFilterListener() {
                @Override
                public void onFilterClick(View v) {
                    MagazineMethodProvider.invokeSyncWithInvoker(reporter, 3);
                }
            });
            switchHeaderViewHolder.updateButton.setTextColor(MagazineThemeHelper.getInstance(switchHeaderViewHolder.itemView.getContext()).getAddIconTextColor());
            // Shows whatever setWrappers last produced; before the first result the field holds no
            // text.
            switchHeaderViewHolder.timeText.setText(lastUpdateText);
        } else if (holder instanceof InnerViewHolder) {
            InnerViewHolder innerHolder = (InnerViewHolder) holder;
            // Subtracting one skips the header. A missing item, for example at a stale position,
            // ends the bind early and leaves the recycled view as it was.
            WallpaperInfo wallpaper = getWallpaperAt(innerHolder.getBindingAdapterPosition() - 1);
            if (wallpaper == null) {
                return;
            }
            ViewAlphaUtil.setTouchAlphaListener(holder.itemView);
            // Loads the local URL into the rounded image and shows the placeholder drawable while
            // it loads.
            GlideUtils.loadImage(innerHolder.itemView.getContext(), wallpaper.getUrlLocal(), innerHolder.image, R.drawable.vivo_magazine_placeholder_image);
            // Captures this bind's wallpaper, so a recycled view opens the item it last showed.
            holder.itemView.setOnClickListener(view -> {
                onItemClick(wallpaper, view);
            });
            if (imageCallback != null) {
                imageCallback.onImageBound(wallpaper.imageId);
            }
        }
    }

    /**
     * Any type other than 2 inflates a wallpaper item.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        if (viewType == 2) {
            return new SwitchHeaderViewHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.magazine_daily_recommend_switch_checkbox, group, false));
        }
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.magazine_daily_recommend_item, group, false);
        return new InnerViewHolder(view);
    }

    public static class InnerViewHolder extends RecyclerView.ViewHolder {
        private GeneralRoundFrameLayout roundFrame;

        private GeneralRoundImageView image;

        public InnerViewHolder(View itemView) {
            super(itemView);
            roundFrame = itemView.findViewById(R.id.general_round_frame);
            image = itemView.findViewById(R.id.image);
            // The image and its frame get the same small magazine radius so their corners line up.
            image.setCornerRadius(CornerDrawUtils.getMagazineRadius(itemView.getContext(), "RADIUS_S_"));
            roundFrame.setCornerRadius(CornerDrawUtils.getMagazineRadius(itemView.getContext(), "RADIUS_S_"));
        }
    }

    /**
     * Lets the host observe which imageIds have been bound.
     */
    public interface ImageIdCallback {
        void onImageBound(String imageId);
    }

    /**
     * Built once per header view. The auto-play check runs here rather than on bind, so a change
     * of that setting affects only newly created headers.
     */
    public static class SwitchHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView updateButton;
        private TextView timeText;

        public SwitchHeaderViewHolder(View itemView) {
            super(itemView);
            updateButton = itemView.findViewById(R.id.update_wallpaper);
            updateButton.setTextColor(MagazineThemeHelper.getInstance(itemView.getContext()).getAddIconTextColor());
            timeText = itemView.findViewById(R.id.last_update_wallpaper_time);
            // When this setting is on, the button is removed and the time text is kept invisible
            // with its height cut to 3 px, so the header row becomes a thin strip.
            if (MagazineSettingsManager.getInstance(itemView.getContext()).isReCallOpenAutoPlay()) {
                ViewUtil.setVisibility(updateButton, View.GONE);
                ViewUtil.setVisibility(timeText, View.INVISIBLE);
                try {
                    ViewGroup.LayoutParams params = timeText.getLayoutParams(); 
                    params.height = 3; 
                    timeText.setLayoutParams(params); 
                } catch (Exception e) {
                    LogUtils2.error("DailyRecommendItemAdapter", "TimeText setLayoutParams failed " + e);
                }
            }
            ViewAlphaUtil.setTouchAlphaListener(updateButton);

        }
    }

    /**
     * Computes a value on the work thread, then hands it to onResult on the main thread.
     */
    private abstract static class WorkResult<T> implements Runnable {
        abstract T compute();

        abstract void onResult(T result);

        @Override
        public void run() {
            T result = compute();
            // The result is captured before posting, so onResult receives exactly the value that
            // compute returned.
            ThreadDispatcher.getInstance().postMain(() -> onResult(result));
        }
    }
}
