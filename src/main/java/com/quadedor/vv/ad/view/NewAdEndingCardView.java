/*
 * Builds the end card shown after an immersive ad finishes: an inflated layout with the advertiser
 * avatar, name, clipped title, download button, optional header picture, replay and close
 * controls, and an auto-advance countdown. The constructor inflates the layout, looks up views,
 * wires click handlers and button styling, and fills in text. It also starts background image
 * loads, whose results are posted back to the UI thread. The host then drives the card through the
 * overridden container methods: setDarkMode restyles colours, startEndCardEnterAnimation plays a
 * two-stage slide-in, and the countdown methods share mCountDown and mCustomCountDownTimer, so a
 * pause keeps the remaining seconds while a cancel zeroes them. When the countdown finishes, or
 * the countdown tip is tapped, a dismiss reason goes to the immersive listener; the other taps go
 * to the replay listener.
 */
package com.quadedor.vv.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.handler.DelegatingCornerProvider;
import com.quadedor.vv.ad.baselibrary.listener.SafeRunnable2;
import com.quadedor.vv.ad.baselibrary.utils.CountDownTimer2;
import com.vivo.adsdk.ads.immersive.utlis.ColorUtils2;
import com.vivo.base_library.views.RoundRadiusBorderImageView;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.manager.CouponManager;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.BitmapHttpUtil;
import com.quadedor.vv.ad.utils.InterpolatorUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;

import java.util.concurrent.Callable;

/**
 * View references are filled in initView, which the constructor calls, so a field stays null only
 * when the inflated layout lacks that id; that is why most methods null-check them.
 */
@SuppressLint("ViewConstructor")
public class NewAdEndingCardView extends ImmersiveViewContainer {
    private static final String TAG = "NewAdEndingCardView";

    /**
     * Passed to playExitAnim; declares no methods.
     */
    public interface ExitAnimationCallback {
    }

    public AdsItem mAdsItem;
    public ImmersiveAdAdapter mImmersiveListener;

    /**
     * Current theme flag, written by setDarkMode and read when the view becomes visible and by
     * getDefaultIconBorderColor.
     */
    protected boolean mDarkMode = false;

    private RelativeLayout mRootView;
    /**
     * Forwarded with the matching string to each UgcSdkUnifyAdUtils lookup, and returned by
     * isThirdAd.
     */
    protected boolean mIsThird;
    public String mAdName;
    public String mIconUrl;
    public String mAdDes;

    private LinearLayout mAutoSlideTips;
    private RelativeLayout mAdDownLoadLayout;
    private AdDownLoadButton mAdDownLoadButton;
    private ImageView mIvTopMask;
    private TextView mAdsTittle;
    private View mEmptyView;

    private TextView mCountDownTimeTv;
    private TextView mAdsAuthor;
    private TextView mAdsReplay;
    private RoundRadiusBorderImageView mAdsUserIcon;
    public RelativeLayout mFinishedAdsView;
    public RelativeLayout mOriginGroundPicRl;
    private LinearLayout mLlReplayLayout;
    public ImageView mCloseIv;
    public ImageView mHeadFigureAreaIv;
    private ImageView mPicBottomBg;
    public RelativeLayout mUserRelativeLayout;

    /**
     * Seconds left on the auto-advance countdown: -1 before any start, 0 after
     * cancelEndCardCountDown, otherwise decremented on each tick and kept at 1 or more while
     * running. reStartEndCardCountDown reads it, so a paused count resumes while a cancelled one
     * stays hidden.
     */
    private long mCountDown = -1;

    /**
     * Built lazily on the first startEndCardEnterAnimation and reused afterwards, so its start
     * value is the card height measured at that first call.
     */
    private ObjectAnimator mEntryAnimator1;
    private View mRlEndCardParent;
    /**
     * Set once the avatar bitmap has been applied; setDarkMode uses it to choose between a
     * placeholder rounded background and a transparent one.
     */
    private volatile boolean mLoadIconSuccess = false;
    private CountDownTimer2 mCustomCountDownTimer;
    /**
     * Cubic path curves: the first drives the slide-up stage of the entry animation, the second
     * the short settle from -36 back to 0.
     */
    private final Interpolator mInterpolator1 = InterpolatorUtils.createPathInterpolator(0.2f, 0.7f, 0.6f, 1.0f);
    private final Interpolator mInterpolator2 = InterpolatorUtils.createPathInterpolator(0.19f, 0f, 0.33f, 1f);

    /**
     * Order matters here: the layout must be inflated before initView can find views, and the
     * later steps act only on views that initView found. Because getLayoutResId and initView are
     * overridable and run from here, a subclass override executes before that subclass's own field
     * initializers have run.
     */
    public NewAdEndingCardView(Context context, AdsItem adsItem, boolean isThird, String name, String icon, String desc, ImmersiveAdAdapter listener) {
        super(context);
        this.mAdsItem = adsItem;
        this.mIsThird = isThird;
        this.mAdName = name;
        this.mIconUrl = icon;
        this.mAdDes = desc;
        this.mImmersiveListener = listener;

        inflateView();
        initView();
        initNormalAdData();
        initCommonData();

        // Runs last so it can restyle the close icon and the info container margins that initView
        // looked up.
        iniOriginGroundPic();
    }

    /**
     * Shared handler for taps on the root, the close icon and the replay text. When no replay
     * listener is set it does nothing, so the countdown keeps running in that case.
     */
    private void closeView(View v) {
        if (mReplayListener != null) {
            mReplayListener.onClick(v);
            cancelEndCardCountDown();
        }
    }

    /**
     * Inflates into this container itself, so the layout's root views become children of this
     * view.
     */
    private void inflateView() {
        View.inflate(getContext(), getLayoutResId(), this);
    }

    /**
     * The avatar load is asynchronous; the name and title are set synchronously.
     */
    private void initCommonData() {
        setUserIcon();
        setBottomAdName();
        setTitleAndDesc();
    }

    /**
     * Second stage of the entry animation, started from the first stage's end listener: moves the
     * card from the -36px overshoot back to its resting 0 over 200ms.
     */
    private void playEndCardEnterAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRlEndCardParent, "translationY",
                -36.0f, 0f);

        animator.setInterpolator(mInterpolator2);
        animator.setDuration(200);
        animator.start();
    }

    private void setBottomAdName() {
        if (mAdsAuthor != null && mAdsItem != null) {
            mAdsAuthor.setText(UgcSdkUnifyAdUtils.getSourceName(mAdsItem, mIsThird, mAdName));
        }
    }

    /**
     * 处理标题（行）截断, 最后是标签的情况
     */
    private void setTitleAndDesc() {
        if (mAdsTittle == null || mAdsItem == null) {
            return;
        }
        // Nothing is set when the resolved title is empty, so the layout's own text stays.
        String title = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mAdDes);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Width reserved for the tag view that is appended after a clipped title.
        float dpToPx = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_comment_detail_tag_width);
        int clipTitleLength = 0;
        // Measures the trimmed title, matching the text that is finally shown.
        float titleWidth = mAdsTittle.getPaint().measureText(title.trim());
        // The title box allows two lines, so the available width is twice the single-line
        // dimension.
        float textViewWidth = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_title_width) * 2;
        // 这里处理下标题+分隔符+标签宽度 加一起要是小于 控件宽度 不做处理
        if (titleWidth + dpToPx > textViewWidth) {
            // Measuring two CJK characters and halving the result gives an approximate
            // per-character width, used to turn the remaining pixel width into a character count.
            float w = mAdsTittle.getPaint().measureText("广告");
            // 做截断 然后拼接标签
            float w2 = (float) w / 2;
            // 标签的宽度
            float mCommentDetailTagWidth = dpToPx;
            float remainWidth = textViewWidth - mCommentDetailTagWidth;
            // For example, with a 600px limit, a 40px tag and 40px measured for the two
            // characters, w2 is 20, remainWidth is 560 and index is 28, so the title keeps its
            // first 24 characters, four fewer than fit.
            int index = (int)(remainWidth / w2);
            clipTitleLength = index - 4;
            String clipTitle = title.substring(0, clipTitleLength).trim();
            clipTitle = clipTitle + "...  ";
            // Inflated without a parent because it is only drawn through the span and is never
            // added to the hierarchy.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.kxk_ad_render_endingcard_desc_tag, null);
            view.setVisibility(GONE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(clipTitle);
            if (!TextUtils.isEmpty(clipTitle.trim())) {
                // The two trailing spaces give the span a final character to cover: the ViewSpan
                // replaces only the last space, so the tag view is drawn right after the ellipsis.
                builder.setSpan(
                        new ViewSpan(view),
                        clipTitle.length() - 1,
                        clipTitle.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }

            mAdsTittle.setText(builder);
        } else {
            // The title fits with room for the tag, so no tag is appended and the full trimmed
            // title is shown.
            mAdsTittle.setText(title.trim());
        }
    }

    /**
     * The avatar is downloaded on the executor and applied on the UI thread through post; a null
     * result leaves whatever placeholder background setDarkMode painted. The 12dp radius set here
     * is replaced if setDarkMode runs later, since that method sets its own radius.
     */
    private void setUserIcon() {
        if (mAdsItem == null) {
            return;
        }
        String url = UgcSdkUnifyAdUtils.getAdAvatarUrl(mAdsItem, mIsThird, mIconUrl);
        ExecutorUtils.submitTask(new Callable() {
            @Override
            public Object call() {
                Bitmap bitmap = BitmapHttpUtil.loadBitmap(url);
                if (bitmap != null) {
                    post(new SafeRunnable2(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdsUserIcon != null) {
                                mAdsUserIcon.setImageBitmap(bitmap);
                                mLoadIconSuccess = true;
                                mAdsUserIcon.setRadius(ResourceUtils.dpToPx(12));
                            }
                        }
                    }));

                }
                return null;
            }
        });
    }

    /**
     * Picks a larger scaled corner value on API 28 and above than below it, then hands it to the
     * button.
     */
    private void updateBtnRadius() {
        NoOpConfig.getInstance();
        if (mAdDownLoadButton != null) {
            int radius;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                radius = DelegatingCornerProvider.getInstance().
                        scaleDimension(5);
            } else {
                radius = DelegatingCornerProvider.getInstance().
                        scaleDimension(3);
            }
            mAdDownLoadButton.setButtonRadius(radius);
        }
    }

    @Override
    public void cancelEndCardCountDown() {
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
        }

        mCountDown = 0;
        ViewUtils2.setViewVisibility(mAutoSlideTips, View.GONE);
    }

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mAdDownLoadButton;
    }

    /**
     * Maps flags 0 to 3 onto 10, 30, 42 and 59; any other value, negative ones included, falls
     * back to 30, the same as flag 1.
     */
    public int getBgRadius(int flag) {
        if (flag == 0) {
            return 10;
        } else if (flag == 1) {
            return 30;
        } else if (flag == 2) {
            return 42;
        } else if (flag == 3) {
            return 59;
        } else {
            return 30;
        }
    }

    @ColorInt
    protected int getDefaultIconBorderColor() {
        return mDarkMode
                ? ResourceUtils.getColor(R.color.kxk_ad_render_icon_stroke_color)
                : ResourceUtils.getColor(R.color.kxk_ad_render_common_black2);
    }

    /**
     * Overridable layout id, read during construction by inflateView.
     */
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_ending_card_view_new;
    }

    @Override
    public View getUserLayout() {
        return mFinishedAdsView;
    }

    /**
     * Shows the header picture area only when appInfo carries an original or a video ground
     * picture, preferring the original. With no picture, the area is hidden, the info block gets
     * the no-picture top margin and the close icon switches to the grey variant.
     */
    public void iniOriginGroundPic() {
        if (mOriginGroundPicRl != null && mAdsItem != null) {
            if (mAdsItem.appInfo == null || (TextUtils.isEmpty(mAdsItem.appInfo.originGroundPic) && TextUtils.isEmpty(mAdsItem.appInfo.videoGroundPic))) {
                mOriginGroundPicRl.setVisibility(View.GONE);
                if (mUserRelativeLayout != null) {
                    // The cast requires the info container to sit inside a RelativeLayout in the
                    // inflated layout.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUserRelativeLayout.getLayoutParams();
                    setUserLayoutParams(false, params);
                    mUserRelativeLayout.setLayoutParams(params);
                }
                setCloseIconDrawable(false);
            } else {
                setCloseIconDrawable(true);
                mOriginGroundPicRl.setVisibility(View.VISIBLE);
                if (mUserRelativeLayout != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUserRelativeLayout.getLayoutParams();
                    setUserLayoutParams(true, params);
                    mUserRelativeLayout.setLayoutParams(params);
                }
                AdsItem.AppInfo picInfo = mAdsItem.appInfo;
                if (!TextUtils.isEmpty(picInfo.originGroundPic)) {
                    ExecutorUtils.submitTask(new Callable() {
                        @Override
                        public Object call() {
                            Bitmap bitmap = BitmapHttpUtil.loadBitmap(picInfo.originGroundPic);
                            if (bitmap != null) {
                                post(new SafeRunnable2(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mHeadFigureAreaIv != null) {
                                            int width = bitmap.getWidth();
                                            // Keeps a top strip at most 0.64 of the width tall: a
                                            // 1000x800 bitmap is cropped to 1000x640, while a
                                            // 1000x500 one keeps its full 500 height.
                                            int height = Math.min((int) (width * 0.64), bitmap.getHeight());
                                            Bitmap srcBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) (height));
                                            mHeadFigureAreaIv.setImageBitmap(srcBitmap);
                                        }
                                    }
                                }));
                            }
                            return null;
                        }
                    });
                } else if (!TextUtils.isEmpty(picInfo.videoGroundPic)) {
                    // 没有原图时使用视频底图
                    ExecutorUtils.submitTask(new Callable() {
                        @Override
                        public Object call() {
                            // Same load, crop and post as the original-picture branch, but using
                            // the video picture.
                            Bitmap bitmap = BitmapHttpUtil.loadBitmap(picInfo.videoGroundPic);
                            if (bitmap != null) {
                                post(new SafeRunnable2(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mHeadFigureAreaIv != null) {
                                            int width = bitmap.getWidth();
                                            int height = Math.min((int) (width * 0.64), bitmap.getHeight());
                                            Bitmap srcBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) (height));
                                            mHeadFigureAreaIv.setImageBitmap(srcBitmap);
                                        }
                                    }
                                }));
                            }
                            return null;
                        }
                    });
                }
            }
        }
    }

    /**
     * Replaces the XML sizes and margins with dimension resources. Each cast names the parent
     * layout type that view must have in the inflated layout; moving a view under a different
     * parent type makes this throw ClassCastException.
     */
    public void initDisplayView() {
        if (mFinishedAdsView != null) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mFinishedAdsView.getLayoutParams();
            linearParams.setMargins(ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_margin_start_end), 0,
                    ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_margin_start_end), 0);
            mFinishedAdsView.setLayoutParams(linearParams);
        }

        if (mOriginGroundPicRl != null) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mOriginGroundPicRl.getLayoutParams();
            linearParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_origin_pic_height);
            mOriginGroundPicRl.setLayoutParams(linearParams);
        }

        if (mIvTopMask != null) {
            FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) mIvTopMask.getLayoutParams();
            linearParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_top_mask_height);
            mIvTopMask.setLayoutParams(linearParams);
        }

        if (mPicBottomBg != null) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)mPicBottomBg.getLayoutParams();
            linearParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_origin_pic_bottom_height);
            mPicBottomBg.setLayoutParams(linearParams);
        }

        if (mAdsUserIcon != null) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)mAdsUserIcon.getLayoutParams();
            linearParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_icon_height);
            linearParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_icon_height);
            mAdsUserIcon.setLayoutParams(linearParams);
        }

        if (mAdDownLoadLayout != null) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mAdDownLoadLayout.getLayoutParams();
            linearParams.setMargins(0, ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_ad_downloader_layout_top), 0, 0);
            mAdDownLoadLayout.setLayoutParams(linearParams);
        }

        if (mAdDownLoadButton != null) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)mAdDownLoadButton.getLayoutParams();
            linearParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_ad_down_height);
            linearParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_ad_down_width);
            mAdDownLoadButton.setLayoutParams(linearParams);
        }

        if (mLlReplayLayout != null) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)mLlReplayLayout.getLayoutParams();
            linearParams.setMargins(0,
                    ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_replay_layout_top),
                    0,
                    ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_replay_layout_bottom));
            mLlReplayLayout.setLayoutParams(linearParams);
        }

        if (mAutoSlideTips != null) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mAutoSlideTips.getLayoutParams();
            linearParams.setMargins(0,
                    ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_countdown_time_layout_top),
                    0, 0);
            mAutoSlideTips.setLayoutParams(linearParams);
        }

        if (mEmptyView != null) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mEmptyView.getLayoutParams();
            linearParams.setMargins(0,
                    ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_empty_view_top), 0, 0);
            mEmptyView.setLayoutParams(linearParams);
        }
    }

    /**
     * Styles the download button before binding data to it, then routes root, close and replay
     * taps to closeView. A tap on the countdown tip instead cancels the countdown and dismisses
     * with CLICK_CLOSE; any throwable from the listener is logged and swallowed.
     */
    public void initNormalAdData() {
        if (mAdDownLoadButton != null) {
            updateBtnColor();
            updateBtnRadius();
            mAdDownLoadButton.setImmersiveListener(mImmersiveListener);
            setAdDownloadBtnData(mAdDownLoadButton);
        }

        if (mAdsReplay != null) {
            mAdsReplay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeView(v);
                }
            });
        }

        if (mCloseIv != null) {
            mCloseIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeView(v);
                }
            });
        }

        if (mRootView != null) {
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeView(v);
                }
            });
        }

        if (mAutoSlideTips != null) {
            mAutoSlideTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelEndCardCountDown();
                    if (mImmersiveListener != null) {
                        try {
                            mImmersiveListener.onDismiss(UgcSdkUnifyAdUtils.DismissReason.CLICK_CLOSE);
                        } catch (Throwable e) {
                            VideoLog.warn(TAG, "mCountDownRunnable run run onAdDismiss " + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Looks up every view the other methods use, then applies the six-elements content and the
     * display sizes.
     */
    protected void initView() {
        mRootView = findViewById(R.id.rl_end_root);
        mRlEndCardParent = findViewById(R.id.rl_end_card_parent);
        mFinishedAdsView = findViewById(R.id.ll_ads_ending_card_root_view);
        if (mFinishedAdsView != null) {
            mFinishedAdsView.setTag(7);
        }
        mAdsUserIcon = findViewById(R.id.iv_ad_user_round_icon);
        mAdsAuthor = findViewById(R.id.tv_thrid_ad_author);
        mIvTopMask = findViewById(R.id.iv_top_mask);
        mAdsTittle = findViewById(R.id.tv_thrid_ad_title);
        mLlReplayLayout = findViewById(R.id.ll_ad_replay_layout);
        mAdsReplay = findViewById(R.id.tv_thrid_ad_replay);
        mAdDownLoadLayout = findViewById(R.id.common_downloader_layout);
        mAdDownLoadButton = findViewById(R.id.btn_thrid_ad_down);
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.setTag(8);
            mAdDownLoadButton.setTypeface(FontTypeFaceUtils.getTypeface(75, 0));
        }
        mUserRelativeLayout = findViewById(R.id.rl_info_container);
        mAutoSlideTips = findViewById(R.id.ll_countdown_time_layout);
        mCountDownTimeTv = findViewById(R.id.tv_countdown_time);
        mPicBottomBg = findViewById(R.id.origin_pic_bottom_bg);

        NightModeUtils.resetNightMode(mAdDownLoadButton);
        NightModeUtils.resetNightMode(mPicBottomBg);
        NightModeUtils.resetNightMode(mRlEndCardParent);

        mCloseIv = findViewById(R.id.iv_end_card_close);
        mOriginGroundPicRl = findViewById(R.id.rl_origin_pic_layout);
        mHeadFigureAreaIv = findViewById(R.id.origin_pic);
        mEmptyView = findViewById(R.id.empty_view);

        // mode is true when platform mode five is active or night mode is off, so the six-elements
        // helper receives true as its last argument only when night mode is on outside mode five.
        boolean mode = PlatformMode.isModeFive() || !NightModeUtils.isNightModeOn();
        SixElementsHelper.populateSixElements(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, !mode);
        // Runs after all the lookups so every view it resizes has already been found.
        initDisplayView();
    }

    @Override
    public boolean isThirdAd() {
        return mIsThird;
    }

    /**
     * Also fires when an ancestor's visibility changes. On becoming visible, the card background
     * is refreshed for the current theme, and the button text becomes the coupon string when
     * CouponManager allows it.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            updateCardBg(mDarkMode);
            if (null != mAdDownLoadButton
                    && CouponManager.getInstance().canShowCoupon(mAdsItem, mImmersiveListener)) {
                mAdDownLoadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_ending_card_get_coupon));
            }
        }
    }

    @Override
    public void pauseEndCardCountDown() {
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
        }
    }

    @Override
    public void playExitAnim(ExitAnimationCallback callback) {
        float translationY = 0f;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mRlEndCardParent, "translationY",
                translationY, mRlEndCardParent.getMeasuredHeight());
        animator1.setDuration(200);
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }
        });
        animator1.start();
    }

    @Override
    public void reStartEndCardCountDown() {
        startEndCardCountDown((int) mCountDown);
    }

    /**
     * Overridable hook that binds the ad item to the button with the ending-card area string.
     */
    protected void setAdDownloadBtnData(AdDownLoadButton adDownLoadButton) {
        if (adDownLoadButton != null) {
            adDownLoadButton.setData(mAdsItem, "ad_view_area_ending_card");
        }
    }

    /**
     * The normal close icon is used over the header picture and the grey one when there is no
     * picture, as chosen by iniOriginGroundPic.
     */
    public void setCloseIconDrawable(boolean hasDrawable) {
        if (hasDrawable) {
            if (mCloseIv != null) {
                mCloseIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kxk_ad_render_card_close_icon));
            }
        } else {
            if (mCloseIv != null) {
                mCloseIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kxk_ad_render_card_grey_close_icon));
            }
        }
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        mDarkMode = darkMode;

        // The six-elements helper receives the inverse of darkMode.
        SixElementsHelper.applyThemeColors(findViewById(R.id.six_elements_layout), !darkMode);
        updateCardBg(mDarkMode);

        if (darkMode) {
            if (mAdsAuthor != null) {
                mAdsAuthor.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white1));
            }

            if (mAdsTittle != null) {
                mAdsTittle.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white2));
            }

            if (mAdsReplay != null) {
                mAdsReplay.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_card_replay_dark_color));
            }

            if (mPicBottomBg != null) {
                mPicBottomBg.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kxk_ad_render_origin_pic_bottom_drak_bg));
            }

            if (mAdsUserIcon != null) {
                if (!mLoadIconSuccess) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color2));
                    int radius = DelegatingCornerProvider.getInstance().
                            scaleDimension(3);
                    shape.setCornerRadius(radius);
                    shape.setStroke(ResourceUtils.dpToPx(1), ResourceUtils.getColor(R.color.kxk_ad_render_icon_stroke_color));
                    mAdsUserIcon.setBackground(shape);
                } else {
                    mAdsUserIcon.setBackgroundColor(0);
                }
            }

        } else {
            if (mAdsAuthor != null) {
                mAdsAuthor.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_black4));
            }

            if (mAdsTittle != null) {
                mAdsTittle.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_card_subtitle_color));
            }

            if (mAdsReplay != null) {
                mAdsReplay.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_card_replay_color));
            }

            if (mPicBottomBg != null) {
                mPicBottomBg.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kxk_ad_render_origin_pic_bottom_bg));
            }

            if (mAdsUserIcon != null) {
                if (!mLoadIconSuccess) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color1));
                    int radius = DelegatingCornerProvider.getInstance().
                            scaleDimension(3);
                    shape.setCornerRadius(radius);
                    shape.setStroke(ResourceUtils.dpToPx(1), ResourceUtils.getColor(R.color.kxk_ad_render_common_black2));
                    mAdsUserIcon.setBackground(shape);
                } else {
                    mAdsUserIcon.setBackgroundColor(0);
                }
            }
        }

        // Applied in both themes; this radius replaces the 12dp one set when the avatar loaded.
        if (null != mAdsUserIcon) {
            mAdsUserIcon.setBorderColor(getDefaultIconBorderColor());
            int radius = DelegatingCornerProvider.getInstance().
                    scaleDimension(3);
            mAdsUserIcon.setRadius(radius);
        }
    }

    @Override
    public void setDownloadButtonText() {
    }

    /**
     * Both variants share the side margins and a bottom margin of 0; only the top margin differs
     * between the picture and no-picture layouts. A null params object is ignored.
     */
    public void setUserLayoutParams(boolean hasDrawable, RelativeLayout.LayoutParams layoutParams) {
        if (layoutParams == null) {
            return;
        }

        if (hasDrawable) {
            layoutParams.setMargins(
                    ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_info_container_margin_start_end),
                    ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_info_container_margin_top),
                    ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_info_container_margin_start_end), 0
            );
        } else {
            layoutParams.setMargins(
                    ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_info_container_margin_start_end),
                    ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_info_container_margin_top_no_pic),
                    ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ending_card_info_container_margin_start_end), 0
            );
        }
    }

    @Override
    public void startEndCardCountDown(int seconds) {
        mCountDown = seconds;
        if (seconds > 0) {
            ViewUtils2.setViewVisibility(mAutoSlideTips, View.VISIBLE);
            String countdownTimeText = ResourceUtils.getFormattedString(R.string.kxk_ad_render_card_auto_play_next_works, seconds);
            if (mCountDownTimeTv != null) {
                mCountDownTimeTv.setText(countdownTimeText);
            }
            mCustomCountDownTimer = new CountDownTimer2(seconds * 1000, 1000, mTimerListener);
            mCustomCountDownTimer.start();
            ViewUtils2.setViewVisibility(mAutoSlideTips, View.VISIBLE);
        } else {
            ViewUtils2.setViewVisibility(mAutoSlideTips, View.GONE);
        }
    }

    @Override
    public void startEndCardEnterAnimation() {
        if (mRlEndCardParent == null) {
            return;
        }

        if (mRootView != null) {
            // The root background is cleared so the dim colour appears only after the slide-up
            // finishes.
            mRootView.setBackground(null);
        }
        mRlEndCardParent.setVisibility(View.GONE);

        // Cancelling a running animator fires onAnimationCancel and then onAnimationEnd. The
        // mCanceled flag stops that end callback from starting the second stage, and
        // onAnimationStart clears the flag for the new run.
        if (mEntryAnimator1 != null && mEntryAnimator1.isRunning()) {
            mEntryAnimator1.cancel();
        }

        if (mEntryAnimator1 == null) {
            // The start value is the height measured when the animator is created; later calls
            // reuse this animator and do not re-measure.
            mEntryAnimator1 = ObjectAnimator.ofFloat(mRlEndCardParent, "translationY",
                    mRlEndCardParent.getMeasuredHeight(), -36.0f);
            mEntryAnimator1.setInterpolator(mInterpolator1);
            mEntryAnimator1.setDuration(300);
            mEntryAnimator1.addListener(new AnimatorListenerAdapter() {
                private boolean mCanceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mCanceled) {
                        return;
                    }
                    mRootView.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ending_card_bg_color_3000));
                    playEndCardEnterAnimation();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mCanceled = false;
                    mRlEndCardParent.setVisibility(View.VISIBLE);
                }
            });
        }
        mEntryAnimator1.setStartDelay(100);
        mEntryAnimator1.start();
    }

    /**
     * 按钮颜色
     */
    public void updateBtnColor() {
        if (mAdDownLoadButton == null) {
            return;
        }
        // default 底通按钮颜色
        NoOpConfig noOpConfig = NoOpConfig.getInstance();
        // The converted primary colour is computed up front but used only when the config reports
        // support.
        int defaultPrimaryColor = ResourceUtils.getColor(R.color.kxk_ad_render_primary_03);
        int convertedButtonColor = noOpConfig.getConvertedValue(defaultPrimaryColor);

        // Colour sources, in order: the config's converted primary colour when supported, then the
        // ad's bottomButtonRgb, then the resource defaults.
        if (noOpConfig.isSupported()) {
            mAdDownLoadButton.setBackgroundColor(convertedButtonColor);
            mAdDownLoadButton.setBackgroundSecondColor(convertedButtonColor);
            // The third colour keeps the hue but scales alpha to 40%: an opaque colour with alpha
            // 255 becomes alpha 102.
            mAdDownLoadButton.setBackgroundThirdAlphaColor(ColorUtils2.withAlpha(convertedButtonColor, (int) (android.graphics.Color.alpha(convertedButtonColor) * 0.4f)));
            mAdDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        } else {
            if (mAdsItem != null && mAdsItem.appInfo != null) {
                String bottomButtonRgb = mAdsItem.appInfo.bottomButtonRgb;
                // Each parse falls back to a resource colour if the string cannot be parsed, and
                // the return skips the resource defaults below.
                if (!TextUtils.isEmpty(bottomButtonRgb)) {
                    int defaultBottomButtonColor = ColorUtils2.parseColorOrDefault(
                            bottomButtonRgb,
                            ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                    mAdDownLoadButton.setBackgroundColor(
                            ColorUtils2.parseColorOrDefault(
                                    bottomButtonRgb,
                                    ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)
                            ));
                    mAdDownLoadButton.setBackgroundSecondColor(
                            ColorUtils2.parseColorOrDefault(
                                    bottomButtonRgb,
                                    ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)
                            ));
                    mAdDownLoadButton.setBackgroundThirdAlphaColor(
                            ColorUtils2.withAlpha(defaultBottomButtonColor, (int) (android.graphics.Color.alpha(defaultBottomButtonColor) * 0.4f)));

                    mAdDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownLoadButton.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownLoadButton.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    mAdDownLoadButton.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                    return;
                }
            }

            // Reached when the config is unsupported and there is no appInfo or no button colour;
            // this branch sets a fixed third colour instead of an alpha-scaled one.
            mAdDownLoadButton.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
            mAdDownLoadButton.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
            mAdDownLoadButton.setBackgroundThirdColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));

            mAdDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        }
    }

    /**
     * Picks the dark or light flow background for the card container. mFinishedAdsView is used
     * without a null check, so it must have been found in the layout.
     */
    protected void updateCardBg(boolean isDark) {
        Drawable drawable;
        if (isDark) {
            drawable = ResourceUtils.getDrawable(R.drawable.kxk_ad_render_immersive_ads_flow_drak_bg);
        } else {
            drawable = ResourceUtils.getDrawable(R.drawable.kxk_ad_render_immersive_ads_flow_bg);
        }
        mFinishedAdsView.setBackground(drawable);
    }

    /**
     * Each tick shows the current mCountDown and then decrements it, clamped at 1 so the shown
     * number stays at 1 or more. Starting at 3, successive ticks display 3, 2, 1, and then 1
     * again.
     */
    CountDownTimer2.CountDownListener mTimerListener = new CountDownTimer2.CountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            String formatString = ResourceUtils.getFormattedString(R.string.kxk_ad_render_card_auto_play_next_works, mCountDown);
            if (mCountDownTimeTv != null) {
                mCountDownTimeTv.setText(formatString);
            }
            mCountDown--;
            if (mCountDown < 1) {
                mCountDown = 1;
            }
        }

        @Override
        public void onFinish() {
            String formatString = ResourceUtils.getFormattedString(R.string.kxk_ad_render_card_auto_play_next_works, mCountDown);
            if (mCountDownTimeTv != null) {
                mCountDownTimeTv.setText(formatString);
            }
            if (mImmersiveListener != null) {
                try {
                    mImmersiveListener.onDismiss(UgcSdkUnifyAdUtils.DismissReason.COUNT_FINISH);
                    ViewUtils2.setViewVisibility(mAutoSlideTips, View.GONE);
                } catch (Throwable e) {
                    VideoLog.warn(TAG, "mCountDownRunnable run run onAdDismiss " + e.getMessage());
                }
            }
        }
    };
}
