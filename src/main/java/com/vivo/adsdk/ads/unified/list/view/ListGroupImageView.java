/*
 * Renders a list ad item: a title, then a strip of three images composed into one bitmap, then a
 * footer row with a source name, an optional app name, an action button and a close control. Until
 * a composed bitmap exists, the strip shows a solid-color placeholder whose color follows dark
 * mode. setResource drives loading for exactly three URLs. It keys each URL by MD5, counts down a
 * shared CountDownLatch for unkeyable or cached images, and submits loaders for the rest. A
 * GroupBitmapCallable waits on that latch, stitches whatever bitmaps are cached, and posts either
 * the result or a placeholder refresh back to the main thread. mBitmaps, mGroupBitmap and hasPic
 * carry state between these steps.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.ReflectUtils;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 组图view
 * 必须是3张图片
 *
 */
public class ListGroupImageView extends BaseNativeListChildView {

    private TextView titleTextView;  // 标题
    private TextView dspNameTextView; // dsp名称
    private TextView appNameTextView; // 应用名称
    private BaseRoundImageView groupPicImageView; // 组图
    private TextView button; // 按钮
    private ImageView closeButton; // 关闭按钮
    /**
     * Once set by GroupBitmapCallable, later setResource calls reuse this bitmap instead of
     * loading again.
     */
    private Bitmap mGroupBitmap; // 组图bitmap
    /**
     * While false, changeDarkMode repaints the placeholder in the current mode's color. It becomes
     * true once a real bitmap is shown, so dark-mode switches no longer overwrite the image.
     */
    private boolean hasPic = false; // 是否有图片
    /**
     * setResource only loads when this list holds exactly three entries.
     */
    private List<String> groupPicUrlList; // 组图图片url

    /**
     * Keyed by the MD5 of each URL. CustomLoadBitmapCallback writes entries on the main thread and
     * GroupBitmapCallable reads them on an executor thread, hence the concurrent map.
     */
    private ConcurrentHashMap<String, Bitmap> mBitmaps = new ConcurrentHashMap<String, Bitmap>(); // 缓存图片

    public ListGroupImageView(Context context, ADModel adModel, boolean isAutoChange, String titleText,
                              String appTitleText, String dspNameText, List<String> groupPicUrlList, String btnText) {
        // isDarkMode and mUIHandler are used below but not declared in this class; they come from
        // the base class.
        super(context, isAutoChange, adModel);
        this.groupPicUrlList = groupPicUrlList;
        FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        ViewGroup localGroupImageRelativeLayout = new RelativeLayout(context);
        addView(localGroupImageRelativeLayout, localLayoutParams1);

        // The title is 312dp wide and limited to two lines, ending in an ellipsis when longer.
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 312),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        localLayoutParams2.topMargin = DensityUtils.dp2px(context, 14);
        titleTextView = new TextView(getContext());
        titleTextView.setId(R.id.list_title);
        titleTextView.setText(titleText);
        titleTextView.setMaxLines(2);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        localGroupImageRelativeLayout.addView(titleTextView, localLayoutParams2);

        RelativeLayout.LayoutParams groupPicImageViewParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 312),
                DensityUtils.dp2px(context, 66));
        groupPicImageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        groupPicImageViewParams.addRule(RelativeLayout.BELOW, titleTextView.getId());
        groupPicImageViewParams.topMargin = DensityUtils.dp2px(context, 6);
        // The image view receives the same 312×66dp size as its layout params.
        groupPicImageView = new WHBaseRoundImageView(getContext(), DensityUtils.dp2px(context, 312),
                DensityUtils.dp2px(context, 66));
        groupPicImageView.setId(R.id.list_group_pic);
        groupPicImageView.setRoundRadius(DensityUtils.dp2px(context, 6));
        groupPicImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder uses the same sizes as the composed image: 102dp per tile, 66dp high,
        // 3dp spacing. Three tiles and two gaps add up to the 312dp strip (3×102 + 2×3 = 312).
        if(isDarkMode) {
            groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(DensityUtils.dp2px(context, 102),
                    DensityUtils.dp2px(context, 66),
                    DensityUtils.dp2px(getContext(), 3), getResources().getColor(R.color.vivo_ad_list_no_image_dark_mode_background_color)));
        } else {
            groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(DensityUtils.dp2px(context, 102),
                DensityUtils.dp2px(context, 66),
                    DensityUtils.dp2px(getContext(), 3), getResources().getColor(R.color.vivo_ad_list_no_image_background_color)));
        }
        localGroupImageRelativeLayout.addView(groupPicImageView, groupPicImageViewParams);

        // The footer row spans the full width directly below the strip and holds the source name,
        // close control, button and optional app name.
        RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams4.addRule(RelativeLayout.BELOW, groupPicImageView.getId());
        localLayoutParams4.topMargin = DensityUtils.dp2px(context, 3);
        localLayoutParams4.bottomMargin = DensityUtils.dp2px(context, 7);
        RelativeLayout localDspNamePicTitleBtnLLayout = new RelativeLayout(getContext());
        localDspNamePicTitleBtnLLayout.setGravity(Gravity.CENTER_VERTICAL);
        localGroupImageRelativeLayout.addView(localDspNamePicTitleBtnLLayout, localLayoutParams4);

        RelativeLayout.LayoutParams dspNameTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        dspNameTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dspNameTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        dspNameTextViewParams.bottomMargin = DensityUtils.dp2px(context, 13);
        dspNameTextView = new TextView(getContext());
        dspNameTextView.setId(R.id.list_dsp_name);
        dspNameTextView.setText(dspNameText);
        dspNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        dspNameTextView.setAlpha(0.6f);
        localDspNamePicTitleBtnLLayout.addView(dspNameTextView,dspNameTextViewParams);

        // The 18×24dp frame is much larger than the 8.07dp icon inside it, which gives the close
        // control a bigger tap area than the icon itself.
        RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 18),
                DensityUtils.dp2px(context, 24));
        localLayoutParams7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        localLayoutParams7.addRule(RelativeLayout.CENTER_VERTICAL);
        localLayoutParams7.bottomMargin = DensityUtils.dp2px(context, 6);

        FrameLayout mFeedBackFrame = new FrameLayout(getContext());
        // The button's LEFT_OF rule anchors to this id, so the button sits immediately left of the
        // close frame.
        mFeedBackFrame.setId(R.id.list_close_button);
        mFeedBackFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCloseClick is a base-class method.
                onCloseClick(v);
            }
        });
        localDspNamePicTitleBtnLLayout.addView(mFeedBackFrame, localLayoutParams7);
        FrameLayout.LayoutParams mFeedBackFrameParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 8.07f),
                DensityUtils.dp2px(context, 8.07f));
        mFeedBackFrameParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        mFeedBackFrameParams.rightMargin = 0;
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        mFeedBackFrame.addView(closeButton, mFeedBackFrameParams);

        // The action button sits 18dp left of the close frame, vertically centered in the footer.
        RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams8.addRule(RelativeLayout.CENTER_VERTICAL);
        localLayoutParams8.addRule(RelativeLayout.LEFT_OF, R.id.list_close_button);
        localLayoutParams8.rightMargin = DensityUtils.dp2px(context, 18);
        localLayoutParams8.bottomMargin = DensityUtils.dp2px(context, 11);
        button = new TextView(context);
        button.setId(R.id.list_ad_btn);
        button.setText(DataProcessUtil.getButtonDefaultText(context, adModel));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        button.setTextColor(Color.parseColor("#456FFF"));
        localDspNamePicTitleBtnLLayout.addView(button, localLayoutParams8);

        // The app name is created only in this mode, so appNameTextView stays null otherwise;
        // changeDarkMode checks for that. It fills the 181dp between the source name and the
        // button and is cut to one line.
        if (isAutoChange) {
            RelativeLayout.LayoutParams localLayoutParams9 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 181),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            localLayoutParams9.addRule(RelativeLayout.CENTER_VERTICAL);
            localLayoutParams9.addRule(RelativeLayout.RIGHT_OF, R.id.list_dsp_name);
            localLayoutParams9.addRule(RelativeLayout.LEFT_OF, R.id.list_ad_btn);
            localLayoutParams9.leftMargin = DensityUtils.dp2px(context, 12);
            localLayoutParams9.bottomMargin = DensityUtils.dp2px(context, 11);
            appNameTextView = new TextView(context);
            appNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            appNameTextView.setMaxLines(1);
            appNameTextView.setText(appTitleText);
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            appNameTextView.setAlpha(0.6f);
            localDspNamePicTitleBtnLLayout.addView(appNameTextView, localLayoutParams9);

        }

        ReflectUtils.reflectSetNightMode(closeButton, 0);
        ReflectUtils.reflectSetNightMode(dspNameTextView, 0);
        // Applies the current mode's colors. Because hasPic is still false here, this also
        // repaints the placeholder set just above.
        changeDarkMode(isDarkMode);
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // The flag is stored first because the placeholder choice in changeNoImageMode and
        // GroupBitmapCallable read it later.
        this.isDarkMode = isDarkMode;
        if(isDarkMode) {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_title_color));
            // The placeholder is repainted only while no real image is shown, so a loaded group
            // bitmap survives a mode switch.
            if(!hasPic) {
                groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(DensityUtils.dp2px(getContext(), 102),
                        DensityUtils.dp2px(getContext(), 66),
                        DensityUtils.dp2px(getContext(), 3), getResources().getColor(R.color.vivo_ad_list_no_image_dark_mode_background_color)));
            }

            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_dsp_name_color));
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_dark_icon);
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            if (appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            }
        }else {

            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_text_color));
            if(!hasPic) {
                groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(DensityUtils.dp2px(getContext(), 102),
                        DensityUtils.dp2px(getContext(), 66),
                        DensityUtils.dp2px(getContext(), 3), getResources().getColor(R.color.vivo_ad_list_no_image_background_color)));
            }
            dspNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
            if (appNameTextView != null) {
                appNameTextView.setTextColor(getResources().getColor(R.color.vivo_color_66000000));
            }
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);

        }
        // setBottomLine comes from the base class and receives the same mode flag.
        setBottomLine(isDarkMode);
    }

    /**
     * Replaces the strip with the placeholder regardless of hasPic. It leaves hasPic and
     * mGroupBitmap unchanged, so a later setResource puts a composed bitmap back if one exists.
     */
    @Override
    public void changeNoImageMode() {
        groupPicImageView.setImageBitmap(null);
        if(isDarkMode) {
            groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(DensityUtils.dp2px(getContext(), 102),
                    DensityUtils.dp2px(getContext(), 66),
                    DensityUtils.dp2px(getContext(), 3), getResources().getColor(R.color.vivo_ad_list_no_image_dark_mode_background_color)));
        } else {
            groupPicImageView.setImageBitmap(BitmapUtil.getHorizontalGroupBitmapPureColor(DensityUtils.dp2px(getContext(), 102),
                    DensityUtils.dp2px(getContext(), 66),
                    DensityUtils.dp2px(getContext(), 3), getResources().getColor(R.color.vivo_ad_list_no_image_background_color)));
        }
    }

    @Override
    public TextView getButton() {
        return button;
    }

    @Override
    public View getFeedBackShowView() {
        return closeButton;
    }

    /**
     * Delegates to the base class's updateButton with this view's action button.
     */
    @Override
    public void setButton() {
        updateButton(button);
    }

    @Override
    public void setResource() {
        // The base class's setResource runs before the group image is handled.
        super.setResource();
        if (groupPicImageView == null) {
            return;
        }

        // 已经拼接好的bitmap
        if (mGroupBitmap != null) {
            groupPicImageView.setImageBitmap(mGroupBitmap);
            hasPic = true;
            // 待拼接
        } else if (groupPicUrlList != null && !groupPicUrlList.isEmpty()) {
            int picCount = groupPicUrlList.size(); // 图片数量
            // Any count other than three returns early and leaves the placeholder in place.
            if (picCount != 3) {
                return;
            }

            // Keys are added in URL order, and only when hashing does not throw. A URL whose hash
            // fails adds no key, so GroupBitmapCallable may stitch fewer than three images.
            List<String> groupPicUrlKey = new ArrayList<String>(); // 缓存图片到内存的key, 就是图片的url 进行md5加密
            // One count per image. It is counted down on an empty key, on a cache hit, on load
            // failure, or after a successful load is stored, so GroupBitmapCallable waits for every
            // image.
            CountDownLatch countDownLatch = new CountDownLatch(picCount);

            for (int i = 0; i < picCount; i++) {
                String picUrl = groupPicUrlList.get(i);
                String urlKey = null;
                try {
                    urlKey = MD5Util.generateMD5(picUrl);
                    groupPicUrlKey.add(urlKey);
                } catch (Exception e) {
                    // ignore
                }
                if (TextUtils.isEmpty(urlKey)) {
                    // Key不合理
                    countDownLatch.countDown();
                    continue;
                }

                // 如果key存在，判断是否已经存在缓存列表中，如果已经存在，直接将该图片的计数器-1
                Bitmap bitmap = mBitmaps.get(urlKey);
                if (bitmap != null) {
                    // A cache hit, for example from an earlier setResource on this view, needs no
                    // load, so its count is released at once.
                    countDownLatch.countDown();
                } else {
                    // 不存在就重新缓存
                    CustomLoadBitmapCallback customLoadBitmapCallback =
                            new CustomLoadBitmapCallback(mUIHandler, countDownLatch, urlKey, mBitmaps);

                    LoadBitmapCallable callable = new LoadBitmapCallable(picUrl, customLoadBitmapCallback);

                    callable.setOnlyLocalLoad(true);
                    callable.setNeedAlpha(true);
                    callable.setReqHeight(0);
                    callable.setReqWidth(0);
                    callable.setSpared(false);
                    callable.setNativeExpress(true);

                    // Each missing image loads on the executor. Its callback releases one count,
                    // whether the load succeeds or fails.
                    ThreadUtils.submitOnExecutor(callable);
                }
            }
            // Submitted after the loop so the latch already reflects every image. This task
            // occupies an executor thread while it waits for all three counts.
            ThreadUtils.submitOnExecutor(new GroupBitmapCallable(countDownLatch, getContext(), this,
                    mBitmaps, mUIHandler, groupPicUrlKey));
        }
    }

    // 用于加载图片bitmap 缓存到内存中
    public static class CustomLoadBitmapCallback implements LoadBitmapCallable.LoadBitmapCallback{
        /**
         * mUIHandler, mCountDownLatch and mBitmaps are shared with the owning view and every other
         * callback of the same setResource call.
         */
        private Handler mUIHandler;
        private CountDownLatch mCountDownLatch;
        private String mUrlKey; // 图片url的md5 key
        ConcurrentHashMap<String, Bitmap> mBitmaps;

        public CustomLoadBitmapCallback(Handler UIHandler, CountDownLatch countDownLatch,
                                        String key, ConcurrentHashMap<String, Bitmap> BitmapsMap) {
            mUIHandler = UIHandler;
            mCountDownLatch = countDownLatch;
            mUrlKey = key;
            mBitmaps = BitmapsMap;
        }

        @Override
        public void onFail(String url) {
            // A failed image is never stored, so it is simply absent from the stitched result; the
            // count is still released so the wait can finish.
            mCountDownLatch.countDown();
        }

        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            // The put and the countDown run in the same main-thread task, so the bitmap is already
            // in the map when the latch reaches zero and GroupBitmapCallable's await returns.
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    // Empty keys are never stored.
                    if (!TextUtils.isEmpty(mUrlKey)) {
                        mBitmaps.put(mUrlKey, bitmap);
                    }
                    mCountDownLatch.countDown();
                }
            }));
        }
    }

    // 用于所有图片下载完了, 合成组图
    static class GroupBitmapCallable implements Callable {
        private CountDownLatch mCountDownLatch;
        private Context mContext;
        /**
         * Held weakly so a pending composition does not keep the view alive. The view may be gone
         * by the time the result is posted.
         */
        private WeakReference<ListGroupImageView> mListGroupImageViewRef;
        ConcurrentHashMap<String, Bitmap> mBitmaps;
        private Handler mUIHandler;
        private List<String> mGroupPicUrlKey; // 所有key

        public GroupBitmapCallable(CountDownLatch countDownLatch, Context context,
                                   ListGroupImageView listGroupImageView,
                                   ConcurrentHashMap<String, Bitmap> bitmapsMap,
                                   Handler UIHandler, List<String> groupPicUrlKey) {
            mCountDownLatch = countDownLatch;
            // The application context is kept only for dp conversions, so a long wait never holds
            // the view's context.
            mContext = context.getApplicationContext();
            mListGroupImageViewRef = new WeakReference<ListGroupImageView>(listGroupImageView);
            mBitmaps = bitmapsMap;
            mUIHandler = UIHandler;
            this.mGroupPicUrlKey = groupPicUrlKey;
        }

        @Override
        public Object call() throws InterruptedException {
            // Blocks this executor thread until every image has been counted down. An interrupt
            // ends the task with InterruptedException and nothing is posted.
            mCountDownLatch.await();
            List<Bitmap> bitmapList = new ArrayList<>(); // 拼接的bitmap
            // Keys without a cached bitmap are skipped. For example, if one of three loads failed,
            // only two bitmaps are passed on.
            if (mGroupPicUrlKey != null && mGroupPicUrlKey.size() <= 3) {
                int size = mGroupPicUrlKey.size();
                for (int i = 0; i < size; i++) {
                    String picUrlKey = mGroupPicUrlKey.get(i);
                    Bitmap cacheBitmap =  mBitmaps.get(picUrlKey);
                    if (cacheBitmap != null) {
                        bitmapList.add(cacheBitmap);
                    }
                }
            }

            // The bitmaps are stitched with the same 3dp gap and 102×66dp tile size used by the
            // placeholder. A null result takes the else branch below.
            final Bitmap bitmap = BitmapUtil.getHorizontalGroupBitmap(bitmapList,
                    DensityUtils.dp2px(mContext, 3),
                    DensityUtils.dp2px(mContext, 102),
                    DensityUtils.dp2px(mContext, 66));

            if (bitmap != null) {
                mUIHandler.post(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ListGroupImageView listGroupImageView = mListGroupImageViewRef.get();
                        if (listGroupImageView != null) {
                            // Storing the bitmap lets later setResource calls reuse it. Setting
                            // hasPic stops changeDarkMode from painting the placeholder over it.
                            listGroupImageView.mGroupBitmap = bitmap;
                            listGroupImageView.groupPicImageView.setImageBitmap(bitmap);
                            listGroupImageView.hasPic = true;
                        }
                    }
                }));
            } else {
                mUIHandler.post(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ListGroupImageView listGroupImageView = mListGroupImageViewRef.get();
                        if(listGroupImageView != null) {
                            // Re-running changeDarkMode with the current flag repaints the
                            // placeholder while hasPic is still false, leaving the strip in the
                            // mode's no-image color.
                            listGroupImageView.changeDarkMode(listGroupImageView.isDarkMode);
                        }
                    }
                }));
            }
            return null;
        }
    }
}
