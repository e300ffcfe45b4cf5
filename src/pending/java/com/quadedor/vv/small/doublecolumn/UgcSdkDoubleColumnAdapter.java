package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.small.doublecolumn.autocard.KNAutoCardDelegate;

/**
 * Feed adapter; the delegates registered here pick the view type for each item.
 */
@Keep
public class UgcSdkDoubleColumnAdapter extends MultiItemTypeAdapter<UgcSdkDoubleColumnInfo> {

    @Keep
    public interface IViewListener {
        void onViewClick(int adapterPosition, UgcSdkDoubleColumnInfo item,
                int clickType, ImageView imgFeHot,
                int itemType, View itemView);

        void onViewLongClick(final int adapterPosition, UgcSdkDoubleColumnInfo item,
                final int position, final ImageView imgFeHot,
                final int itemType, View itemView, int x, int y);

        void onAdFeedBackDialogShow();

        void onAdFeedBackDialogDismiss();

        void onImgLoadingComplete();

        default void onAdExpose(int position, Object object) {}

        default void onAdViewClick(ViewGroup viewGroup) {}
    }

    /**
     * Registration order matters if more than one delegate accepts an item. The atlas delegate is
     * registered twice.
     */
    public UgcSdkDoubleColumnAdapter(Context context, int pageHashCode,
            IViewListener adapterListener,
            UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface doubleColumnInterface) {
        super(context);
        addItemViewDelegate(new UgcSdkDoubleColumnVideoItemDelegate(context, pageHashCode, adapterListener));
        addItemViewDelegate(new UgcSdkDoubleColumnImageItemDelegate(context, pageHashCode, adapterListener));
        addItemViewDelegate(new UgcSdkDoubleColumnEmptyItemDelegate(pageHashCode));
        addItemViewDelegate(
                new UgcSdkDoubleColumnAdItemDelegate(context, pageHashCode, doubleColumnInterface, adapterListener));
        addItemViewDelegate(
                new UgcSdkDoubleColumnDynamicAdItemDelegate(context, pageHashCode, doubleColumnInterface, adapterListener));
        addItemViewDelegate(new UgcSdkDoubleColumnLiveItemDelegate(context, pageHashCode, adapterListener));
        addItemViewDelegate(new UgcSdkDoubleColumnAtlasItemDelegate(context, pageHashCode, adapterListener));
        addItemViewDelegate(new UgcSdkDoubleColumnAtlasItemDelegate(context, pageHashCode, adapterListener));
        addItemViewDelegate(new UgcSdkDoubleColumnTopicItemDelegate(context, pageHashCode, adapterListener));
        addItemViewDelegate(new UgcSdkDoubleColumnFooterItemDelegate(context, pageHashCode));
        addItemViewDelegate(
                new KNAutoCardDelegate(pageHashCode, adapterListener));
        // Adds a fallback for item types that no delegate handles.
        addNotSupportItemType();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(false);
        }
    }
}
