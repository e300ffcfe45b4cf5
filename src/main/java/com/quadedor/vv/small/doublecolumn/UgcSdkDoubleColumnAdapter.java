/*
 * Assembles the double-column feed's RecyclerView adapter from one delegate per card kind, all
 * sharing the page hash and most sharing the click listener; the ad delegate also receives the
 * page's double-column interface. It keeps every card to a single column in a staggered grid.
 * IViewListener is the callback set the delegates use to report clicks, long clicks with touch
 * coordinates, the ad feedback dialog showing and dismissing, image loading completion, and,
 * optionally, ad exposure and ad view clicks.
 */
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

@Keep
public class UgcSdkDoubleColumnAdapter extends MultiItemTypeAdapter<UgcSdkDoubleColumnInfo> {

    /**
     * Only onAdExpose and onAdViewClick have defaults; implementers must provide the other five
     * methods.
     */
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
     * Registration order matters if more than one delegate accepts an item. Each delegate takes one
     * itemType (DoubleColumnInfoConverter): 0 video, 3 image-text, -1 placeholder, 2 ad, 4 manual
     * operation, 1 wallpaper, 5 note, 6 search card, 7 auto card.
     */
    public UgcSdkDoubleColumnAdapter(Context context, int pageHashCode,
            IViewListener adapterListener,
            UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface doubleColumnInterface) {
        super(context);
        addItemViewDelegate(new UgcDoubleColumnVideoBinder(context, pageHashCode, adapterListener));
        addItemViewDelegate(new UgcSdkDoubleColumnImageTxtItem(context, pageHashCode, adapterListener));
        addItemViewDelegate(new PlaceHolderBinder(pageHashCode));
        addItemViewDelegate(
                new DoubleColumnAdDelegate(context, pageHashCode, doubleColumnInterface, adapterListener));
        addItemViewDelegate(new ManualOperationBinder(context, pageHashCode, adapterListener));
        addItemViewDelegate(new DoubleColumnWallPaperItem(context, pageHashCode, adapterListener));
        addItemViewDelegate(new DoubleColumnNoteBinder(context, pageHashCode, adapterListener));
        addItemViewDelegate(new SearchCardBinder(context, pageHashCode));
        addItemViewDelegate(
                new KNAutoCardDelegate(pageHashCode, adapterListener));
        // Called after every real delegate has been registered.
        addNotSupportItemType();
    }

    /**
     * Each time a holder attaches, a staggered-grid layout param is reset to single column, so no
     * card spans both columns regardless of what earlier binding set; params from other layout
     * managers are left untouched.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(false);
        }
    }
}
