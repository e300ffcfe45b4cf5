/*
 * Shows up to four slots for report images: one row per attached image, plus an add slot after the
 * last image while fewer than four are attached. Tapping a row starts an unlock event and, on
 * success, tells the PageListener the current image count. The delete icon removes the image at
 * that index from both this list and AccusationManager's reportItems, so the two lists are kept
 * index-aligned. Every binding shares one static set of Glide options.
 */
package com.quadedor.vv.online.accusation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.ImageLoaderStrategy;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.bean.AccusationTitleLocalData;
import com.quadedor.vv.online.accusation.listener.PageListener;
import com.quadedor.vv.online.accusation.manager.AccusationManager;
import com.quadedor.vv.online.view.KxkAccusationLoadingView;
import com.torviria.core.utils.VViewUtils;

import java.util.List;
import java.util.Locale;

/**
 * 功能：肖像侵权-上传图片
 * */
public final class UploadPicAdapter extends RecyclerView.Adapter <UploadPicAdapter.UploadPicViewHolder> {
    /**
     * One shared instance: center-crop, no placeholder, high priority, disk cache of the decoded
     * resource, memory cache on and no animation.
     */
    private static final RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .placeholder((android.graphics.drawable.Drawable) null)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .skipMemoryCache(false)
            .dontAnimate();

    private final Context context;
    /**
     * Raw list of AccusationTitleLocalData, also read for the count label and in the unlock
     * callback.
     */
    private final List items;
    private final int maxCount;
    /**
     * Receives the image count after a successful unlock.
     */
    private PageListener listener;

    /**
     * 构造方法
     * @param context 上下文
     * @param items   数据集合
     */
    public UploadPicAdapter(Context context, List items, int maxCount, PageListener callback) {
        this.context = context;
        this.items = items;
        this.maxCount = maxCount;
        this.listener = callback;
    }

    @Override
    public UploadPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.kxk_accusation_upload_pic_item, parent, false);
        return new UploadPicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final UploadPicViewHolder holder, final int position) {
        // A null element is treated as the add slot, which is the row one past the last image.
        final AccusationTitleLocalData data = (AccusationTitleLocalData) Utils.getListElement(items, position);
        // Runs on every row before its visibilities are set, since holders are recycled between
        // image rows and the add slot.
        NightModeUtils.resetViewNightMode(holder.itemView);
        if (data == null) {//没有待上传的图片，就显示添加图标
            ViewUtils2.setViewVisibility(holder.localImage, View.GONE);
            ViewUtils2.setViewVisibility(holder.loadingView, View.GONE);
            ViewUtils2.setViewVisibility(holder.addIcon, View.VISIBLE);
            ViewUtils2.setViewVisibility(holder.numText, View.VISIBLE);
            ViewUtils2.setViewVisibility(holder.deleteIcon, View.GONE);
            // Shows the attached count out of four, e.g. "2/4" with two images.
            holder.numText.setText(String.format(Locale.US, "%d/4", Utils.size(items)));
            holder.itemView.setOnClickListener(createAddClickListener());
        } else {
            String localImgPath = data.localImgPath;
            // True when imgUrl is empty: the loading view shows and nothing is loaded; with a
            // non-empty imgUrl the local image shows and is loaded from localImgPath.
            boolean isCompleted = StringUtils2.isEmpty(data.imgUrl);

            ViewUtils2.setViewVisibility(holder.addIcon, View.GONE);
            ViewUtils2.setViewVisibility(holder.deleteIcon, View.VISIBLE);
            ViewUtils2.setViewVisibility(holder.numText, View.GONE);
            ViewUtils2.setViewVisibility(holder.localImage, !isCompleted? View.VISIBLE: View.GONE);
            ViewUtils2.setViewVisibility(holder.loadingView, !isCompleted? View.GONE: View.VISIBLE);

            //加载本地图片
            if (!isCompleted) {
                ImageLoaderStrategy strategy = ImageLoader.getInstance().loader;
                // With no loader strategy set, the image view is left unloaded.
                if (strategy != null) {
                    strategy.displayWithRequestOptions(context, localImgPath, holder.localImage, requestOptions);
                }
            }

            //点击监听
            holder.itemView.setOnClickListener(createAddClickListener());
            // Reads the holder's current adapter position at click time, so a stale bound position
            // is never used.
            holder.deleteIcon.setOnClickListener(view -> deleteItem(holder.getAdapterPosition(), view));
            // Filled rows run the same unlock flow as the add slot when tapped, and only filled
            // rows get the touch animation.
            VViewUtils.setClickAnimByTouchListener(holder.itemView);
        }
        //统一设置圆角
        ThemeShapeUtils.setViewCornerRadius(holder.itemView, 4.0F);
        // Applied in both branches so recycled holders always keep their rounded corners.
        ThemeShapeUtils.setViewCornerRadius(holder.localImage, 4.0F);
    }

    private BaseClickListener createAddClickListener() {
        return new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                UnlockSceneDispatcher.getInstance();
                // The Bundle carries the unlock scene class name for this context and is passed on
                // to unlockEvent.
                Bundle bundle = UnlockSceneDispatcher.putUnlockSceneClassName(
                        new Bundle(), context);
                BaseVideoManager.getInstance().unlockEvent(1001, new IUnlockResult() {
                    @Override
                    public void onUnlockSuccess(Bundle bundle) { //解锁成功后执行
                        // The count is read when the unlock succeeds, e.g. 2 when two images are
                        // attached.
                        if (listener != null) {
                                listener.onPageSelected(Utils.size(items));
                            }
                        }
                }, bundle, null);
            }
        };
    }

    /**
     * 删除一个已经添加的图片
     * @param position itemView的索引值
     * @param v itemview
     */
    private void deleteItem(final int position, View v) {
        // Out-of-range positions, including RecyclerView.NO_POSITION (-1) from getAdapterPosition,
        // are ignored.
        if (position < 0 || position >= Utils.size(items)) {
            return;
        }
        try {
            //从当前集合中移除
            items.remove(position);

            AccusationManager manager = AccusationManager.InstanceHolder.getInstance();
            // The manager's list is trimmed at the same index only when it has an entry there.
            if (position >= 0 && position < manager.reportItems.size()) {
                manager.reportItems.remove(position);
            }
            // Full refresh, because later rows shift and the add slot may reappear: deleting from
            // four images leaves three rows plus the add slot.
            notifyDataSetChanged();
        } catch (Exception e) {}
    }

    @Override
    public int getItemCount() {
        // Capped at four: 0 images give 1 row (the add slot only), 3 give 4, and 4 or more give 4
        // with no add slot.
        return Math.min(Utils.size(items) + 1, 4);
    }

    /**
     * 功能：ViewHolder
     * */
    public static final class UploadPicViewHolder extends RecyclerView.ViewHolder {
        private final ImageView localImage;//本地已添加图片显示区域
        private final ImageView addIcon;//未添加显示图标区域
        private final TextView numText;//已添加数量显示
        private final KxkAccusationLoadingView loadingView;//加载中视图
        private final ImageView deleteIcon;//删除当前图片item视图

        /**
         * Views are looked up once per holder and reused on each bind.
         */
        public UploadPicViewHolder(View itemView) {
            super(itemView);
            localImage = itemView.findViewById(R.id.iv_local);
            addIcon = itemView.findViewById(R.id.iv_upload_add);
            numText = itemView.findViewById(R.id.tv_upload_num);
            loadingView = itemView.findViewById(R.id.loading);
            deleteIcon = itemView.findViewById(R.id.iv_upload_delete);
        }

    }
}
