/*
 * A follow/unfollow button for an uploader that can take one of several layouts, picked by an
 * integer mode read from XML attributes or passed to setMode. The mode decides which inflated
 * section updateView shows. updateContent then draws that section from mInterested and turns the
 * click handler on or off. A tap checks the network and then the login state: a logged-in user
 * goes through handleInterest to ControlInterest follow/unfollow, while a logged-out user is sent
 * to login with a callback that replays the tap on success. Results come back as UpInterestEvent
 * on the main thread through EventBus, which is registered only while attached. A matching upId
 * either refreshes the view or goes through setInterested, which plays a mode-specific animation
 * before the final updateContent.
 */
package com.quadedor.vv.online.interest.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.online.R;
import com.quadedor.vv.online.UgcResourceConfig;
import com.quadedor.vv.online.interest.ControlInterest;
import com.quadedor.vv.online.interest.InterestUpData;

import anim.SimpleAnimatorListener;
import com.vivo.base_library.AppContextHolder;
import account.DetailPreloader;
import account.LoginFailure;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.online.interest.event.UpInterestEvent;
import log.Logger;
import report.StatisticsReporter;

import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class UgcInterestView extends CommonInterestView {
    /**
     * Default mode when the XML attribute is absent; it is not part of InterestMode, so it falls
     * to the default branches, and updateView then hides the whole container.
     */
    public static final int INTEREST_MODE_INVITE = -1;
    public static final int INTEREST_MODE_FEEDS_NORMAL = 201;
    public static final int INTEREST_MODE_SHORT_VIDEO_DETAIL = 202;
    public static final int INTEREST_MODE_SMALL_VIDEO_DETAIL = 203;
    public static final int INTEREST_MODE_UP_LIST = 204;
    public static final int INTEREST_MODE_FULL_SCREEN_PLAY = 205;
    public static final int INTEREST_MODE_CUSTOMIZE_IMAGE_MODE = 206;//用户定制图片
    public static final int INTEREST_MODE_UGC_VIDEO = 207;
    public static final int INTEREST_MODE_SMALL_VIDEO_DETAIL_SLIDE = 208;
    private static final String TAG = "InterestView";
    public static final String UPLOADER = "1";
    /**
     * Root of the inflated layout; it is the only click target, and its visibility is forced on by
     * setMode and animShortFeeds.
     */
    public FrameLayout mContentLayout;
    /**
     * Not-interested icon for INTEREST_MODE_CUSTOMIZE_IMAGE_MODE, replaceable through
     * setCutomizeUninterestedImgId before the next updateContent.
     */
    private int mCutomizeUninterestedImgId = R.drawable.short_video_detail_interest_normal;

    public interface ViewClickListener {
    }
    public interface FollowIconClickListener {
    }
    public interface FollowAnimListener {
    }
    private ViewClickListener mViewClickListener;
    private FollowIconClickListener mFollowIconClick;
    private FollowAnimListener mFollowAnimListener;

    /**
     * Created at most once by initAccountListener; removed again by its own success, cancel,
     * logout and error callbacks, and in onDetachedFromWindow.
     */
    private DetailPreloader.LoginCallback mAccountListener;
    /**
     * Uploader bound through setUpData; its upId filters incoming UpInterestEvents, and while it
     * is null every event is ignored.
     */
    private InterestUpData mUpData;

    //短视频、小视频feeds
    private LinearLayout mShortFeedsLayout;
    private ProgressBar mProgressBar;
    private TextView mFeedNormalTv;

    //短视频详情页
    private RelativeLayout mShortVideoDetailLayout;
    private ImageView mShortVideoDetailInterestIv;
    private ImageView mShortVideoDetailArrowIv;
    //小视频详情页
    private RelativeLayout mSmallVideoDetailLayout;
    private LottieAnimationView mSmallVideoDetailInterestIv;
    //up列表页
    private ImageView mUpListInterestIv;
    //自定义状态图标
    private int mCutomizeInterestedImgId = R.drawable.short_video_detail_interested_normal;
    /**
     * Created lazily on the first tap, with this view passed as its second constructor argument.
     */
    private ControlInterest mControlInterest;
    /**
     * Stays -1 until the XML attribute or setMode supplies a mode.
     */
    private int mMode = -1;
    /**
     * Holds the current AnimatorSet of the short-video-detail or up-list animation; a running one
     * is canceled before a new one starts and on detach, and ended in setInterested when the state
     * already matches.
     */
    private AnimatorSet mAnimSet;
    /**
     * Color.WHITE works as a marker in feeds mode: while it holds, updateContent uses resource
     * colors for both states instead of this value.
     */
    private int mTextColor = Color.WHITE;
    private boolean mInterested = false;
    /**
     * Set in handleInterest and cleared only at the end of updateContent, so taps between sending
     * a request and the next refresh are dropped.
     */
    private boolean mClicked = false;
    /**
     * Only stored and read back through setModifyHeight and isModifyHeight.
     */
    private boolean mModifyEjectPosition = false;

    /**
     * Background resource ids for INTEREST_MODE_UGC_VIDEO, read from XML with 0 as the fallback;
     * updateContent passes them to getDrawable, so the one for the state being shown must be set.
     */
    private int mUgcInterestedImg;
    private int mUgcUnInterestedImg;
    /**
     * Stays 0 unless setUgcUnInterestedTextSize is called; 0 keeps the layout's text size.
     */
    private int mUgcUnInterestedTextSize;
    private String mUgcInterestedText;
    private String mUgcUnInterestedText;
    private TextView mUgcInterestView;

    @IntDef(value = {INTEREST_MODE_SHORT_VIDEO_DETAIL, INTEREST_MODE_SMALL_VIDEO_DETAIL, INTEREST_MODE_FEEDS_NORMAL,
            INTEREST_MODE_UP_LIST, INTEREST_MODE_FULL_SCREEN_PLAY, INTEREST_MODE_CUSTOMIZE_IMAGE_MODE, INTEREST_MODE_UGC_VIDEO, INTEREST_MODE_SMALL_VIDEO_DETAIL_SLIDE})
    public @interface InterestMode {

    }

    public UgcInterestView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Attributes must be read before init(), because init picks the Lottie asset and the visible
     * section from mMode; the TypedArray is recycled in finally even if reading throws.
     */
    public UgcInterestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.UgcInterestView);
            mMode = typedArray.getInteger(R.styleable.UgcInterestView_ugc_interest_view_mode, INTEREST_MODE_INVITE);
            mTextColor = typedArray.getColor(R.styleable.UgcInterestView_concern_text_color, Color.WHITE);
            mUgcInterestedImg = typedArray.getResourceId(R.styleable.UgcInterestView_interested_img_bg, 0);
            mUgcUnInterestedImg = typedArray.getResourceId(R.styleable.UgcInterestView_uninterested_img_bg, 0);
            mUgcInterestedText = typedArray.getString(R.styleable.UgcInterestView_interested_text);
            mUgcUnInterestedText = typedArray.getString(R.styleable.UgcInterestView_uninterested_text);
            Logger.d(TAG, "mMode = " + mMode);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        init();
    }

    /**
     * The container is made visible first because updateView's default case may have hidden it;
     * icons and the click handler are not redrawn here but wait for the next updateContent.
     */
    @Override
    public void setMode(@InterestMode int mode) {
        mMode = mode;
        mContentLayout.setVisibility(View.VISIBLE);
        updateView();
    }

    /**
     * Only stores the id; it is used when updateContent next runs in UGC mode.
     */
    public void setInterestedImg(int imgId) {
        mUgcInterestedImg = imgId;
    }

    /**
     * 初始化状态
     */
    private void init() {
        ViewUtils2.setup(this, 0);
        // Inflated without a parent, so the root's XML layout_ attributes are not applied; addView
        // attaches it with default parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ugc_layout_interest_view, null);
        mContentLayout = view.findViewById(R.id.interest_view_layout);

        mShortVideoDetailLayout = view.findViewById(R.id.short_video_detail_interest_layout);

        mShortFeedsLayout = view.findViewById(R.id.interest_short_feeds_layout);
        mProgressBar = view.findViewById(R.id.interest_short_video_progressbar);
        mFeedNormalTv = view.findViewById(R.id.interest_short_video_feeds_normal_tv);
        mShortVideoDetailInterestIv = view.findViewById(R.id.interest_short_video_detail_interested_iv);
        mShortVideoDetailArrowIv = view.findViewById(R.id.interest_short_video_detail_arrow_iv);

        mSmallVideoDetailLayout = view.findViewById(R.id.small_video_detail_interest_layout);
        mSmallVideoDetailInterestIv = view.findViewById(R.id.interest_small_video_detail_interested_iv);

        mUgcInterestView  = view.findViewById(R.id.ugc_interest_view);
        // The slide mode uses its own animation asset; this choice is made from the mode known at
        // construction, and animSmallVideoDetail picks again at play time, so a later setMode
        // still gets the right asset.
        String jsonUrl = mMode != INTEREST_MODE_SMALL_VIDEO_DETAIL_SLIDE
                ? UgcResourceConfig.getInstance().getInterestAnimation()
                : UgcResourceConfig.getInstance().getSlideInterestAnimation();
        mSmallVideoDetailInterestIv.setAnimation(jsonUrl);

        mUpListInterestIv = view.findViewById(R.id.interest_up_list_interest_iv);
        addView(view);
        // Shows only the current mode's section; with mode -1 the whole container is hidden.
        updateView();
    }

    public void setModifyHeight(boolean modifyHeight) {
        this.mModifyEjectPosition = modifyHeight;
    }

    public void setCutomizeInterestedImgId(int imgId) {
        mCutomizeInterestedImgId = imgId;
    }
    public void setCutomizeUninterestedImgId(int imgId) {
        mCutomizeUninterestedImgId = imgId;
    }
    private int getCutomizeInterestedImgId() {
        return mCutomizeInterestedImgId;
    }

    private int getCutomizeUninterestedImgId() {
        return mCutomizeUninterestedImgId;
    }
    /**
     * 修改定位
     * @param layoutParams 子view的父容器的参数
     */
    public void setUpListInterestLayout(FrameLayout.LayoutParams layoutParams, int paddingTopDown) {
        if (mUpListInterestIv != null) {
            mUpListInterestIv.setLayoutParams(layoutParams);
            mUpListInterestIv.setPadding(0, paddingTopDown, 0, paddingTopDown);
        }
    }

    /**
     * 绑定up主信息
     */
    @Override
    public void setUpData(InterestUpData upData) {
        mUpData = upData;
    }

    private void reportDataClick() {
        if (mUpData != null) {
            TextUtils.isEmpty(mUpData.contentId);
        }

    }

    /**
     * 设置状态
     *
     * @param interested true : 关注 ， false : 取消关注
     */
    @Override
    public void setInterested(boolean interested) {
        if (interested == mInterested) {
            if (mAnimSet != null && mAnimSet.isRunning()) {
                mAnimSet.end();
            }
            this.mInterested = interested;
            updateContent();
            return;
        }
        switch (mMode) {
            case INTEREST_MODE_FEEDS_NORMAL:
                animShortFeeds();
                break;
            case INTEREST_MODE_SHORT_VIDEO_DETAIL:
                if (!mInterested) {
                    animShortVideoDetail();
                } else {
                    this.mInterested = interested;
                    updateContent();
                }
                break;
            case INTEREST_MODE_SMALL_VIDEO_DETAIL:
            case INTEREST_MODE_SMALL_VIDEO_DETAIL_SLIDE:
                if (!mInterested) {
                    this.mInterested = interested;
                    animSmallVideoDetail();
                } else {
                    this.mInterested = interested;
                    updateContent();
                }
                break;
            case INTEREST_MODE_UP_LIST:
            case INTEREST_MODE_FULL_SCREEN_PLAY:
                animUpList();
                break;
            case INTEREST_MODE_CUSTOMIZE_IMAGE_MODE:
            case INTEREST_MODE_UGC_VIDEO:
                this.mInterested = interested;
                updateContent();
                break;
            default:
                updateContent();
                break;
        }
    }

    @Override
    public boolean getInterestedStatus() {
        return mInterested;
    }

    /**
     * The callback is built once and reused. Failure keeps it registered, while the other outcomes
     * remove it. On success, performClick replays the original tap so the follow request goes out
     * without a second tap.
     */
    private void initAccountListener() {
        if (mAccountListener != null) {
            return;
        }
        mAccountListener = new DetailPreloader.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                DetailPreloader.removeLoginCallback(this);
                StatisticsReporter.reportLoginSuccess("3");
                if (mContentLayout != null) {
                    mContentLayout.performClick();
                }
            }

            @Override
            public void onLoginCancel() {
                DetailPreloader.removeLoginCallback(this);
            }

            @Override
            public void onLogout() {
                DetailPreloader.removeLoginCallback(this);
            }

            @Override
            public void onLoginFailure(LoginFailure loginFailure) {
            }

            @Override
            public void onLoginError() {
                DetailPreloader.removeLoginCallback(this);
            }
        };
    }

    /**
     * Swaps the label for the progress bar, then posts updateContent 500 ms later through the
     * content layout's message queue.
     */
    public void animShortFeeds() {
        mContentLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mFeedNormalTv.setVisibility(View.GONE);
        mShortVideoDetailInterestIv.setVisibility(View.GONE);
        mSmallVideoDetailLayout.setVisibility(View.GONE);

        mContentLayout.postDelayed(this::updateContent, 500);
    }

    /**
     * Runs only in feeds mode; updateView resets the feeds section (which hides the bar), so the
     * bar is shown again after it.
     */
    public void startPlayProgressAnim() {
        if (mMode != INTEREST_MODE_FEEDS_NORMAL) {
            return;
        }
        updateView();
        mProgressBar.setVisibility(View.VISIBLE);
        mFeedNormalTv.setVisibility(View.GONE);
    }

    public void stopPlayProgressAnim() {
        if (mMode != INTEREST_MODE_FEEDS_NORMAL) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Plays three animators one after another on the same icon; the first swaps in the interested
     * drawable when it ends. At the end of the set the state becomes interested and alpha and
     * scale are reset, so the icon starts clean if it is shown again.
     */
    private void animShortVideoDetail() {
        if (mAnimSet != null && mAnimSet.isRunning()) {
            mAnimSet.cancel();
        }
        Animator animLike = AnimatorInflater.loadAnimator(getContext(), R.animator.video_short_video_detail_interest_anim);
        animLike.setTarget(mShortVideoDetailInterestIv);
        animLike.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mShortVideoDetailInterestIv.setImageResource(R.drawable.short_video_detail_interested_normal);
            }
        });

        Animator animDislike = AnimatorInflater.loadAnimator(getContext(), R.animator.video_short_video_detail_uninterested_anim);
        animDislike.setTarget(mShortVideoDetailInterestIv);

        Animator animDismiss = AnimatorInflater.loadAnimator(getContext(), R.animator.video_short_video_detail_uninterested_dismiss_anim);
        animDismiss.setTarget(mShortVideoDetailInterestIv);

        mAnimSet = new AnimatorSet();
        mAnimSet.playSequentially(animLike, animDislike, animDismiss);
        mAnimSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mInterested = true;
                updateContent();

                resetState();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                resetState();
            }
        });
        mAnimSet.start();
    }

    /**
     * Plays two animators in sequence on the up-list icon. When the second starts, the icon
     * switches to the drawable of the opposite of the current state, while mInterested flips only
     * at the end. For example, from false, the second phase shows the interested drawable, then
     * the state becomes true and updateContent draws that same drawable.
     */
    private void animUpList() {
        if (mAnimSet != null && mAnimSet.isRunning()) {
            mAnimSet.cancel();
        }
        Animator animLike = AnimatorInflater.loadAnimator(getContext(), R.animator.video_short_video_detail_interest_anim);
        animLike.setTarget(mUpListInterestIv);

        Animator animDislike = AnimatorInflater.loadAnimator(getContext(), R.animator.video_short_video_detail_uninterested_anim);
        animDislike.setTarget(mUpListInterestIv);
        animDislike.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mUpListInterestIv.setImageResource(!mInterested ? R.drawable.short_video_detail_interested_normal : R.drawable.short_video_detail_interest_normal);
            }
        });

        mAnimSet = new AnimatorSet();
        mAnimSet.playSequentially(animLike, animDislike);
        mAnimSet.addListener(new SimpleAnimatorListener() {
            // Needed because Animator.cancel() also delivers onAnimationEnd after
            // onAnimationCancel; without this flag a canceled animation would still flip
            // mInterested.
            private boolean mCanceled;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                mInterested = !mInterested;
                updateContent();

                resetState();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCanceled = true;
                resetState();
            }
        });
        mAnimSet.start();
    }

    /**
     * Restores the alpha and scale that the animator resources change, so a later animation or
     * static icon does not start from a shrunk or faded frame.
     */
    private void resetState() {
        Logger.d(TAG, "resetState , mMode = " + mMode + " , mInterested" + " : " + mInterested);
        switch (mMode) {
            case INTEREST_MODE_SHORT_VIDEO_DETAIL:
                mShortVideoDetailInterestIv.setAlpha(1f);
                mShortVideoDetailInterestIv.setScaleX(1f);
                mShortVideoDetailInterestIv.setScaleY(1f);
                break;
            case INTEREST_MODE_UP_LIST:
            case INTEREST_MODE_FULL_SCREEN_PLAY:
            case INTEREST_MODE_CUSTOMIZE_IMAGE_MODE:
                mUpListInterestIv.setScaleX(1f);
                mUpListInterestIv.setScaleY(1f);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the composition asynchronously from application assets and plays it only if it is not
     * already playing and the icon is visible. Clicks are turned off while it plays, and
     * mAnimatorListenerAdapter redraws at the end, which hides the icon since mInterested is
     * already true.
     */
    private void animSmallVideoDetail() {
        if (mSmallVideoDetailInterestIv != null) {
            String jsonUrl = mMode != INTEREST_MODE_SMALL_VIDEO_DETAIL_SLIDE
                    ? UgcResourceConfig.getInstance().getInterestAnimation()
                    : UgcResourceConfig.getInstance().getSlideInterestAnimation();
            LottieCompositionFactory.fromAsset(AppContextHolder.getApplication(), jsonUrl).addListener(value -> {
                mSmallVideoDetailInterestIv.setComposition(value);

                if (!mSmallVideoDetailInterestIv.isAnimating() && mSmallVideoDetailInterestIv.getVisibility() == View.VISIBLE) {
                    mSmallVideoDetailInterestIv.playAnimation();
                    forbidViewClickListener();
                }
            });
        }
    }

    /**
     * Leaves taps on the container doing nothing; initViewClickListener, called from
     * updateContent, is the only way back.
     */
    private void forbidViewClickListener() {
        mContentLayout.setOnClickListener(null);
        mContentLayout.setClickable(false);
    }

    /**
     * Kept as a single instance so that onDetachedFromWindow can remove exactly the listener that
     * initViewClickListener added.
     */
    AnimatorListenerAdapter mAnimatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            updateContent();
        }
    };

    /**
     * Applies a known state with no animation, then asks for layout and redraw, for example when a
     * list item is rebound to new data.
     */
    @Override
    public void bindInterestData(boolean interestedStatus) {
        Logger.d(TAG, "bindInterestData \uff0c" + " " +
                " mUpData : " + mUpData + " , interested : " + interestedStatus);
        this.mInterested = interestedStatus;
        updateContent();
        requestLayout();
        invalidate();
    }

    /**
     * updateView runs first so that only the right section is visible, then each mode draws its
     * state. Clearing mClicked at the end reopens taps after any refresh, including one caused by
     * a failed operation.
     */
    @Override
    public void updateContent() {
        updateView();
        switch (mMode) {
            case INTEREST_MODE_FEEDS_NORMAL:
                if (mFeedNormalTv != null) {
                    mProgressBar.setVisibility(View.GONE);
                    mFeedNormalTv.setVisibility(View.VISIBLE);

                    // With a custom color, that color is used only for the not-interested label;
                    // the interested label always uses the resource color.
                    if (mTextColor != Color.WHITE) {
                        mFeedNormalTv.setTextColor(mInterested ? ResourceUtils.getColor(R.color.short_video_feeds_uninterested_text_color) : mTextColor);
                    } else {
                        mFeedNormalTv.setTextColor(ResourceUtils.getColor(mInterested ? R.color.short_video_feeds_uninterested_text_color : R.color.short_video_list_interest_color));
                    }
                    mFeedNormalTv.setText(ResourceUtils.getString(mInterested ? R.string.interest : R.string.uninterested));
                }
                mFeedNormalTv.setText(ResourceUtils.getString(mInterested ? R.string.interest : R.string.uninterested));
                initViewClickListener();
                break;
            case INTEREST_MODE_SHORT_VIDEO_DETAIL:
                // Once followed, the detail layout shows only the arrow and taps are disabled;
                // unfollowing from here is not possible.
                if (mInterested) {
                    mShortVideoDetailArrowIv.setVisibility(View.VISIBLE);
                    mShortVideoDetailInterestIv.setVisibility(View.GONE);
                    forbidViewClickListener();
                } else {
                    initViewClickListener();
                    mShortVideoDetailArrowIv.setVisibility(View.GONE);
                    mShortVideoDetailInterestIv.setVisibility(View.VISIBLE);
                }
                break;
            case INTEREST_MODE_SMALL_VIDEO_DETAIL:
            case INTEREST_MODE_SMALL_VIDEO_DETAIL_SLIDE:
                if (mInterested) {
                    mSmallVideoDetailInterestIv.setVisibility(View.GONE);
                    forbidViewClickListener();
                } else {
                    mSmallVideoDetailInterestIv.setVisibility(View.VISIBLE);
                    mSmallVideoDetailInterestIv.cancelAnimation();
                    mSmallVideoDetailInterestIv.setProgress(0f);
                    initViewClickListener();
                }
                break;
            case INTEREST_MODE_UP_LIST:
                initViewClickListener();
                mUpListInterestIv.setImageResource(mInterested ? R.drawable.short_video_detail_interested_normal : R.drawable.short_video_detail_interest_normal);
                break;
            case INTEREST_MODE_FULL_SCREEN_PLAY:
                initViewClickListener();
                mUpListInterestIv.setImageResource(mInterested ? R.drawable.short_video_full_screen_play_interested_normal : R.drawable.short_video_detail_interest_normal);
                break;
            case INTEREST_MODE_CUSTOMIZE_IMAGE_MODE:
                initViewClickListener();
                mUpListInterestIv.setImageResource(mInterested ? getCutomizeInterestedImgId() : getCutomizeUninterestedImgId());
                break;
            case INTEREST_MODE_UGC_VIDEO:
                initViewClickListener();
                // Text and background come from the XML attributes or the UGC setters; the text
                // size, when set, is applied in both states.
                mUgcInterestView.setBackground(getResources().getDrawable(mInterested ? mUgcInterestedImg : mUgcUnInterestedImg));
                mUgcInterestView.setText(mInterested ?  mUgcInterestedText : mUgcUnInterestedText);
                if (mUgcUnInterestedTextSize != 0) {
                    mUgcInterestView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mUgcUnInterestedTextSize);
                }
                break;
        }
        mClicked = false;
    }

    /**
     * Controls visibility only; content and click handling are left to updateContent.
     */
    private void updateView() {
        switch (mMode) {
            case INTEREST_MODE_FEEDS_NORMAL:
                mShortFeedsLayout.setVisibility(View.VISIBLE);
                mShortVideoDetailLayout.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mUpListInterestIv.setVisibility(View.GONE);
                mUgcInterestView.setVisibility(View.GONE);
                break;
            case INTEREST_MODE_SHORT_VIDEO_DETAIL:
                mShortFeedsLayout.setVisibility(View.GONE);
                mShortVideoDetailLayout.setVisibility(View.VISIBLE);
                mSmallVideoDetailLayout.setVisibility(View.GONE);
                mUpListInterestIv.setVisibility(View.GONE);
                mUgcInterestView.setVisibility(View.GONE);
                break;
            case INTEREST_MODE_SMALL_VIDEO_DETAIL:
            case INTEREST_MODE_SMALL_VIDEO_DETAIL_SLIDE:
                mShortFeedsLayout.setVisibility(View.GONE);
                mShortVideoDetailLayout.setVisibility(View.GONE);
                mSmallVideoDetailLayout.setVisibility(View.VISIBLE);
                mUpListInterestIv.setVisibility(View.GONE);
                mUgcInterestView.setVisibility(View.GONE);
                break;
            case INTEREST_MODE_UP_LIST:
            case INTEREST_MODE_FULL_SCREEN_PLAY:
            case INTEREST_MODE_CUSTOMIZE_IMAGE_MODE:
                mShortFeedsLayout.setVisibility(View.GONE);
                mShortVideoDetailLayout.setVisibility(View.GONE);
                mSmallVideoDetailLayout.setVisibility(View.GONE);
                mUgcInterestView.setVisibility(View.GONE);
                mUpListInterestIv.setVisibility(View.VISIBLE);
                break;
            case INTEREST_MODE_UGC_VIDEO:
                mShortFeedsLayout.setVisibility(View.GONE);
                mShortVideoDetailLayout.setVisibility(View.GONE);
                mSmallVideoDetailLayout.setVisibility(View.GONE);
                mUpListInterestIv.setVisibility(View.GONE);
                mUgcInterestView.setVisibility(View.VISIBLE);
                break;
            default:
                // Unknown modes hide the whole container. setMode and feeds mode's animShortFeeds
                // set it back to VISIBLE.
                mContentLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each call installs a new listener that replaces the previous one. The tap path is network
     * check, then login check, then follow/unfollow or login.
     */
    private void initViewClickListener() {
        mContentLayout.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                super.onViewClick(v);

                //检测网络状态
                if (NetworkUtils.isNetworkUnavailable()) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.ugc_net_error));
                    return;
                }
                reportDataClick();
                if (DetailPreloader.isLoggedIn()) {
                    handleInterest(v, true);
                } else {
                    handleLogin();
                }
            }
        });
        if (mSmallVideoDetailInterestIv != null) {
            mSmallVideoDetailInterestIv.addAnimatorListener(mAnimatorListenerAdapter);
        }
    }

    /**
     * 点击关注,点击事件在ui线程
     */
    private void handleInterest(View v, boolean fromClick) {
        if (mClicked) {
            return;
        }
        mClicked = true;

        handleClickEvent(fromClick);
    }

    /**
     * 处理点击后的行为
     */
    private void handleClickEvent(boolean subscribe) {
        if (mControlInterest == null){
            mControlInterest = new ControlInterest(getContext(), this);
        }

        if (mInterested) {
            //已关注，则取消关注
            mControlInterest.unfollow(mUpData, subscribe);
        } else {
            mControlInterest.follow(mUpData, subscribe);
        }
    }

    /**
     * 处理登陆
     */
    private void handleLogin() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        initAccountListener();
        DetailPreloader.addLoginCallback(mAccountListener);
        DetailPreloader.login(activity, "uploader");
        StatisticsReporter.reportLoginStart("3");
    }

    /**
     * Checked first because EventBus throws when the same subscriber registers twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters events, stops animations and drops the login callback, so a later login success
     * cannot click a detached view; the callback is rebuilt lazily if login is needed again after
     * reattaching.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mAnimSet != null) {
            mAnimSet.cancel();
        }

        DetailPreloader.LoginCallback loginCallback = mAccountListener;
        if (loginCallback != null) {
            DetailPreloader.removeLoginCallback(loginCallback);
            mAccountListener = null;
        }

        if (mSmallVideoDetailInterestIv != null) {
            mSmallVideoDetailInterestIv.removeAnimatorListener(mAnimatorListenerAdapter);
        }
    }

    /**
     * Delivered on the main thread. Events for other uploaders, or received before any data is
     * bound, are ignored. In feeds mode the state changes only on success, and the label is
     * redrawn in both cases. In other modes a success goes through setInterested to animate, and a
     * failure only redraws. For example, a matching event with opSuccess false leaves mInterested
     * as it was and reopens taps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onInterestChanged(UpInterestEvent event) {
        String upId = event.upId;
        boolean interested = event.interested;
        boolean opSuccess = event.opSuccess;
        if (mUpData == null) {
            return;
        }
        // The bound data's upId must be non-null, since equals is called on it.
        if (mUpData.upId.equals(upId)) {
            Logger.d(TAG, "onInterestChanged ，mMode = " + mMode + " upId : " + mUpData.upId +
                    " , name : " + mUpData.name + " interested : from " + mInterested + " -> " + interested
                    + " , opSuccess = " + opSuccess);
            stopPlayProgressAnim();
            if (mMode == INTEREST_MODE_FEEDS_NORMAL) {
                if (opSuccess) {
                    mInterested = interested;
                }
                updateContent();
            } else {
                if (opSuccess) {
                    // 更新显示
                    setInterested(interested);
                } else {
                    updateContent();
                }
            }
        }
    }

    public void setFollowIconClick(FollowIconClickListener listener) {
        mFollowIconClick = listener;
    }

    public void setFollowAnimListener(FollowAnimListener refreshLaterListDateSrc) {
        mFollowAnimListener = refreshLaterListDateSrc;
    }

    public void setViewClickListener(ViewClickListener listener) {
        this.mViewClickListener = listener;
    }

    /**
     * Redraws at once; passing Color.WHITE brings back the resource colors in feeds mode.
     */
    public void setInterestTextColor(int color) {
        mTextColor = color;
        updateContent();
    }

    public boolean isModifyHeight() {
        return mModifyEjectPosition;
    }

    /**
     * These UGC setters only store values, which appear on the next updateContent.
     */
    public void setUgcInterestedText(String mUgcInterestedText) {
        this.mUgcInterestedText = mUgcInterestedText;
    }

    public void setUgcUnInterestedText(String mUgcUnInterestedText) {
        this.mUgcUnInterestedText = mUgcUnInterestedText;
    }

    public void setUgcUnInterestedTextSize(int mUgcUnInterestedTextSize) {
        this.mUgcUnInterestedTextSize = mUgcUnInterestedTextSize;
    }
}
