/*
 * Shows a bound-activity entrance over a video and moves it through up to three presentation
 * stages. The constructor parses the anchor step list from the activity info, inflates a layout
 * chosen by that list and registers a listener on the shared seek bar. bindEntrance fills in the
 * texts, icon and button. startShow then picks a MotionScene and the starting stage, and makes the
 * view visible after a delay. After that, onProgressUpdate moves between stages by playback time,
 * except while a seek is in progress. A click opens the deeplink and sends a click report with the
 * current stage, and removeSeekListener must be called to unregister from the seek bar.
 */
package com.quadedor.vv.small.detail.bind;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.common.view.KxkMotionLayout;
import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.StrongLottieView;
import com.quadedor.vv.baselibrary.ui.view.animtor.SimpleAnimatorListener;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.AnimationUtils2;
import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.model.BindActivityInfo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.detail.detailpage.view.userarea.BindActivityReportBean;
import com.quadedor.vv.small.detail.detailpage.view.userarea.UserAreaHost;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.utils.LinkOpenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 捆绑活动基类
 */
@SuppressLint("ViewConstructor")
public class BindActivityView extends FrameLayout {
    // 展示阶段，code 用于上报 presentationStage
    protected enum BindStep {
        /**
         * Codes match the integers parsed into anchorSteps, the cases in updateStep's switch, and
         * the presentationStage value in click reports.
         */
        FIRST(1), // 一级
        SECOND(2), // 二级
        THIRD(3); // 三级

        final int code;

        BindStep(int code) {
            this.code = code;
        }
    }

    private static final String TAG = "BindActivityView";
    /**
     * Element id for impression reports sent by reportImpression.
     */
    private static final String SEEK_IMP_ELEMENT_ID = "004|120|02|203";

    /**
     * Element id for click reports sent after the deeplink opens.
     */
    private static final String CLICK_EXIT_UP_ELEMENT_ID = "004|120|01|203";
    /**
     * Order matters: the first entry picks the starting stage in updateStep, and the last entry is
     * treated as the final stage in onProgressUpdate. After construction this is never null.
     */
    protected List<Integer> anchorSteps = new ArrayList<>();
    protected OnlineVideo video;
    /**
     * Selects between the two pageSourceId and currentPageId values in reportBindActivity.
     */
    private boolean isSecondPage;
    protected KxkMotionLayout motionLayout;
    private StrongLottieView lottieView;
    protected TextView activityNameView;
    protected TextView activityTypeView;
    protected KxkTextView buttonView;
    private View divideLine;
    private ImageView iconView;
    private RelativeLayout iconLayout;
    // 当前所处章节
    private BindStep currentStep;
    // 是否因为拖动而导致暂停更新章节
    private boolean isSeeking;
    // 是否已加载布局场景
    private boolean initialized;

    // 进度条的监听器
    private UgcSeekBarRelativeLayout.SeekBarProgressListener seekListener;

    protected BindActivityInfo bindActivityInfo;
    /**
     * setEntranceHidden(false) only makes the area visible again while this flag is true.
     */
    boolean wasHidden = true;
    /**
     * Leaves the animation resting on its first frame once playback finishes. setLottieComposition
     * removes this listener before adding it, so it is registered once per view.
     */
    private final SimpleAnimatorListener lottieEndListener = new SimpleAnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // 播放结束后回到第一帧
            lottieView.setFrame(0);
        }
    };
    /**
     * Center-crops the cover and rounds its corners by 2dp. The same drawable is shown while
     * loading and when loading fails.
     */
    RequestOptions requestOptions =
            new RequestOptions().centerCrop().transform(
                            new CenterCrop(), new RoundedCorners(ResourceUtils.dpToPx(2f)))
                    .placeholder(R.drawable.bind_activity_load_fail_bg)
                    .error(R.drawable.bind_activity_load_fail_bg);

    /**
     * With a null video the constructor returns before inflating, so all view fields stay null and
     * the public methods fall through on their null checks.
     */
    public BindActivityView(Context context, OnlineVideo video) {
        super(context);
        if (video == null) {
            return;
        }
        this.video = video;
        isSecondPage = false;
        bindActivityInfo = video.bindActivityInfo;
        // A parse failure is only logged, and anchorSteps keeps its empty default.
        try {
            if (bindActivityInfo != null && bindActivityInfo.getAnchorElement() != null) {
                // For example, an anchor element of "[1,2,3]" becomes the list [1, 2, 3], which
                // enables all three stages.
                this.anchorSteps = (List<Integer>) JsonUtils2.fromJsonType(
                        bindActivityInfo.getAnchorElement(), new TypeToken<List<Integer>>() {
                        }.getType());
            }
        } catch (Exception ex) {
            VideoLog.printStackTrace(ex);
        }

        // A null parse result is replaced so that the later contains and get calls need no null
        // checks.
        if (anchorSteps == null) {
            anchorSteps = new ArrayList<>();
        }

        // This must run after anchorSteps is parsed, because getLayoutId chooses the layout from
        // it.
        initViews();

        // Mode 2 marks a seek, which stops onProgressUpdate from changing stages. A seek that ends
        // at progress 10 or less recomputes the stage at once. Any other seek keeps the flag until
        // onSeekFinished or until progress returns to 0.
        seekListener = new UgcSeekBarRelativeLayout.SeekBarProgressListener() {
            @Override
            public void onModeChanged(int mode) {
                if (mode == 2) {
                    isSeeking = true;
                }
            }

            @Override
            public void onSeekDone(int progress) {
                if (progress <= 10) {
                    updateStep();
                    isSeeking = false;
                }
            }
        };

        // The listener stays in the shared seek bar's list until removeSeekListener runs.
        UgcSeekBarRelativeLayout seekBarLayout = SeekBarManager.getInstance().getLayout();
        if (seekBarLayout != null) {
            seekBarLayout.seekBarListeners.add(seekListener);
        }

    }

    // 根据图标与名称是否存在选择对应的 MotionScene 布局
    protected void applyLayoutScene() {
        // The flag is set only after the null checks, so a call made before the info is available
        // can still succeed on a later try.
        if (initialized) {
            return;
        }
        if (bindActivityInfo == null || video == null) {
            return;
        }
        initialized = true;
        boolean isNeedAutoSize = needsWidthChange();
        // Without a FIRST anchor the step-two layout is inflated and no MotionScene is loaded.
        // Only missing icon and name views are hidden.
        if (!anchorSteps.contains(BindStep.FIRST.code)) {
            boolean isNeedHideIcon =
                    TextUtils.isEmpty(bindActivityInfo.dynamicJson)
                            && TextUtils.isEmpty(bindActivityInfo.getCoverUrl());
            boolean isNeedHideTittle = TextUtils.isEmpty(bindActivityInfo.getActivityName());
            if (isNeedHideIcon) {
                // 二级情况下 又没有icon或动画的情况下 图标区域直接gone掉
                ViewUtils2.setViewVisibility(iconView, View.GONE);
                ViewUtils2.setViewVisibility(lottieView, View.GONE);
                ViewUtils2.setViewVisibility(iconLayout, View.GONE);
            }
            if (isNeedHideTittle) {
                // 二级情况下 没有title文案时隐藏名称
                activityNameView.setVisibility(View.GONE);
            }
            return;
        }

        boolean isNeedHideIcon = TextUtils.isEmpty(bindActivityInfo.dynamicJson)
                && TextUtils.isEmpty(bindActivityInfo.getCoverUrl());
        boolean isNeedHideTittle = TextUtils.isEmpty(bindActivityInfo.getActivityName());
        // No icon and no name uses the no_icon_no_name scene. No icon with a name uses no_icon, or
        // its width_change variant when needed. An icon without a name uses no_name. An icon with
        // a name uses normal, or width_change when needed.
        if (isNeedHideIcon) {
            if (isNeedHideTittle) {
                loadLayout(R.xml.video_bind_activity_view_scene_no_icon_no_name);
            } else {
                if (isNeedAutoSize) {
                    loadLayout(R.xml.video_bind_activity_view_scene_no_icon_width_change);
                } else {
                    loadLayout(R.xml.video_bind_activity_view_scene_no_icon);
                }
            }
        } else {
            if (isNeedHideTittle) {
                loadLayout(R.xml.video_bind_activity_view_scene_no_name);
            } else {
                if (isNeedAutoSize) {
                    loadLayout(R.xml.video_bind_activity_view_scene_width_change);
                } else {
                    loadLayout(R.xml.video_bind_activity_view_scene_normal);
                }
            }
        }
    }

    /**
     * Compares the name width at text size 11, capped at 72dp in pixels, with the type width at
     * text size 14, capped at 132dp. An empty name returns false and an empty type returns true.
     * For example, a name measuring 60px against a type measuring 40px returns true.
     */
    private boolean needsWidthChange() {
        if (bindActivityInfo == null) {
            return false;
        }

        Paint paint = new Paint();
        paint.setTextSize(11);
        if (StringUtils2.isEmpty(bindActivityInfo.activityName)) {
            return false;
        }

        float width = paint.measureText(bindActivityInfo.activityName);
        width = Math.min(width, ResourceUtils.dpToPx(72));

        Paint typePaint = new Paint();
        typePaint.setTextSize(14);
        if (StringUtils2.isEmpty(bindActivityInfo.typeName)) {
            return true;
        }

        float typeWidth = typePaint.measureText(bindActivityInfo.typeName);
        typeWidth = Math.min(typeWidth, ResourceUtils.dpToPx(132));
        return width > typeWidth;
    }

    protected void adjustForFontScale() {
        // Above font level 2 the texts are capped to a share of the screen width. On a 1080px
        // screen the type gets 399px (37%) and the name 216px (20%), and the button text shrinks
        // to 9.
        if (FontScaleUtils.getFontSizeLevel(getContext()) > 2) {
            int maxWidth = ResourceUtils.getScreenWidth();
            activityTypeView.setMaxWidth((int) (0.37 * maxWidth));
            activityNameView.setMaxWidth((int) (0.2 * maxWidth));
            KxkTextView button = buttonView;
            if (button != null) {
                button.setTextSize(9);
            }

            // Makes the motion layout measure again with the new limits.
            motionLayout.requestLayout();
        }
    }

    /**
     * 根据锚点配置切换到对应的展示阶段
     */
    public final void updateStep() {
        // Subclass hook: when it returns true, the view goes straight through the second stage to
        // the third, whatever the anchors say.
        if (motionLayout != null && shouldUseFirstStep()) {
            // 直接进入二级再进入三级
            enterSecondStep();
            enterThirdStep();
            return;
        }
        // With no anchors nothing is shown, and visibility is left unchanged.
        if (Utils.isEmpty(anchorSteps)) {
            return;
        }
        if (motionLayout != null) {
            motionLayout.setVisibility(View.VISIBLE);
        }
        // Only the first anchor decides the starting stage, so [2,3] starts at SECOND. Values
        // outside 1 to 3 change nothing.
        switch (anchorSteps.get(0)) {
            case 1:
                enterFirstStep();
                return;
            case 2:
                enterSecondStep();
                return;
            case 3:
                enterThirdStep();
                return;
        }
    }

    protected boolean shouldUseFirstStep() {
        return false;
    }

    /**
     * The full layout with a MotionScene is used only when a FIRST anchor exists. Otherwise the
     * step-two layout is used.
     */
    protected int getLayoutId() {
        if (anchorSteps.contains(BindStep.FIRST.code)) {
            return R.layout.video_bind_activity_view;
        } else {
            return R.layout.video_bind_activity_view_step2;
        }
    }

    protected void enterFirstStep() {
        // The guard keeps a transition from restarting when the same stage is requested on every
        // progress tick.
        if ((this.currentStep == BindStep.FIRST)) {
            return;
        }
        setAlpha(1.0f);
        // 进入一级，跳 MotionScene 初始状态
        this.currentStep = BindStep.FIRST;
        // The to_reset transition runs only with a FIRST anchor, because only then does
        // applyLayoutScene load a MotionScene.
        if (!Utils.isEmpty(this.anchorSteps)
                && this.anchorSteps.contains(BindStep.FIRST.code)) {
            AnimationUtils2.startTransition(motionLayout, R.id.to_reset);
            setButtonBackground(ContextCompat.getColor(GlobalContext.get(),
                    R.color.kxk_color_normal_btn_bg));
        }
    }

    protected void enterSecondStep() {
        if ((this.currentStep == BindStep.SECOND)) {
            return;
        }
        setAlpha(1.0f);
        // 进入二级，跳 MotionScene 结束状态
        this.currentStep = BindStep.SECOND;
        // Resets the host color that enterThirdStep may have applied, for example when the video
        // loops back.
        setButtonBackground(ContextCompat.getColor(GlobalContext.get(),
                R.color.kxk_color_normal_btn_bg));
        if (!Utils.isEmpty(this.anchorSteps)
                && this.anchorSteps.contains(BindStep.FIRST.code)) {
            // Font limits are applied before the transition so that its end state is laid out with
            // them.
            adjustForFontScale();
            AnimationUtils2.startTransition(motionLayout, R.id.to_end);
        }
    }

    protected void enterThirdStep() {
        if ((this.currentStep == BindStep.THIRD)) {
            return;
        }
        setAlpha(1.0f);

        // 进入三级，按钮使用主题色
        this.currentStep = BindStep.THIRD;
        // THIRD changes only the button color, with no transition, so enterSecondStep is run first
        // when the expanded layout is needed.
        setButtonBackground(HostColorUtils.getHostColor());
    }

    // 初始化视图
    protected void initViews() {
        // Inflates into this FrameLayout itself.
        View.inflate(getContext(), getLayoutId(), this);
        motionLayout = findViewById(R.id.bind_activity_area);
        iconLayout = findViewById(R.id.icon_layout);
        iconView = findViewById(R.id.bind_activity_icon);
        lottieView = findViewById(R.id.bind_lottie_view);
        activityNameView = findViewById(R.id.bind_activity_name);
        activityTypeView = findViewById(R.id.bind_activity_type);

        buttonView = findViewById(R.id.bind_activity_btn);
        divideLine = findViewById(R.id.bind_divide_line);
        if (motionLayout != null) {
            // Game binds use corner style 2 and their own background color, and other binds use
            // style 1.
            motionLayout.setBackground(
                    RoundCornerHelper.createCornerDrawableByIndex(getContext(),
                            isGameBind() ? 2 : 1,
                            ContextCompat.getColor(GlobalContext.get(),
                                    isGameBind() ? R.color.kxk_sdk_bind_game_layout_bg :
                                            R.color.kxk_color_bg_container_common_black_light)));
        }
        // The view starts transparent. Any stage change or showView sets alpha back to 1.
        setAlpha(0f);
    }

    /**
     * Binds nothing unless the info, the video and all four core views are present.
     */
    public final void bindEntrance(UserAreaHost entranceHost) {
        if (bindActivityInfo == null || video == null) {
            return;
        }

        VideoLog.info(TAG, "initBindActivityEntrance");
        if (motionLayout != null && iconView != null && activityTypeView != null
                && activityNameView != null) {
            ViewUtils2.setViewVisibility(motionLayout, View.VISIBLE);
            // 动态字体
            FontManager.applyFontWeightEnum(activityTypeView, FontManager.FontWeight.MEDIUM_500);
            FontManager.applyFontWeightEnum(activityNameView, FontManager.FontWeight.REGULAR_400);

            // 类型名称
            String type = bindActivityInfo.typeName;
            activityTypeView.setText(type);

            // 游戏捆绑且类型名称为空时隐藏分割线
            if (divideLine != null) {
                // The divider is hidden only for a game bind whose type name is empty.
                if (StringUtils2.isEmpty(type) && isGameBind()) {
                    ViewUtils2.setViewVisibility(divideLine, View.GONE);
                } else {
                    ViewUtils2.setViewVisibility(divideLine, View.VISIBLE);
                }
            }
            String name = bindActivityInfo.getActivityName();

            // 加载图标
            loadIcon();

            activityNameView.setText(name);

            if (buttonView != null) {
                FontManager.applyFontWeightEnum(buttonView, FontManager.FontWeight.MEDIUM_500);
                buttonView.setGravity(Gravity.CENTER);
                // Falls back to the default details text when the button description is empty.
                buttonView.setText(StringUtils2.isEmpty(bindActivityInfo.getButtonDesc()) ?
                        ResourceUtils.getString(R.string.kxk_bind_activity_details) :
                        bindActivityInfo.getButtonDesc());
            }

            // The click handler keeps the host so the deeplink can open from the host's context.
            motionLayout.setOnClickListener(v -> onEntranceClick(entranceHost, v));
        }
    }

    /**
     * 根据播放进度（毫秒）切换展示阶段
     */
    public final void onProgressUpdate(int progress) {
        // Progress is in milliseconds, so the second-based delays below are multiplied by 1000
        // before comparing.
        if (bindActivityInfo == null) {
            return;
        }
        // Progress 0, for example on replay, clears a seek flag that was never cleared.
        if (progress == 0) {
            isSeeking = false;
        }
        if (isSeeking) {
            return;
        }
        if (Utils.isEmpty(anchorSteps)) {
            return;
        }
        // 已经处于最后一个阶段
        if (currentStep != null && currentStep.code == anchorSteps.get(anchorSteps.size() - 1)) {
            return;
        }
        int expandDelay = bindActivityInfo.getAnchorExpandDelaySecond() * 1000;
        int fillingDelay = bindActivityInfo.getAnchorFillingDelaySecond() * 1000;
        int duration = video.getDuration() * 1000;
        // Only SECOND is configured, so the view moves to it at once.
        if (!anchorSteps.contains(BindStep.FIRST.code) && anchorSteps.contains(BindStep.SECOND.code)
                && !anchorSteps.contains(BindStep.THIRD.code)) {
            enterSecondStep();
            return;
        }
        // FIRST and THIRD without SECOND: FIRST holds until fillingDelay. After that,
        // enterSecondStep runs the to_end transition and THIRD applies the host color. This
        // happens only if at least one second of the video remains after fillingDelay.
        if (anchorSteps.contains(BindStep.FIRST.code) && !anchorSteps.contains(BindStep.SECOND.code)
                && anchorSteps.contains(BindStep.THIRD.code)) {
            if (progress < fillingDelay) {
                enterFirstStep();
                return;
            }
            // For example, fillingDelay 5000 with duration 5500 fails this check, so the view
            // stays in its current stage.
            if (fillingDelay + 1000 < duration) {
                enterSecondStep();
                enterThirdStep();
            }
            return;
        }
        // With no FIRST anchor, anchors without SECOND jump straight to THIRD. [2,3] moves to
        // THIRD after fillingDelay, keeping the SECOND stage set by updateStep until then.
        if (!anchorSteps.contains(BindStep.FIRST.code)) {
            if (!anchorSteps.contains(BindStep.SECOND.code)) {
                enterThirdStep();
                return;
            }
            if (progress >= fillingDelay && fillingDelay + 1000 < duration) {
                enterThirdStep();
            }
            return;
        }
        // FIRST and SECOND present: for example, anchors [1,2,3] with a 3s expand delay, an 8s
        // filling delay and a 20s video give FIRST at 2000ms, SECOND at 4000ms and THIRD at
        // 9000ms.
        if (anchorSteps.contains(BindStep.SECOND.code) && progress >= expandDelay) {
            if (!anchorSteps.contains(BindStep.THIRD.code) || progress < fillingDelay) {
                if (expandDelay + 1000 < duration) {
                    enterSecondStep();
                    return;
                }
            }
            if (progress >= fillingDelay && fillingDelay + 1000 < duration) {
                // Progress can skip past expandDelay, for example after a seek. SECOND is then
                // entered first so the to_end transition still runs.
                if (currentStep == BindStep.FIRST) {
                    enterSecondStep();
                }
                enterThirdStep();
            }
            return;
        }
        // This is reached before expandDelay, or when only FIRST is configured, for example [1].
        enterFirstStep();
    }

    /**
     * Priority order is the Lottie JSON URL, then the cover image, then hiding the whole icon
     * area.
     */
    private void loadIcon() {
        if (motionLayout == null || bindActivityInfo == null || iconView == null || activityTypeView == null
                || activityNameView == null || lottieView == null) {
            return;
        }
        if (!TextUtils.isEmpty(bindActivityInfo.dynamicJson)) {
            // 如果当前是lottie 直接加载lottie并play
            ViewUtils2.setViewVisibility(iconView, View.GONE);
            ViewUtils2.setViewVisibility(lottieView, View.VISIBLE);
            // The composition loads asynchronously and is applied in setLottieComposition once
            // ready.
            LottieCompositionFactory.fromUrl(GlobalContext.get(),
                            bindActivityInfo.dynamicJson)
                    .addListener(this::setLottieComposition);
        } else if (!TextUtils.isEmpty(bindActivityInfo.getCoverUrl())) {// 非lottie 加载网络图片
            // 如果是图片 显示图片隐藏lottie,加载图片
            ViewUtils2.setViewVisibility(lottieView, View.GONE);
            ViewUtils2.setViewVisibility(iconView, View.VISIBLE);
            // Glide failures are logged and otherwise ignored, so the placeholder or error
            // drawable remains.
            try {
                RequestBuilder requestBuilder = Glide.with(getContext())
                        .load(bindActivityInfo.getCoverUrl()).dontAnimate();
                requestBuilder.apply(requestOptions).into(iconView);
            } catch (Throwable ex) {
                // 加载失败仅记录日志
                VideoLog.printStackTrace(ex);
            }
        } else {
            // 没有图标时隐藏整个图标区域
            ViewUtils2.setViewVisibility(iconView, View.GONE);
            ViewUtils2.setViewVisibility(lottieView, View.GONE);
            ViewUtils2.setViewVisibility(iconLayout, View.GONE);
        }

    }

    /**
     * Playback starts only if the view is visible and not already playing. setUserVisibleChange
     * resumes or pauses it later.
     */
    private void setLottieComposition(LottieComposition composition) {
        if (lottieView == null) {
            return;
        }
        lottieView.setComposition(composition);
        lottieView.setRepeatCount(2);
        lottieView.removeAnimatorListener(lottieEndListener);
        lottieView.addAnimatorListener(lottieEndListener);
        if (!lottieView.isAnimating() && lottieView.getVisibility() == View.VISIBLE) {
            lottieView.playAnimation();
        }
    }

    /**
     * Corner style 4 is used for every button background color change.
     */
    private void setButtonBackground(@ColorInt int color) {
        if (buttonView != null) {
            buttonView.setBackground(
                    RoundCornerHelper.createCornerDrawableByIndex(getContext(), 4,
                            color));
        }
    }

    /**
     * 给捆绑活动设置隐藏状态
     */
    public final void setEntranceHidden(boolean isHidden) {
        // Requires the activity info to still be present on the video.
        if (motionLayout == null || video == null || video.getBindActivityInfo() == null) {
            return;
        }
        if (isHidden) {
            wasHidden = true;
            motionLayout.setVisibility(View.GONE);
        } else if (wasHidden) {
            motionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The deeplink is opened in the host's context when the host has one, and in this view's
     * context otherwise.
     */
    private void onEntranceClick(UserAreaHost entranceHost, View v) {
        if (AccessibilityUtils.isClickBlocked()) {
            return;
        }

        Context context = getContext();
        if (entranceHost != null && entranceHost.getContext() != null) {
            context = entranceHost.getContext();
        }
        String deeplink = bindActivityInfo.getDeeplink();
        // Without a deeplink the click is only logged and no click report is sent.
        if (TextUtils.isEmpty(deeplink)) {
            VideoLog.warn(TAG, "initBindActivityEntrance, deeplink is null");
            return;
        }
        VideoLog.info(TAG, "initBindActivityEntrance, clicked BindActivityArea");
        openDeeplink(context, deeplink);
        // The click report is sent after the link is opened and carries the current stage.
        reportBindActivity(true, bindActivityInfo.getId(), video);
    }

    protected void openDeeplink(Context context, String deeplink) {
        // The third argument is true unless shieldWindow equals 1.
        LinkOpenUtils.openLink(context, deeplink, bindActivityInfo.shieldWindow != 1,
                video.getVideoId(), bindActivityInfo.getId(),
                null);
    }

    /**
     * 加载 MotionScene 布局描述
     */
    protected void loadLayout(int id) {
        // The callback's value is passed on to applyLayout but not used there.
        PostCallbackUtils.postWithDefaultDelay(value -> applyLayout(id, value));

    }

    private void applyLayout(int id, final String value) {
        if (motionLayout == null) {
            return;
        }
        // Replaces the scene after the post delay, so transitions requested before then use the
        // scene already loaded.
        motionLayout.loadLayoutDescription(id);
    }

    public final void onShown() {
        startShow();
    }

    /**
     * 描述：刷新样式和设置步骤
     */
    private void refreshLayout() {
        // The scene is chosen first and then the stage, and applyLayoutScene runs only once.
        applyLayoutScene();
        updateStep();
    }

    /**
     * 描述：show the view
     */
    private void showView() {
        setAlpha(1.0f);
    }

    /**
     * Unlike a click report, an impression report carries no presentationStage.
     */
    public final void reportImpression() {
        reportBindActivity(false, bindActivityInfo.getId(), video);
    }

    /**
     * 清除进度条监听事件<br/>
     */
    public final void removeSeekListener() {
        // The listener is removed only if it is present, so calling this twice does no harm.
        UgcSeekBarRelativeLayout seekBarLayout = SeekBarManager.getInstance().getLayout();
        if (seekBarLayout != null && seekBarLayout.seekBarListeners.contains(seekListener)) {
            seekBarLayout.seekBarListeners.remove(seekListener);
        }
    }

    /**
     * Same as onSeekDone's short-seek branch: recompute the stage, then accept progress updates
     * again.
     */
    private void finishSeek() {
        updateStep();
        isSeeking = false;
    }

    public final void onSeekFinished() {
        // This acts only during a seek, and waits 150ms before recomputing the stage.
        if (this.isSeeking) {
            if (motionLayout == null) {
                return;
            }
            motionLayout.postDelayed(this::finishSeek, 150);
        }
    }

    /**
     * 刷新布局和阶段，500ms 后显示
     */
    public final void startShow() {
        // refreshLayout is queued on the motion layout and showView runs 500ms later, but the font
        // adjustment runs immediately.
        if (motionLayout == null) {
            return;
        }
        motionLayout.post(this::refreshLayout);
        motionLayout.postDelayed(this::showView, 500);
        adjustForFontScale();
    }

    /**
     * Sets visibility directly, without touching wasHidden or alpha.
     */
    public void setIsShow(boolean isShow) {
        if (motionLayout == null) {
            return;
        }
        motionLayout.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setUserVisibleChange(boolean isUserVisible) {
        VideoLog.debugFormat(TAG, "setUserVisibleChange : ", isUserVisible);
        // When the Lottie view is missing or already animating, loadIcon runs again instead of
        // resuming.
        if (isUserVisible) {
            if (lottieView != null && !lottieView.isAnimating()) {
                lottieView.resumeAnimation();
            } else {
                // 重新加载图标
                loadIcon();
            }
        } else {
            if (lottieView != null && lottieView.isAnimating()) {
                lottieView.pauseAnimation();
            }
        }
    }

    /**
     * Subclass hook that affects the background, the divider and the isAutoDownload value in
     * reports.
     */
    protected boolean isGameBind() {
        return false;
    }

    protected final void reportBindActivity(boolean isClicked, String activityId, OnlineVideo videoItem) {
        if (videoItem == null) {
            return;
        }
        VideoLog.info(TAG, "reportBindActivity, activityId = " + activityId +
                ", isClicked = " + isClicked);
        BindActivityReportBean bindActivityReportBean = new BindActivityReportBean();
        bindActivityReportBean.activityId = activityId;
        bindActivityReportBean.upSource = videoItem.source;
        bindActivityReportBean.upId = videoItem.userId;
        // The second page reports source "2" and page "002-2", and the first page reports "1" and
        // "002-1".
        bindActivityReportBean.pageSourceId = String.valueOf(isSecondPage ? 2 : 1);
        bindActivityReportBean.currentPageId = isSecondPage ? "002-2" : "002-1";
        bindActivityReportBean.contentId = videoItem.videoId;
        bindActivityReportBean.isAutoDownload = isGameBind() ? 1 : 0;
        if (isClicked) {
            // A click made before any stage was entered reports stage 1.
            if (currentStep == null) {
                bindActivityReportBean.presentationStage = 1;
            } else {
                bindActivityReportBean.presentationStage = currentStep.code;
            }
            ReportFacade.onTraceJumpImmediateEvent(CLICK_EXIT_UP_ELEMENT_ID,
                    bindActivityReportBean);
        } else {
            ReportFacade.onTraceImmediateEvent(SEEK_IMP_ELEMENT_ID, bindActivityReportBean);
        }
    }
}
