/*
 * Full-screen photo-set ad view that inflates a MotionLayout holding three image slots and three
 * blurred background slots, then fills them from an OnlineVideo's ad materials. setData checks the
 * video, its AdsItem and the file URL list, starts the three Glide image loads, and, unless a
 * stored setting forbids blur, runs the background loads off the main thread. state records which
 * Stage page is shown, and resetToFirst plays the reset transition back to the first page.
 * onMeasure always reports the screen size.
 */
package com.quadedor.vv.small.detail.detailpage.view.adphotos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;

import java.util.List;

public class PhotosAdLayout extends FrameLayout {
    private AppCompatImageView blurBg1;
    private AppCompatImageView blurBg2;
    private AppCompatImageView blurBg3;
    private AppCompatImageView image1;
    private AppCompatImageView image2;
    private AppCompatImageView image3;
    public MotionLayout motionLayout;
    public LottieAnimationView playStatusView;
    /**
     * Shared by the three Glide loads: center crop, then 12dp rounded corners, a loading logo
     * while pending and a failure background on error. Each constructor builds it before
     * initViews.
     */
    RequestOptions requestOptions;
    /**
     * Starts null, so the first resetToFirst call, made from initViews, always runs its body.
     */
    public Stage state;// 第一个阶段，第二个阶段，第三个阶段

    /**
     * Read once in initViews from the int setting forbid_photos_ad_blur; only the value 1 forbids
     * blur, and the default 0 allows it.
     */
    private boolean blurForbidden;

    public PhotosAdLayout(@NonNull Context context) {
        super(context);
        requestOptions = new RequestOptions().centerCrop().transform(new CenterCrop(), new RoundedCorners(ResourceUtils.dpToPx(12.0F))).placeholder(R.drawable.image_set_loading_logo).error(R.drawable.photos_ad_faild_view_bg);
        initViews();
    }

    public PhotosAdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        requestOptions = new RequestOptions().centerCrop().transform(new CenterCrop(), new RoundedCorners(ResourceUtils.dpToPx(12.0F))).placeholder(R.drawable.image_set_loading_logo).error(R.drawable.photos_ad_faild_view_bg); initViews();

    }

    public PhotosAdLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        requestOptions = new RequestOptions().centerCrop().transform(new CenterCrop(), new RoundedCorners(ResourceUtils.dpToPx(12.0F))).placeholder(R.drawable.image_set_loading_logo).error(R.drawable.photos_ad_faild_view_bg); initViews();

    }

    private void initViews() {
        // 读取配置
        blurForbidden = SpUtils.getInt("forbid_photos_ad_blur", 0) == 1;

        // Inflated into this FrameLayout itself, so the findViewById calls below search those
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.kxk_sdk_small_photos_ad_layout, this);

        motionLayout = findViewById(R.id.root_view);
        playStatusView = findViewById(R.id.iv_play_status);

        String detailVideoPauseAnimJson = SmallVideoFacade.getInstance().getDetailVideoPauseAnimJson();
        playStatusView.setAnimation(detailVideoPauseAnimJson);

        // Must come after motionLayout and playStatusView are looked up, since resetToFirst uses
        // both.
        resetToFirst();
        blurBg1 = findViewById(R.id.blur_bg1);
        blurBg2 = findViewById(R.id.blur_bg2);
        blurBg3 = findViewById(R.id.blur_bg3);
        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        image3 = findViewById(R.id.image3);
    }

    // 主动重置到第一个页面
    public final void resetToFirst() {
        // Skipped when already on the first page, so repeated calls do not replay the reset
        // transition.
        if (this.state != Stage.FIRST) {
            playStatusView.setVisibility(View.GONE);
            // 状态重置到第一个
            this.state = Stage.FIRST;
            // 重置状态
            this.motionLayout.setTransition(R.id.reset);
            this.motionLayout.transitionToEnd();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size super measured with the full screen width and height, whatever the
        // parent's specs allow.
        this.setMeasuredDimension(ResourceUtils.getScreenWidth(), ResourceUtils.getScreenHeight());
    }

    /**
     * Each failed check logs and returns before any load starts, so the views keep what they
     * showed before.
     */
    public void setData(OnlineVideo video) {
        if (video == null) {
            VideoLog.error("PhotosAdLayout", "video is empty!");
            return;
        }

        AdsItem item = video.ad;
        if (item == null) {
            VideoLog.error("PhotosAdLayout", "item is empty!");
            return;
        }
        AdsItem.Materials materials = item.materials;
        if (materials == null || Utils.isEmpty(materials.fileUrls)) {
            VideoLog.error("PhotosAdLayout", "materials is empty!");
            return;
        }

        // The blur loads run off the main thread, and the three main images below start without
        // waiting for them.
        if (!blurForbidden) {
            // 只有在没有禁用的情况下，才去加载模糊图片
            ExecutorUtils.executeOffMainThread(() -> loadBlurBackgrounds(item));
        }

        // 直接加载正式图片
        ((RequestBuilder) Glide.with(getContext()).load(getFileUrl(item.materials.fileUrls, 0)).centerCrop()).apply(requestOptions).into(image1);
        ((RequestBuilder) Glide.with(getContext()).load(getFileUrl(item.materials.fileUrls, 1)).centerCrop()).apply(requestOptions).into(image2);
        ((RequestBuilder) Glide.with(getContext()).load(getFileUrl(item.materials.fileUrls, 2)).centerCrop()).apply(requestOptions).into(image3);

    }

    private void loadBlurBackgrounds(AdsItem adsItem) {
        ImageLoader.getInstance().displayUrl(getFileUrl(adsItem.materials.fileUrls, 0), this.blurBg1);
        ImageLoader.getInstance().displayUrl(getFileUrl(adsItem.materials.fileUrls, 1), this.blurBg2);
        ImageLoader.getInstance().displayUrl(getFileUrl(adsItem.materials.fileUrls, 2), this.blurBg3);
    }

    /**
     * Returns the URL at accessId, falls back to the first URL when the index is past the end, and
     * returns an empty string when Utils.isEmpty reports the list empty. Example: with two URLs,
     * index 2 gives fileUrls.get(0), so image3 repeats image1.
     */
    private static String getFileUrl(List<String> fileUrls, int accessId) {
        if (Utils.isEmpty(fileUrls)) {
            return "";
        } else if (accessId > fileUrls.size() - 1) {
            return fileUrls.get(0);
        } else {
            return fileUrls.get(accessId);
        }
    }

    public enum Stage {
        FIRST, // 第一个页面
        SECOND, // 第二个页面
        THIRD; // 第三个页面
    }
}
