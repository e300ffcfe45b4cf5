/*
 * Shows a collect/uncollect button for one aggregation and keeps it in step with collection
 * changes that arrive over EventBus. The constructor reads the view_mode attribute, inflates the
 * matching layout and sends clicks to onViewClick. A logged-in click goes to the
 * CollectionClickListener; otherwise login starts. Callers supply the texts through createView and
 * the bound id through setData or setVideo. onCollectChanged matches incoming events against that
 * id, updates mCollected, notifies the listener and hides the button once it is collected. The
 * view subscribes while attached to a window and unsubscribes when detached.
 */
package com.quadedor.vv.online.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.account.AccountFacade;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.online.R;
import com.quadedor.vv.online.storage.OnlineVideo;

import event.CollectChangedEvent;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

import log.Logger;

import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.report.inhouse.login.LoginReportHelper;

public class UgcCollectionButton extends FrameLayout {

    private static final String TAG = "UgcCollectionButton";
    /**
     * Compared against CollectChangedEvent.status: 1 means collected, and any other value is
     * handled as not collected.
     */
    public static final int BUTTON_STATUS_COLLECT = 1;
    public static final int BUTTON_STATUS_UNCOLLECT = 0;
    public static final String ISTORE_STATUS = "IsStore";

    /**
     * Values of the view_mode attribute; only SLIDE_BOTTOM selects a different layout in
     * getLayoutId, and any other value gets the default layout.
     */
    public static final int MODE_NORMAL = 2001;
    public static final int SLIDE_BOTTOM = 2002;

    public static final int ANIMATION_NORMAL = 2003;
    public static final int ANIMATION_SLIDE = 2004;

    /**
     * Set from the XML attributes before inflation, because getLayoutId reads it to pick the
     * layout.
     */
    protected int mMode;

    private OnlineVideo mVideo;

    private Context mContext;
    private ViewGroup mCollectionBg;
    private ImageView mIvCollectionIcon;
    private TextView mTvCollectionText;
    /**
     * Null when the inflated layout has no aggregation_collect_anim_btn view, so every use is
     * null-checked.
     */
    protected LottieAnimationView mCollectBtn;
    protected boolean mHasAnimClick;
    /**
     * Tag for where this button collects from; a collect event carrying the same tag is ignored in
     * onCollectChanged.
     */
    private String mCollectFrom;

    private String mCancelText;
    private String mConFirmText;

    private CollectionClickListener mUserClickCollection;
    private String mAggregationId;
    /**
     * Last known collected state, set by setData and by matching events, and read through
     * isCollected.
     */
    private boolean mCollected;

    public UgcCollectionButton(Context context) {
        this(context, null);
    }

    public UgcCollectionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcCollectionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public UgcCollectionButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray typedArray = null;
        try {
            // The TypedArray is recycled in finally, so it is released even if reading the
            // attribute throws.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.UgcCollectionButton);
            mMode = typedArray.getInteger(R.styleable.UgcCollectionButton_view_mode, MODE_NORMAL);
            Logger.debug(TAG, "mMode = " + mMode);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        mContext = context;
        // getLayoutId is called here from the constructor, so a subclass override runs before the
        // subclass's own fields are initialised and must not depend on them.
        View.inflate(context, getLayoutId(), this);
        setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                onViewClick();
            }
        });
        // Must run after inflation, since it looks up the child views the layout has just added.
        iniView();
    }

    private void iniView() {
        mIvCollectionIcon = findViewById(R.id.iv_collection_icon);
        mTvCollectionText = findViewById(R.id.tv_collection_text);
        mCollectionBg = findViewById(R.id.collection_bg);

        ViewUtils2.applyViewStyle(mCollectionBg);
        mCollectBtn = findViewById(R.id.aggregation_collect_anim_btn);
        if (mCollectBtn != null) {
            // The animation view is visible only while it plays and becomes GONE when it ends;
            // cancel and repeat leave its visibility unchanged.
            mCollectBtn.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mCollectBtn.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mCollectBtn.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * When the user is already logged in, a click goes to the collection listener. When logged out, it registers
     * a one-shot callback that removes itself on every outcome, so repeated clicks never stack
     * listeners past the first result.
     */
    private void onViewClick() {
        // Logged in: the click only goes to the listener, if one is set, and nothing happens when
        // none is set.
        if (AccountFacade.isLoggedIn()) {
            if (mUserClickCollection != null) {
                mUserClickCollection.onCollect();
            }
            return;
        }
        // Logged out: the listener is registered before login starts, so it is in place when the
        // result arrives. A successful login only reports and unregisters; the original click is
        // not replayed, so the user taps again to collect.
        AccountFacade.addAccountListener(new AccountFacade.AccountListener() {
            @Override
            public void onInfoUpdated() {
                AccountFacade.removeAccountListener(this);
            }

            @Override
            public void onLoginSuccess() {
                LoginReportHelper.reportLoginSingleEvent("7");
                AccountFacade.removeAccountListener(this);
            }

            @Override
            public void onLoginCancel() {
                AccountFacade.removeAccountListener(this);
            }

            @Override
            public void onLogout() {
                AccountFacade.removeAccountListener(this);
            }
        });
        // mContext is cast to Activity, so this button must be created with an Activity context
        // for a logged-out click to work.
        AccountFacade.login((Activity) mContext, "ugc_video_collect_btn");
        LoginReportHelper.reportLoginSource("7");
    }

    public void initHintText(boolean isCollected) {
        initHintText(isCollected, false);
    }

    /**
     * The text and the icon are updated independently. If both the background container and the
     * icon are present, the container gets the collected or uncollected background. If the
     * container is missing and changeBackGround is true, that background goes on this view itself.
     * Otherwise only the icon changes. For example, initHintText(true, true) on a layout with no
     * collection_bg gives this view the collected background and the collected icon.
     */
    public void initHintText(boolean isCollected, boolean changeBackGround) {
        if (mTvCollectionText != null) {
            mTvCollectionText.setText(isCollected ? mCancelText : mConFirmText);
        }
        if (mCollectionBg != null && mIvCollectionIcon != null) {
            mCollectionBg.setBackground(ResourceUtils.getDrawable(isCollected ? R.drawable.aggregation_collection_new_bg
                    : R.drawable.vv_base_shape_go_rec_see_bg));
            mIvCollectionIcon.setBackground(ResourceUtils.getDrawable(isCollected ? R.drawable.icon_collection
                    : R.drawable.vv_base_icon_new_uncollection));
        } else if (changeBackGround && mIvCollectionIcon != null) {
            setBackground(ResourceUtils.getDrawable(isCollected ? R.drawable.aggregation_collection_new_bg
                    : R.drawable.vv_base_shape_go_rec_see_bg));
            mIvCollectionIcon.setBackground(ResourceUtils.getDrawable(isCollected ? R.drawable.icon_collection
                    : R.drawable.vv_base_icon_new_uncollection));
        } else if (mIvCollectionIcon != null) {
            mIvCollectionIcon.setBackground(ResourceUtils.getDrawable(isCollected ? R.drawable.icon_collection
                    : R.drawable.vv_base_icon_new_uncollection));
        }
    }

    /**
     * Stores the texts first because initHintText picks between them; it refreshes the display but
     * leaves mCollected unchanged.
     */
    public void createView(boolean collected, String confirmText, String cancelText, CollectionClickListener collectionClickListener) {
        mConFirmText = confirmText;
        mCancelText = cancelText;
        initHintText(collected);
    }

    protected int getLayoutId() {
        if (mMode == SLIDE_BOTTOM) {
            return R.layout.ugc_collection_slide_bottom_layout;
        } else {
            return R.layout.ugc_collection_layout;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because EventBus rejects registering the same subscriber twice, and a view can
        // be attached again during its lifetime.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where the view changes below have to
     * happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChanged(CollectChangedEvent event) {
        String uid = event.aggregationId;
        int status = event.status;
        // A collect event tagged with this button's own source is skipped; uncollect events are
        // handled even when the tag matches.
        if (mCollectFrom != null && status == 1 && mCollectFrom.equals(event.tag)) {
            Logger.debug(TAG, "onCollectChanged self return, " + uid + " from " + mCollectFrom);
            return;
        }
        // The video's aggregation id takes precedence over one set through setData; if neither is
        // set, the event is only logged.
        String boundId = mVideo != null ? mVideo.aggregationId : mAggregationId;
        if (boundId != null) {
            Logger.info(TAG, "onCollectChanged event " + uid + " current aggregation " + boundId + " from " + mCollectFrom);
            if (boundId.equals(uid)) {
                mCollected = status == BUTTON_STATUS_COLLECT;
                if (mUserClickCollection != null) {
                    mUserClickCollection.onCollectedStateChanged();
                }
                // Collected: the whole button is hidden. Otherwise the animation is stopped and
                // rewound to its first frame, and the button is shown again, ready for a fresh
                // click animation.
                if (status == BUTTON_STATUS_COLLECT) {
                    setVisibility(View.GONE);
                } else {
                    if (mCollectBtn != null) {
                        mCollectBtn.cancelAnimation();
                        mCollectBtn.setProgress(0.0f);
                        mCollectBtn.setVisibility(View.VISIBLE);
                    }
                    mHasAnimClick = false;
                    setVisibility(View.VISIBLE);
                }
            }
        } else {
            Logger.debug(TAG, "onCollectChanged mVideo is null, " + uid + " from " + mCollectFrom);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops a detached view from receiving events and drops EventBus's
        // reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setCollectFrom(String mCollectFrom) {
        this.mCollectFrom = mCollectFrom;
    }

    public String getmCollectFrom() {
        return mCollectFrom;
    }

    public void setUserClickCollection(CollectionClickListener collectionClickListener) {
        mUserClickCollection = collectionClickListener;
    }

    /** Binds the button to an aggregation (without a video) and shows its collected state. */
    public void setData(String aggregationId, boolean collected) {
        // Does not clear mVideo, so a video set earlier still decides which aggregation the events
        // are matched against.
        mAggregationId = aggregationId;
        mCollected = collected;
        initHintText(collected);
    }

    public boolean isCollected() {
        return mCollected;
    }

    /** Stops the collect animation and lets the next click animate again. */
    public void cancelAnim() {
        if (mCollectBtn != null) {
            mCollectBtn.cancelAnimation();
        }
        mHasAnimClick = false;
    }

    /** Sets the Lottie asset the collect animation plays; layouts without the view ignore it. */
    public void setAnimJson(String animJson) {
        if (mCollectBtn != null && animJson != null) {
            mCollectBtn.setAnimation(animJson);
        }
    }

    /** Told of a click by a logged-in user, and of the bound aggregation's collected state changing. */
    public interface CollectionClickListener {
        void onCollect();

        void onCollectedStateChanged();
    }

    /**
     * Only changes which id onCollectChanged matches; the displayed state is not refreshed here.
     */
    public void setVideo(OnlineVideo video) {
        mVideo = video;
    }

}
