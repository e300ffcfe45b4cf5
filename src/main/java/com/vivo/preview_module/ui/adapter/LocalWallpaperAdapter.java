/*
 * Shows local wallpapers followed by one trailing spacer row whose height comes from the host
 * activity. In mode 0 a tap opens WallpaperPreview, and a long press marks the item and passes its
 * position to activity method 3. In mode 1 checkboxes are shown and taps toggle each item's
 * isDataReady flag, which is the selection state read by getSelectedPositions and isSelected and
 * written by setRangeChecked. Selection changes are reported to the activity through
 * MagazineMethodProvider method 2. setWrappers and setMode trigger full rebinds, which reinstall
 * the listeners for the current mode.
 */
package com.vivo.preview_module.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.CornerDrawUtils;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.views.RoundRadiusBorderImageView;
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperViewState;
import com.vivo.preview_module.ui.WallpaperPreview;
import com.vivo.preview_module.util.SettingsReporter;

import java.util.HashSet;
import java.util.List;

import app.magazine2.MagazineMethodProvider;

public class LocalWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The host used for MagazineMethodProvider calls, for resources and for starting the preview.
     */
    private final Activity activity;
    protected ImageIdListener imageCallback;
    protected String fromPage;
    /**
     * Set from the constructor's fromType argument and sent as the "from" extra of the preview
     * intent.
     */
    private int entryFrom;
    /**
     * Set only by setFromType and 0 until then; it is sent as the "activity_from" extra.
     */
    private int fromType;
    /**
     * 0 shows plain items and 1 shows checkboxes; only setMode changes it.
     */
    private int mode = 0;
    /**
     * Raw list of WallpaperViewState; while it is null the adapter reports no rows, not even the
     * spacer.
     */
    private List wallpapers;

    public LocalWallpaperAdapter(Activity activity, ImageIdListener imageIdListener, String from, int fromType) {
        this.activity = activity;
        this.imageCallback = imageIdListener;
        this.fromPage = from;
        this.entryFrom = fromType;
    }

    private View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.magazine_local_wallpaper_item, parent, false);
    }

    /**
     * Ignored outside mode 1; in mode 1 it copies the checkbox state into the item and notifies
     * the activity.
     */
    private void onCheckChanged(WallpaperViewState wallpaper, CompoundButton buttonView, boolean isChecked) {
        if (this.mode == 1) {
            wallpaper.setDataReady(isChecked);
            MagazineMethodProvider.invokeSync(activity,2);
        }
    }

    /**
     * Runs posted to the checkbox after a bind that preselected the item; it pushes the flag to
     * the checkbox and notifies the activity.
     */
    private void syncCheckState(WallpaperViewHolder holder, WallpaperViewState wallpaperWrapper) {
        holder.checkBox.setChecked(wallpaperWrapper.isDataReady());
        MagazineMethodProvider.invokeSync(activity,2);
    }

    /**
     * Flips the item's flag first and then mirrors it to the checkbox, so the stored state leads.
     * The accessibility announcement matches the new state.
     */
    private void toggleSelection(WallpaperViewState wallpaperWrapper, WallpaperViewHolder holder, View v) {
        wallpaperWrapper.setDataReady(!wallpaperWrapper.isDataReady());
        holder.checkBox.setChecked(wallpaperWrapper.isDataReady());
        MagazineMethodProvider.invokeSync(activity,2);
        if (wallpaperWrapper.isDataReady()) {
            AccessibilityUtils.setClickAnnouncement(holder.itemView, this.activity.getResources().getString(com.vivo.base_library.R.string.vivo_magazine_box_checked));
        } else {
            AccessibilityUtils.setClickAnnouncement(holder.itemView, this.activity.getResources().getString(com.vivo.base_library.R.string.vivo_magazine_box_not_checked));
        }
    }

    /**
     * Passes the current adapter position to activity method 5; returning true consumes the long
     * press, so no click follows.
     */
    private boolean onItemLongClickEdit(RecyclerView.ViewHolder holder, View v) {
        MagazineMethodProvider.invokeSync(activity, 5, holder.getBindingAdapterPosition());

        return true;
    }

    /**
     * Opens the preview at the current adapter position, with fromType as the origin.
     */
    private void onItemClickPreview(RecyclerView.ViewHolder holder, View v) {
        showPreview(activity, holder.getBindingAdapterPosition(), this.fromType);
    }

    /**
     * Marks the item so that its next bind in mode 1 preselects it, then passes the position to
     * activity method 3.
     */
    private boolean onLongPressStart(WallpaperViewState wallpaperWrapper, RecyclerView.ViewHolder holder, View v) {
        wallpaperWrapper.setFullscreen(true);
        MagazineMethodProvider.invokeSync(activity, 3,holder.getBindingAdapterPosition());

        return true;
    }

    /**
     * Items match on keyId alone, so a new list with the same keys in the same order counts as
     * unchanged.
     */
    private static boolean isSameItem(WallpaperViewState oldItem, WallpaperViewState newItem) {
        return oldItem != null && newItem != null
                && oldItem.getKeyId() == newItem.getKeyId();
    }

    /**
     * A negative position, such as that of a holder no longer in the adapter, is logged and
     * ignored. The activity is started for result with request code 1102. The click is reported
     * only when pos indexes the list and both the wallpaper and its imageId are non-null.
     */
    private void showPreview(Activity activity, int pos, int activityFrom) {
        if (pos < 0) {
            LogUtils2.debug("LocalWallpaperAdapter", "showPreview, failed, as pos < 0");
            return;
        }
        Intent intent = new Intent(activity, WallpaperPreview.class);
        intent.putExtra("activity_from", activityFrom);
        intent.putExtra("disable_share", "yes");
        intent.putExtra("from", this.entryFrom);
        intent.putExtra("pos", pos);
        ActivityStarter2.startActivityForResultSafely(activity, intent, 1102);

        if (pos < this.wallpapers.size()) {
            BaseWallpaperInfo info = ((WallpaperViewState) this.wallpapers.get(pos)).wallpaper;
            if (info != null) {
                String imageId = info.imageId;
                if (imageId != null) {
                    SettingsReporter.reportCollectionClick(imageId, "18",3,this.fromPage);
                }
            }
        }
    }

    public int getItemCount() {
        List list = this.wallpapers;
        // The extra row is the spacer.
        return list == null ? 0 : list.size() + 1;
    }

    public int getItemViewType(int position) {
        // The last row is the spacer (1003); every other row is a wallpaper (1001).
        if (position == getItemCount() - 1) {
            return 1003;
        }
        return 1001;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * Collects the list indices whose flag is set: with three items where the first and third are
     * selected, it returns {0, 2}. Any exception is logged, and the indices found up to that point
     * are returned.
     */
    public HashSet getSelectedPositions() {
        HashSet selectedPosition = new HashSet();

        try {
            if (!ListUtils.isEmpty(this.wallpapers)) {
                for (int i = 0; i < this.wallpapers.size(); i++) {
                    if (this.wallpapers.get(i) != null && ((WallpaperViewState) this.wallpapers.get(i)).isDataReady()) {
                        selectedPosition.add(i);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.error("LocalWallpaperAdapter", "getSelection :e " + e);
        }

        return selectedPosition;
    }

    public List getWallpapers() {
        return this.wallpapers;
    }

    /**
     * Returns false when no item is found at position or when the item is not selected.
     */
    public boolean isSelected(int position) {
        WallpaperViewState wallpaper = (WallpaperViewState) ListUtils.getItemAt(wallpapers, position);
        return wallpaper != null && wallpaper.isDataReady();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SpacerViewHolder) {
            // The spacer height is requested again on each bind so it follows the activity's
            // current value; it defaults to 0 when method 4 returns null.
            ViewUtil.setHeight(holder.itemView, NumberUtil.intOrDefault((Integer) MagazineMethodProvider.invokeSync(activity, 4), 0));
        } else if (holder instanceof WallpaperViewHolder) {
            WallpaperViewHolder wallpaperViewHolder = (WallpaperViewHolder) holder;
            this.wallpapers.size();
            // Wallpaper rows use the adapter position directly because the spacer comes after
            // them.
            WallpaperViewState currentWrapper = (WallpaperViewState) ListUtils.getItemAt(this.wallpapers, holder.getBindingAdapterPosition());

            if (currentWrapper == null) {
                return;
            }

            BaseWallpaperInfo currentWallpaperInfo = currentWrapper.wallpaper;

            String imagePath = currentWallpaperInfo.urlLocal;
            try {
                Glide.with(wallpaperViewHolder.itemView.getContext()).load(imagePath).into(wallpaperViewHolder.itemImage);
            } catch (Exception e) {
                LogUtils2.error("LocalWallpaperAdapter", "UsingWallpaper WallpaperHolder bindData Glide " + e);
            }

            // isAllowed decides whether the video marker is shown.
            if (currentWrapper.isAllowed()) {
                wallpaperViewHolder.videoFlag.setVisibility(View.VISIBLE);
            } else {
                wallpaperViewHolder.videoFlag.setVisibility(View.GONE);
            }

            // Detaching the listener first keeps setChecked from running onCheckChanged for the
            // previous item of a recycled view.
            wallpaperViewHolder.checkBox.setOnCheckedChangeListener(null);
            wallpaperViewHolder.checkBox.setChecked(currentWrapper.isDataReady());

            // Old touch listeners are removed before the click handlers for the current mode are
            // set.
            ViewAlphaUtil.clearTouchListeners(wallpaperViewHolder.itemView);
            AccessibilityUtils.setNonClickableTextView(wallpaperViewHolder.itemView);
            if (this.mode == 1) {
                wallpaperViewHolder.checkBox.setVisibility(View.VISIBLE);
                wallpaperViewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(currentWrapper, buttonView, isChecked));
                // An item long-pressed in mode 0 becomes selected on its first bind in mode 1; the
                // checkbox update is posted so it runs after this bind.
                if (currentWrapper.isFullscreen()) {
                    currentWrapper.setFullscreen(false);
                    currentWrapper.setDataReady(true);
                    wallpaperViewHolder.checkBox.post(() -> syncCheckState(wallpaperViewHolder, currentWrapper));
                }
                // In mode 1 a tap toggles selection and a long press goes to activity method 5.
                View.OnClickListener clickListener = v -> toggleSelection(currentWrapper, wallpaperViewHolder, v);
                wallpaperViewHolder.itemView.setOnClickListener(clickListener);
                wallpaperViewHolder.itemView.setOnLongClickListener(v -> onItemLongClickEdit(holder, v));
            } else {
                wallpaperViewHolder.checkBox.setVisibility(View.GONE);
                wallpaperViewHolder.checkBox.setOnCheckedChangeListener(null);
                // In mode 0 a tap opens the preview and a long press marks the item for selection.
                wallpaperViewHolder.itemView.setOnClickListener(v -> onItemClickPreview(holder, v));
                wallpaperViewHolder.itemView.setOnLongClickListener(v -> onLongPressStart(currentWrapper, holder, v));
            }

            // The listener receives each bound imageId again whenever the row is rebound.
            if (imageCallback != null) {
                if (currentWrapper.wallpaper != null) {
                    imageCallback.onImageBound(currentWrapper.wallpaper.imageId);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1003) {
            View spacer = new View(activity);
            // The height comes from activity method 4, or is 0 when that returns null; each bind
            // refreshes it.
            spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NumberUtil.intOrDefault((Integer) MagazineMethodProvider.invokeSync(activity, 4), 0)));
            return new SpacerViewHolder(spacer);
        }
        // Every other type inflates a wallpaper item.
        return new WallpaperViewHolder(createItemView(parent, viewType), viewType);
    }

    /**
     * The range is inclusive and in list indices: start 2 and end 5 update items 2 to 5 and notify
     * 4 rows. Missing items are skipped, but the notified range still covers the full span.
     */
    public void setRangeChecked(int start, int end, boolean checked) {
        for (int t = start; t <= end; t++) {
            WallpaperViewState wallpaperViewState = (WallpaperViewState) ListUtils.getItemAt(this.wallpapers, t);
            if (wallpaperViewState != null) {
                wallpaperViewState.setDataReady(checked);
            }
        }
        notifyItemRangeChanged(start, end - start + 1);
    }

    /**
     * The same mode returns early; otherwise every row rebinds, because checkbox visibility and
     * listeners depend on the mode.
     */
    public void setMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * An unchanged list keeps the current list object, so the flags on the existing items survive;
     * otherwise the new list replaces it and every row rebinds.
     */
    public void setWrappers(List newWrapperList) {
        boolean isSameList = ListUtils.areListsEqual(newWrapperList, wallpapers, (oldItem , newItem) -> isSameItem((WallpaperViewState) oldItem, (WallpaperViewState) newItem));
        LogUtils2.info("LocalWallpaperAdapter", "setWrappers: ,isSameList:" + isSameList);
        if (isSameList) {
            return;
        }
        this.wallpapers = newWrapperList;
        notifyDataSetChanged();
    }

    static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public GeneralRoundFrameLayout roundFrame;
        public RoundRadiusBorderImageView itemImage;
        public View videoFlag;
        public VCheckBox checkBox;

        public WallpaperViewHolder(View itemView, int type) {
            super(itemView);
            this.roundFrame = (GeneralRoundFrameLayout) itemView.findViewById(R.id.general_round_frame);
            this.itemImage = (RoundRadiusBorderImageView) itemView.findViewById(R.id.item_image);
            this.videoFlag = itemView.findViewById(R.id.isVideoFlag);
            this.checkBox = (VCheckBox) itemView.findViewById(R.id.local_wallpaper_edit_checkbox);
            this.checkBox.changeCheckBoxType(3);
            this.itemImage.setBorderColor(itemView.getContext().getResources().getColor(R.color.vivo_magazine_circle_frame));
            this.itemImage.setRadius(CornerDrawUtils.getMagazineRadius(itemView.getContext(), "RADIUS_S_"));
            this.itemImage.setBorderWidth(DimenUtil2.dpToRawPx(itemView.getContext(), 0.24F));
            // The frame and the image share one radius so their corners line up.
            this.roundFrame.setCornerRadius(CornerDrawUtils.getMagazineRadius(itemView.getContext(), "RADIUS_S_"));
        }
    }

    // 占位视图
    static class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Lets the host observe which imageIds are bound.
     */
    public interface ImageIdListener {
        void onImageBound(String imageId);
    }
}
