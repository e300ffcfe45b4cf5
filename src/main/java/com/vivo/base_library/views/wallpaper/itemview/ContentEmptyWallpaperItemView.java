/*
 * Wallpaper item with only the image and a menu icon. init looks both up in the inflated layout,
 * styles the icon and gives it touch-alpha feedback. setContentAlpha fades only the menu. recycle
 * clears the bitmap through the base setBitmap, and update does nothing.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.MagazineUiUtils;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.views.SafeImageView;
import com.vivo.base_library.views.wallpaper.Recyclable;
import com.vivo.magazine.BaseWallpaperInfo;

public class ContentEmptyWallpaperItemView extends BaseWallpaperItemView implements Recyclable {

    private ImageView menuView;
    private WallpaperFunctionView.FunctionsClickListener mListener;

    public ContentEmptyWallpaperItemView(Context context) {
        // Each shorter constructor chains to the four-argument one with null attributes and zero
        // style values.
        this(context,null);
    }

    public ContentEmptyWallpaperItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ContentEmptyWallpaperItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public ContentEmptyWallpaperItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.magazine_content_empty_wallpaper_view;
    }

    @Override
    protected void init(Context context) {
        //初始化
        mWallpaperImv = findViewById(R.id.wallpaperImv);


        menuView = findViewById(R.id.old_menu);
        MagazineUiUtils.setMoreIcon(menuView);
        ViewAlphaUtil.setTouchAlphaListener(menuView);
        menuView.setOnClickListener( view->{

        });
    }

    public void setListener(WallpaperFunctionView.FunctionsClickListener listener) {
    }

    @Override
    public void recycle() {
        // Goes through the base setBitmap, so both the stored reference and the displayed image
        // are cleared.
        setBitmap(null);
    }

    @Override
    public void update(BaseWallpaperInfo wallpaperInfo, int itemHeight) {

    }

    @Override
    public void setContentAlpha(float alpha) {
        // Only the menu icon fades; the wallpaper image keeps its alpha. Needs init to have set
        // menuView.
        menuView.setAlpha(alpha);
    }
}
