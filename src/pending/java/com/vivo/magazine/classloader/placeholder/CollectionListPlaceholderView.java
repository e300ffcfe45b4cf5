/*
 * A placeholder FrameLayout shown while a collection list loads. It inflates a layout with a
 * collection title, description, subscribe button and a double-column placeholder grid, and
 * onStart fills them from the CollectionBean of the given wallpaper info. The subscribe button's
 * colors and label depend on whether the collection is subscribed, and q0_2.E() picks between two
 * color resources in each case. onStop and startAnimation do nothing, so this view never animates
 * or tears down its content.
 */
package com.vivo.magazine.classloader.placeholder;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.button.VButton;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.utils.p3_2;
import com.vivo.base_library.utils.q0_2;
import com.vivo.base_library.utils.y_2;
import com.vivo.base_library.views.UgcSdkDoubleColumnPlaceHolderView;
import com.vivo.classloader.R;
import com.vivo.magazine.BaseWallpaperInfo;

public class CollectionListPlaceholderView extends FrameLayout implements IPreviewPlaceHolderView {
    private static final String  TAG  = "CollectionListPlacehold";

    private VButton              mSubscribeButton;
    private TextView             mTitle;
    private TextView             mDescription;
    private View                 mMagazineCollectionInfoView;

    private UgcSdkDoubleColumnPlaceHolderView mUgcSdkDoubleColumnPlaceHolderView;


    public CollectionListPlaceholderView(@NonNull Context context) {
        this(context, null);
    }

    public CollectionListPlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionListPlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs after super so the inflated children are attached to this fully built
        // FrameLayout.
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout under this view and returns this view,
        // so the lookups below search the inflated children.
        View mView = mInflater.inflate(R.layout.vivo_magazine_collection_loading_placeholder, this, true);
        mMagazineCollectionInfoView = mView.findViewById(R.id.magazine_collection_info_view);
        mTitle = mView.findViewById(R.id.magazine_collection_title);
        mSubscribeButton = mView.findViewById(R.id.bt_subscribe);
        mDescription = mView.findViewById(R.id.magazine_collection_description);
        mUgcSdkDoubleColumnPlaceHolderView = mView.findViewById(R.id.double_column_place_holder);
        p3_2.z(mDescription);
    }

    @Override
    public void onStart(@NonNull BaseWallpaperInfo baseWallpaperInfo, ImageDetailInfo imageDetailInfo) {
        // With no collection bean the views keep their inflated defaults, and the button's
        // visibility is left untouched.
        if (baseWallpaperInfo.getCollectionBean() == null){
            return;
        }
        CollectionBean collectionBean = baseWallpaperInfo.getCollectionBean();
        mTitle.setText(collectionBean.getName());
        mDescription.setText(collectionBean.getContent());
        // The button is made visible whatever the subscription state, and system color following
        // is turned off before the explicit colors below are set.
        mSubscribeButton.setVisibility(VISIBLE);
        mSubscribeButton.setFollowSystemColor(false);
        // Subscribed: alpha-blue text whose resource q0_2.E() chooses, the subscribe fill color
        // and the already-subscribed label.
        if (collectionBean.isSubscribed()) {
            int colorId = q0_2.E() ? R.color.torviria_button_fill_alpha_blue_text_color_rom15_0
                    : R.color.torviria_button_fill_alpha_blue_text_color_rom13_0;
            mSubscribeButton.setTextColor(getContext().getResources().getColor(colorId));
            mSubscribeButton.setFillColor(getContext().getResources().getColor(R.color.vivo_magazine_subscribe_fill_color));
            mSubscribeButton.setText(getContext().getResources().getString(R.string.vivo_magazine_already_subscribe_new));
        } else {
            // Not subscribed: a fixed blue text color, a blue fill whose resource q0_2.E()
            // chooses, and the add-to-lock-screen label.
            int colorId1 = R.color.torviria_button_fill_blue_text_color_rom13_0;
            int colorId2 = q0_2.E() ? R.color.torviria_button_fill_blue_color_rom15_0
                    : R.color.torviria_button_fill_blue_color_rom13_0;
            mSubscribeButton.setTextColor(getContext().getResources().getColor(colorId1));
            mSubscribeButton.setFillColor(getContext().getResources().getColor(colorId2));
            mSubscribeButton.setText(getContext().getResources().getString(R.string.vivo_magazine_lockscreen_wallpaper_add_lockscreen));
        }
        // Called after every color and text setting above, so the button is refreshed with all of
        // them at once.
        mSubscribeButton.updateColorAndFillet();
        // The grid shows six placeholder items.
        mUgcSdkDoubleColumnPlaceHolderView.setPlaceHolderSize(6);
        if (y_2.N0()){
            // INVISIBLE rather than GONE keeps the info block's space, so the placeholder grid
            // does not shift up.
            mMagazineCollectionInfoView.setVisibility(INVISIBLE);
        } else {
            mMagazineCollectionInfoView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void startAnimation(@NonNull ValueAnimator.AnimatorUpdateListener updater, @NonNull AnimatorListenerAdapter listener) {
    }
}
