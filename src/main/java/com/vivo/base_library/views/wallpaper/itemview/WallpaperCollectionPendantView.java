/*
 * Shows a wallpaper's collection name in a pendant layout and shows or hides that layout. update
 * sets the name, then sets the visibility from canShowCollectionPendant. setRootViewDisplay sets
 * only the visibility, from canShowCollectionPendantBottomPage. Both write the same layout's
 * visibility, so whichever runs last decides it.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.magazine.BaseWallpaperInfo;

public class WallpaperCollectionPendantView extends BaseFrameLayout {
    @Override
    protected int getLayoutResId() {
        return R.layout.vivo_keyguard_magazine_collection_pendant_layout;
    }

    private LinearLayout mCollectionPendantLayout;
    private TextView mCollectionTitle;

    private BaseWallpaperInfo mWallpaperInfo;

    private CollectionPendantListener mListener;

    public interface CollectionPendantListener {
    }

    public WallpaperCollectionPendantView(Context context) {
        super(context);
    }

    public WallpaperCollectionPendantView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperCollectionPendantView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WallpaperCollectionPendantView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void init(Context context) {
        mCollectionPendantLayout = findViewById(R.id.collection_pendant_layout);
        mCollectionTitle = findViewById(R.id.collection_title);

        // Touch-alpha feedback is set on the pendant layout once, here.
        ViewAlphaUtil.setTouchAlphaListener(mCollectionPendantLayout);

        mCollectionPendantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                }
            }
        });

    }

    public void setListener(CollectionPendantListener listener) {

    }

    /**
     * wallpaperInfo must not be null, because its collection name is read before any check; the
     * layout's null check guards only the visibility change.
     */
    public void update(BaseWallpaperInfo wallpaperInfo) {
        mWallpaperInfo = wallpaperInfo;
        mCollectionTitle.setText(wallpaperInfo.getCollectionName());
        if(mCollectionPendantLayout != null){
            mCollectionPendantLayout.setVisibility(wallpaperInfo.canShowCollectionPendant() ? VISIBLE : GONE);
        }
    }

    /**
     * A null wallpaper hides the layout; otherwise the layout is visible only when the wallpaper
     * allows the pendant on the bottom page.
     */
    public void setRootViewDisplay(BaseWallpaperInfo wallpaperInfo) {
        if (mCollectionPendantLayout != null) {
            mCollectionPendantLayout.setVisibility(wallpaperInfo != null && wallpaperInfo.canShowCollectionPendantBottomPage() ? VISIBLE : GONE);
        }

    }
}
