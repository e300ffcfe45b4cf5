/*
 * A follow button for one uploader, drawn in a display mode read from XML or setMode: a text
 * button, a custom image, a Lottie animation, or text that hides once followed. A click checks the
 * network and login state, then asks a lazily made InterestHandler to follow or unfollow. When
 * logged out, it registers a LoginCallback and opens the account page instead. A click never flips
 * the state itself: the view waits for an UpInterestEvent from EventBus, which it receives only
 * while attached to a window, and applies it through setInterested and refreshView.
 * clickInProgress drops repeat clicks from the request until the next refreshView, and events are
 * ignored until setUpData supplies the uploader.
 */
package com.quadedor.vv.online.interest.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.UgcCommonTextView;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.OnlineNavigator;
import com.quadedor.vv.online.interest.InterestUpData;
import com.quadedor.vv.online.interest.InterestHandler;
import com.quadedor.vv.online.interest.event.UpInterestEvent;
import com.quadedor.vv.report.inhouse.login.LoginReportHelper;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonInterestView extends FrameLayout {

    private static final String TAG = "CommonInterestView";

    public interface ViewClickListener {
        void onViewClick(View view, InterestUpData upData);
    }

    public interface FollowStateChangeListener {
    }

    public interface FollowAnimListener {
        void onFollowAnimEnd();
    }

    public interface FollowIconClickListener {
        void onFollowIconClick();
    }

    /**
     * Modes 3 (animation), 4 (image refreshed only by events) and 5 (text that hides once
     * followed) are also handled. Any other value, including the -1 default, hides the inner
     * container.
     */
    private int mode = -1;  //display mode: 1:normal mode  2:customize icon mode

    //properties for normal mode
    private int normalInterestedBg;      //background
    private int normalUninterestBg;      //background

    /**
     * Used only when clickFeedbackType is 1, as the press-highlight layer set up in
     * bindClickListener.
     */
    private int mantleInterestedBg; // Mantle layer background

    private String normalInterestedText; //text
    private String normalUninterestText; //text

    private int normalInterestedTextColor; //Text color
    private int normalUninterestTextColor; //Text color

    // properties for customize icon mode
    private int customInterestedImg;     //image
    private int customUninterestImg;     //image

    // animation file name
    private String animationFile;

    // Animation type
    private int animationType;

    // Click on the feedback method
    private int clickFeedbackType;

    //View Container
    public FrameLayout container;
    //Standard view
    private UgcCommonTextView normalView;
    //Icon-customized view
    private ImageView customImgView;
    //Icons for the follow animation
    private RelativeLayout animationLayout;
    /**
     * Used only in mode 3. loadAnimation gives it its file lazily.
     */
    private LottieAnimationView animationView;

    /**
     * Overlay that receives mantleInterestedBg and the press highlight when clickFeedbackType is
     * 1.
     */
    private View mantleView;

    /**
     * marked whether the animation component is initialized
     */
    private boolean animationInitialized;

    /**
     * Events whose upId differs from this uploader's, or that arrive while this is null, are
     * ignored in onInterestChanged.
     */
    public InterestUpData upData;
    // Specifies whether you have been followed
    public boolean interested = false;
    // Whether the last interest change was requested by this view
    private boolean selfTriggered = true;

    /**
     * Created on the first logged-in click and then reused. It is given this view.
     */
    private InterestHandler interestManager;
    /**
     * Added in bindClickListener and removed on detach. When the follow animation ends, it
     * notifies followAnimListener and then hides the whole view, so the mode 3 button disappears
     * after playing.
     */
    AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (followAnimListener != null) {
                followAnimListener.onFollowAnimEnd();
            }
            setVisibility(GONE);
        }
    };

    /**
     * Set when a follow or unfollow request goes out and cleared only at the end of refreshView,
     * so further clicks before the result event are dropped.
     */
    private boolean clickInProgress; // Indicates an event that is triggered by the user clicking the subscribe button

    // Text size of the normal view
    private int normalTextSize = 13;

    //Auto-zoom limit
    private int textSizeLimit = -1;

    private ViewClickListener viewClickListener;

    /**
     * Created once per view and added to AccountFacade on each logged-out click. Removed on
     * detach.
     */
    private AccountFacade.AccountListener loginCallback;

    private InterestHandler.AddInterestCallback addInterestCallback;
    private InterestHandler.DeleteInterestCallback deleteInterestCallback;
    private FollowAnimListener followAnimListener;
    private FollowStateChangeListener followStateChangeListener;
    private FollowIconClickListener followIconClickListener;

    /**
     * With null attrs every typed-array default applies: mode stays -1, so the container is hidden
     * until setMode picks a mode.
     */
    public CommonInterestView(@NonNull Context context) {
        this(context, null);
    }

    public CommonInterestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = null;
        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonInterestView);

            //Basic Properties
            mode = typedArray.getInteger(R.styleable.CommonInterestView_common_interest_view_mode, -1);

            //Normal-mode properties
            normalInterestedBg = typedArray.getResourceId(R.styleable.CommonInterestView_common_interest_normal_interested_bg, R.drawable.vv_online_interest_view_interested_bg);
            normalUninterestBg = typedArray.getResourceId(R.styleable.CommonInterestView_common_interest_normal_uninterest_bg, R.drawable.vv_base_interest_view_uninterest_bg);
            // Mantle layer background
            mantleInterestedBg = typedArray.getResourceId(R.styleable.CommonInterestView_common_interest_mantle_interested_bg, R.drawable.vv_base_button_mantle_shape);
            normalInterestedText = typedArray.getString(R.styleable.CommonInterestView_common_interest_normal_interested_text);
            normalUninterestText = typedArray.getString(R.styleable.CommonInterestView_common_interest_normal_uninterest_text);
            normalInterestedTextColor = typedArray.getResourceId(R.styleable.CommonInterestView_common_interest_normal_interested_text_color, R.color.interested_text_color);
            normalUninterestTextColor = typedArray.getResourceId(R.styleable.CommonInterestView_common_interest_normal_uninterest_text_color, R.color.kxk_sdk_lib_white);

            //Customize mode properties
            customInterestedImg = typedArray.getResourceId(R.styleable.CommonInterestView_common_interest_customize_interested_bg, 0);
            customUninterestImg = typedArray.getResourceId(R.styleable.CommonInterestView_common_interest_customize_uninterest_bg, 0);

            // animation file name
            animationFile = typedArray.getString(R.styleable.CommonInterestView_common_interest_animation_file);

            // Animation type
            animationType = typedArray.getInteger(R.styleable.CommonInterestView_common_interest_animation_type, 1);

            // Click on the feedback method
            clickFeedbackType = typedArray.getInteger(R.styleable.CommonInterestView_common_interest_click_feedback_type, 0);

            // Normal text size
            normalTextSize = typedArray.getInteger(R.styleable.CommonInterestView_common_interest_customize_text_size, 13);

            // restrict the auto-zoom rate
            textSizeLimit = typedArray.getInteger(R.styleable.CommonInterestView_common_interest_text_size_limit, 5);

            VideoLog.debug(TAG, "mMode = " + mode);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        NightModeUtils.setViewNightMode(this, 0);
        // Inflated without a parent, so the root's layout_ attributes are not applied before it is
        // added as a child below.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_interest_view, null);
        container = inflate.findViewById(R.id.common_interest_view_layout);
        normalView = inflate.findViewById(R.id.interest_normal_view);
        customImgView = inflate.findViewById(R.id.interest_custom_img_view);
        animationLayout = inflate.findViewById(R.id.interest_animation_layout);
        animationView = inflate.findViewById(R.id.interest_animation_view);
        mantleView = inflate.findViewById(R.id.interest_mantle_view);

        // Only a mode 3 set in XML loads the animation here. A mode set later through setMode gets
        // it lazily from refreshView.
        if (mode == 3) {
            loadAnimation();
        }

        this.addView(inflate);

        //Set View
        updateViewsByMode();
    }

    /**
     * Runs at most once per view, because the flag is set before any work. With no file attribute
     * it picks the slide icon when animationType is 2, otherwise the default interest icon (the
     * animationType default of 1 lands here). Both branches set the same accessibility
     * description. The file name is then handed to Lottie as an asset name.
     */
    private void loadAnimation() {
        if (animationInitialized) {
            return;
        }
        animationInitialized = true;
        if (TextUtils.isEmpty(animationFile)) {
            if (animationType == 2) {
                animationFile = OnlineNavigator.getInstance().getSlideIconJson();
                AccessibilityUtils.setContentDescriptionById(animationView, R.string.concern_icon_talk_back);
            } else {
                // default animation
                animationFile = OnlineNavigator.getInstance().getInterestIconJson();
                AccessibilityUtils.setContentDescriptionById(animationView, R.string.concern_icon_talk_back);
            }
        }
        animationView.setAnimation(animationFile);
    }

    /**
     * Changes only visibility; content and click binding are left to refreshView. In modes 3 and 5
     * the whole view goes GONE once followed. For example, mode 5 with interested true hides both
     * the text and the view itself.
     */
    private void updateViewsByMode() {
        container.setVisibility(VISIBLE);
        switch (mode) {
            case 1:
                setVisibility(VISIBLE);
                normalView.setVisibility(VISIBLE);
                customImgView.setVisibility(GONE);
                animationLayout.setVisibility(GONE);
                break;
            case 2: case 4:
                setVisibility(VISIBLE);
                normalView.setVisibility(GONE);
                customImgView.setVisibility(VISIBLE);
                animationLayout.setVisibility(GONE);
                break;
            case 3:
                setVisibility(interested ? GONE : VISIBLE);
                normalView.setVisibility(GONE);
                customImgView.setVisibility(GONE);
                animationLayout.setVisibility(interested ? GONE : VISIBLE);
                break;
            case 5:
                normalView.setVisibility(interested ? GONE : VISIBLE);
                customImgView.setVisibility(GONE);
                animationLayout.setVisibility(GONE);
                setVisibility(interested ? GONE : VISIBLE);
                break;
            default:
                setVisibility(VISIBLE);
                container.setVisibility(GONE);
                break;
        }
    }

    /**
     * Reapplies visibility, then draws the content for the current state and rebinds clicks. In
     * mode 1 with interested true, it uses normalInterestedBg, the interested text and the
     * interested text color. Ending by clearing clickInProgress is what lets the next click
     * through.
     */
    public void refreshView() {
        updateViewsByMode();
        switch (mode) {
            case 1:
                bindClickListener();
                Drawable normalBg = ResourceUtils.getDrawable(interested ? normalInterestedBg : normalUninterestBg);
                normalView.setBackground(normalBg);
                normalView.setText(interested ? normalInterestedText : normalUninterestText);
                int textColorId = interested ? normalInterestedTextColor : normalUninterestTextColor;
                normalView.setTextColor(ContextCompat.getColor(GlobalContext.get(), textColorId));
                normalView.setTextSizeLimitLevel(textSizeLimit);
                // A size of 0 or less keeps whatever size the layout already gave the text.
                if (normalTextSize > 0) {
                    normalView.setTextSize(normalTextSize);
                }
                break;
            case 2:
                bindClickListener();
                updateCustomImage();
                break;
            // Mode 4 does not redraw its image here; onInterestChanged does that after each event.
            case 4:
                bindClickListener();
                break;
            case 3:
                // Once followed, the animation is hidden and the container stops taking clicks.
                if (interested) {
                    animationView.setVisibility(GONE);
                    unbindClickListener();
                } else {
                    animationView.setVisibility(VISIBLE);
                    // Cancelling and resetting progress to 0 makes the unfollowed state show the
                    // first frame, not where a previous play stopped.
                    animationView.cancelAnimation();
                    //If: can't load animation due to no initialization, use default animation
                    loadAnimation();
                    animationView.setProgress(0f);
                    bindClickListener();
                }
                break;
            // Mode 5 keeps the unfollowed background and color in both states, and only the text
            // changes. The followed state is hidden by updateViewsByMode anyway.
            case 5:
                bindClickListener();
                //Background view
                normalView.setBackground(ResourceUtils.getDrawable(normalUninterestBg));
                //Text content
                normalView.setText(interested ? normalInterestedText : normalUninterestText);
                //Text color
                int textColorId1 = normalUninterestTextColor;
                normalView.setTextColor(ContextCompat.getColor(GlobalContext.get(), textColorId1));
                //Text size limit
                normalView.setTextSizeLimitLevel(textSizeLimit);
                //Text size
                if (normalTextSize > 0) {
                    normalView.setTextSize(normalTextSize);
                }
                break;
            default:
                break;
        }
        clickInProgress = false;
    }

    /**
     * Called from the composition listener in setInterested. It plays only when the view is
     * visible and not already playing, and drops click handling so the button cannot be tapped
     * during the animation. animationListener hides the view when the animation ends.
     */
    private void onCompositionLoaded(final LottieComposition composition) {
        animationView.setComposition(composition);
        if (!animationView.isAnimating() && animationView.getVisibility() == VISIBLE) {
            animationView.playAnimation();
            unbindClickListener();
        }
    }

    /**
     * Picks the interested or uninterested image resource from the current state.
     */
    private void updateCustomImage() {
        if (customImgView != null) {
            Drawable customDrawable = ResourceUtils.getDrawable(interested ? getCustomInterestedImg() : getCustomUnInterestImg());
            customImgView.setImageDrawable(customDrawable);
        } else {
            VideoLog.warn(TAG, "updateCustomImageView fail, " + "mCustomImageView is null");
        }
    }

    //Bind click event
    private void bindClickListener() {

        //Click Trigger
        BaseClickListener baseClickListener = new BaseClickListener() {
            // Each click handler is rebuilt on every bind. Order matters: the network check, then
            // the icon listener, then login. Only a logged-in click with no request in flight
            // reaches InterestHandler.
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                // With no network, only the toast is shown. The icon listener and the login flow
                // do not run.
                if (NetworkUtils2.isNetworkUnavailable()) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.ugc_net_error));
                    return;
                }
                // This fires on every click that has network and upData, before the login check
                // and even while a request is in flight.
                if (upData != null && followIconClickListener != null) {
                    followIconClickListener.onFollowIconClick();
                }
                if (AccountFacade.isLoggedIn()) {
                    if (!clickInProgress) {
                        clickInProgress = true;
                        if (viewClickListener != null) {
                            viewClickListener.onViewClick(v, upData);
                        }
                        if (interestManager == null) {
                            interestManager = new InterestHandler(getContext(), CommonInterestView.this);
                        }
                        // The direction comes from the local interested flag; the view state
                        // changes only later, when the event arrives.
                        if (interested) {
                            interestManager.unfollow(upData);
                        } else {
                            // This is the same value onInterestChanged compares with
                            // event.requesterId to set selfTriggered, which decides whether mode 3
                            // plays the follow animation.
                            interestManager.position = CommonInterestView.this.hashCode();
                            interestManager.follow(upData);
                        }
                    }
                } else {
                    // When logged out, the login listener is registered and the account page
                    // opened only when the context is an Activity. Otherwise the click does
                    // nothing.
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }
                    if (context instanceof Activity) {
                        if (loginCallback == null) {
                            loginCallback = new LoginCallback(CommonInterestView.this);
                        }
                        AccountFacade.addAccountListener(loginCallback);
                        AccountFacade.openAccountPage((Activity) context,
                                "uploader");

                        LoginReportHelper.reportLoginSource("3");
                    }
                }
            }
        };

        // Feedback type 1 routes clicks through the mantle overlay with a press highlight. Any
        // other value sets a plain click listener on the container.
        if (clickFeedbackType != 1) {
            container.setOnClickListener(baseClickListener);
        } else {
            mantleView.setBackgroundResource(mantleInterestedBg);
            ViewUtils2.setPressHighlightClickListener(container, mantleView, baseClickListener);
        }

        if (animationView != null) {
            animationView.addAnimatorListener(animationListener);
        }
    }

    //Clear click events
    private void unbindClickListener() {
        // The touch listener is cleared only for feedback type 1, the case bound through
        // ViewUtils2.
        container.setOnClickListener(null);
        container.setClickable(false);
        if (clickFeedbackType == 1) {
            container.setOnTouchListener(null);
        }
    }

    private int getCustomInterestedImg() {
        return customInterestedImg;
    }

    private int getCustomUnInterestImg() {
        return customUninterestImg;
    }

    public boolean getInterestedStatus() {
        return interested;
    }

    public InterestUpData getUpData() {
        return upData;
    }

    /**
     * Events are received only while attached, so a change made while detached is not seen until
     * setInterested or refreshView is called again. The isRegistered check prevents a double
     * registration.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // On detach the view unregisters from the bus, drops its login listener so a later account
        // result no longer reaches it, and removes the animator listener.
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        //Remove the login callback when the view is detached
        if (this.loginCallback != null) {
            AccountFacade.removeAccountListener(loginCallback);
            loginCallback = null;
        }
        if (animationView != null) {
            animationView.removeAnimatorListener(animationListener);
        }
    }

    /**
     * EventBus delivers this on the main thread, because the subscriber asks for ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterestChanged(UpInterestEvent event) {
        String upId = event.upId;
        boolean isInterested = event.interested;
        boolean opSuccess = event.opSuccess;

        if (upData == null) {
            return;
        }
        if (!upData.upId.equals(upId)) {
            return;
        }
        VideoLog.debug(TAG, "onInterestChanged \uff0cmMode = " + mode + " upId : " + upData.upId + " , name : " + upData.upName + " " +
                "interested : from " + interested + " -> " + isInterested + " , opSuccess = " + opSuccess);
        // selfTriggered is true only when the event carries this view's hashCode. Events built
        // with the three-argument constructor carry requesterId 0, so for them it is normally
        // false.
        selfTriggered = this.hashCode() == event.requesterId;

        // On success the new state is applied. On failure the current state is redrawn, which also
        // clears clickInProgress so the user can retry.
        if (opSuccess) { // Operation succeeded
            setInterested(isInterested);
        } else { // Operation failed
            refreshView();
        }
        //Refresh the custom image in mode 4
        if (mode == 4) {
            // Mode 4's refreshView does not redraw the image, so it is done here after either
            // outcome.
            updateCustomImage();
        }
    }

    public void setAddInterestCallback(InterestHandler.AddInterestCallback addInterestCallback) {
    }

    /**
     * The new image shows only on the next updateCustomImage, reached from refreshView in mode 2
     * or from an event in mode 4.
     */
    public void setCustomInterestedImg(int customInterestedImg) {
        this.customInterestedImg = customInterestedImg;
    }

    public void setCustomUnInterestImg(int customUnInterestImg) {
        this.customUninterestImg = customUnInterestImg;
    }

    public void setDeleteInterestCallback(InterestHandler.DeleteInterestCallback deleteInterestCallback) {
    }

    public void setFollowAnimListener(FollowAnimListener followAnimListener) {
        this.followAnimListener = followAnimListener;
    }

    public void setFollowIconClick(FollowIconClickListener followIconClickListener) {
        this.followIconClickListener = followIconClickListener;
    }

    public void setFollowStateChangeListener(FollowStateChangeListener followStateChangeListener) {
    }

    /**
     * Takes effect on the next refreshView. A value of 0 or less leaves the text size alone.
     */
    public void setInterestNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    /**
     * An unchanged value just redraws. In modes 1, 2, 4 and 5 a change is stored and drawn. In
     * mode 3, unfollowing redraws the reset animation. Following from another requester stores the
     * state, hides the view and restores selfTriggered to true. Following requested by this view
     * loads and plays the animation without a redraw.
     */
    public void setInterested(boolean isInterested) {

        if (isInterested == interested) {
            interested = isInterested;
            refreshView();
            return;
        }

        switch (mode) {
            case 1: case 2: //Standard Mode and Icon-Customized Mode
                interested = isInterested;
                break;
            case 3: //Concern Animation Mode
                if (interested) { // from concern to unconcern
                    interested = isInterested;
                } else { //from unconcern to concern
                    //if the change of concern is triggered by this control, then play the animation
                    if (!selfTriggered) {
                        interested = isInterested;
                        refreshView();
                        // Restored so the next change starts from the self-triggered assumption
                        // again.
                        selfTriggered = true;
                        return;
                    }
                    if (animationView != null && !TextUtils.isEmpty(animationFile)) {
                        // The composition loads asynchronously. onCompositionLoaded plays it only
                        // if the animation view is still visible when loading finishes.
                        com.airbnb.lottie.LottieCompositionFactory.fromAsset(GlobalContext.get(), animationFile).addListener(composition -> {
                            onCompositionLoaded(composition);
                        });
                    }
                    // The state is stored without refreshView, so the view stays visible for the
                    // animation. animationListener hides it at the end.
                    interested = isInterested;
                    return;
                }

                break;
            case 4: case 5:
                //Direct change
                interested = isInterested;
                break;
            // In any other mode interested is left unchanged, and the view is only redrawn.
            default:
                break;
        }
        refreshView();
    }

    /**
     * set display mode and update the views
     */
    public void setMode(int mode) {
        // Only visibility is updated. Content and click binding wait for the next refreshView or
        // setInterested.
        this.mode = mode;
        updateViewsByMode();
    }

    public void setNormalInterestedText(String normalInterestedText) {
        this.normalInterestedText = normalInterestedText;
    }

    public void setNormalUnInterestText(String normalUninterestText) {
        this.normalUninterestText = normalUninterestText;
    }

    public void setUpData(InterestUpData upData) {
        // Does not redraw. Events for this uploader apply from now on.
        this.upData = upData;
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }
}
