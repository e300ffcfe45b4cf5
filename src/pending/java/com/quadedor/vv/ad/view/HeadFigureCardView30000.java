/*
 * Variant of the head-image card for a separate card base. When the card loads its pictures, it
 * fetches originGroundPic, or videoGroundPic if that is empty, with BitmapHttpUtil on an executor.
 * When a bitmap comes back, it posts a crop of the top 39% into the head image view. initView
 * binds the head views and hands the parent to night-mode handling. setDarkMode keeps a single
 * close icon for both modes, and updateData puts the promote slogan in the description.
 */
package com.quadedor.vv.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.listener.SafeRunnable2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.BitmapHttpUtil;

import java.util.concurrent.Callable;

public class HeadFigureCardView30000 extends DefaultAdCard30000 {
    private LinearLayout mHeadFigureParent;
    private ImageView mHeadFigureAreaIv;

    public HeadFigureCardView30000(Context context) {
        super(context);
    }

    public HeadFigureCardView30000(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadFigureCardView30000(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void downloadPictureAndIcon(AdsItem model, boolean isFromRefresh) {
        super.downloadPictureAndIcon(model, isFromRefresh);
        // Nothing beyond the inherited loading happens without an ad item or its app info.
        if (model == null) {
            return;
        }

        final AdsItem.AppInfo info = model.appInfo;
        if(info==null){
            return;
        }
        // originGroundPic takes priority; the video picture is loaded only when the origin picture
        // URL is empty.
        if (!TextUtils.isEmpty(info.originGroundPic)) {
            ExecutorUtils.submitTask(new Callable() {
                @Override
                public Object call() {
                    // Runs on the executor thread; a null result posts nothing, so the head image
                    // keeps what it had.
                    final Bitmap bitmap = BitmapHttpUtil.loadBitmap(info.originGroundPic);
                    if (bitmap != null) {
                        // View.post runs the crop on this view's UI thread, where the ImageView
                        // may be touched.
                        post(new SafeRunnable2(new Runnable() {
                            @Override
                            public void run() {
                                // Null before initView has bound the view; a bitmap that arrives
                                // then is dropped.
                                if (mHeadFigureAreaIv != null) {
                                    int width = bitmap.getWidth();
                                    // Keeps the top 39% of the bitmap; e.g. a 1000 px wide image
                                    // gives a 390 px tall crop. A source shorter than that keeps
                                    // its full height.
                                    int height = Math.min((int) (width * 0.39), bitmap.getHeight());
                                    Bitmap sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                                    mHeadFigureAreaIv.setImageBitmap(sourceBitmap);
                                }
                            }
                        }));
                    }
                    return null;
                }
            });
        }else if (!TextUtils.isEmpty(info.videoGroundPic)) {
            ExecutorUtils.submitTask(new Callable() {
                @Override
                public Object call() {
                    final Bitmap bitmap = BitmapHttpUtil.loadBitmap(info.videoGroundPic);
                    if (bitmap != null) {
                        post(new SafeRunnable2(new Runnable() {
                            @Override
                            public void run() {
                                if (mHeadFigureAreaIv != null) {
                                    int width = bitmap.getWidth();
                                    // Same 39% top crop as for the origin picture.
                                    int height = Math.min((int) (width * 0.39), bitmap.getHeight());
                                    Bitmap sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                                    mHeadFigureAreaIv.setImageBitmap(sourceBitmap);
                                }
                            }
                        }));
                    }
                    return null;
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_head_figure_card_view_3000;
    }

    @Override
    protected void initView() {
        super.initView();
        mHeadFigureParent = (LinearLayout) findViewById(R.id.head_root);
        mHeadFigureAreaIv = (ImageView) findViewById(R.id.iv_head_figure_area);
        // Here the head parent is handed to night-mode handling, rather than kept out of it.
        NightModeUtils.setNightMode(mHeadFigureParent);
    }

    @Override
    public void setDarkMode(boolean isDarkMode) {
        super.setDarkMode(isDarkMode);
        // Stores the flag on the card.
        this.mDarkMode = isDarkMode;
        // The same close drawable is set whatever the mode.
        mDefaultCardCloseIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kxk_ad_render_card_close_3000));
    }

    @Override
    protected void updateData(AdsItem adsItem, boolean isRefresh) {
        // An empty slogan leaves the description the superclass set; otherwise it is replaced
        // through setContentText.
        super.updateData(adsItem, isRefresh);
        if (adsItem != null) {
            AdsItem.AppInfo appInfo = adsItem.appInfo;

            if (appInfo != null) {
                if (!TextUtils.isEmpty(appInfo.promoteSlogan)) {
                    // 应用描述
                    mDefaultCardDescTv.setContentText(appInfo.promoteSlogan);
                }
            }
        }
    }
}
