/*
 * Shows the interest-card picker page: a three-column grid of interests from the shared
 * InterestDataLoader, looping background music, and a complete button that submits the picks. Card
 * taps arrive through mItemClickListener, which keeps mSelectedInterest and the selected-button
 * background in step and reports each tap. The complete button sorts the picks by card position
 * and builds '#'-joined and ','-joined tag strings. It stores the comma form on the loader and
 * posts the '#' form with this view as callback; onSuccess then marks the loader loaded and calls
 * the video adapter. onResume and setUserVisibleHint drive the screen layout, exposure reports and
 * music playback.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.view.InterestCardCallback;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.videocontainer.model.InterestCardReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import log.Logger;

/**
 * 兴趣卡片选择页view
 */
public class InterestView extends BaseView implements InterestCardCallback {
    /**
     * Event ids for the trace reports below; each is passed unchanged to ReportFacade.
     */
    private static final String COMPLETE_SELECTED_CARD = "261|002|01|156";
    private static final String INTEREST_CARD_CLICK = "261|001|01|156";
    private static final String INTEREST_EXPOSURE = "261|001|02|156";
    public static final String INTEREST_SCROLL_UP = "261|001|40|156";
    /**
     * Screen states stored in mLastScreen, so handleInnerScreen only relays out when the state
     * actually changes.
     */
    private static final int SCREEN_NORMAL = 0;
    private static final int SCREEN_FOLD_DEFAULT = 1;
    private static final int SCREEN_FOLD_LANDSCAPE = 2;
    private InterestCardItemAdapter mInterestCardItemAdapter;
    private List<Interest> mList;
    private RecyclerView mRecyclerView;
    private ImageView mHasSelectedImage;
    /**
     * Picks in tap order, sorted by pos only when read or submitted. Adding does not check for
     * duplicates, and removing deletes a single occurrence.
     */
    private List<Interest> mSelectedInterest = new LinkedList<>();
    private TextView mTitle;
    private TextView mSubTitle;
    private LinearLayout mButtonLayout;
    private LottieAnimationView mLottieAnimationView;
    private MediaPlayer mMediaPlayer;
    private CardView mCompleteSelect;
    private SmallVideoDetailViewAdapter mVideoAdapter;
    private View mNextIcon;
    // 上次的屏幕状态
    private int mLastScreen = -1;
    private InterestDataLoader mInterestDataLoader;

    interface InterestClickListener {
        void onInterestAdded(Interest interest, int pos);

        void onInterestRemoved(Interest interest, int pos);
    }

    /**
     * The card delegate calls this on each toggle; both paths update the selected list, report the
     * tap with the card's pos and refresh the selected-button background.
     */
    InterestClickListener mItemClickListener = new InterestClickListener() {
        @Override
        public void onInterestAdded(Interest interest, int pos) {
            mSelectedInterest.add(interest);
            reportCardClick(interest.getName(), pos);
            if (mSelectedInterest.size() == 0) {
                mHasSelectedImage.setVisibility(View.GONE);
            } else {
                mHasSelectedImage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onInterestRemoved(Interest interest, int pos) {
            // Removing a card that is not in the list leaves the list unchanged, but the click is
            // still reported.
            if (mSelectedInterest.contains(interest)) {
                mSelectedInterest.remove(interest);
            }
            reportCardClick(interest.getName(), pos);
            // The background image is hidden once the last selected card is removed.
            if (mSelectedInterest.size() == 0) {
                mHasSelectedImage.setVisibility(View.GONE);
            } else {
                mHasSelectedImage.setVisibility(View.VISIBLE);
            }
        }
    };

    public InterestView(Context context, SmallVideoDetailViewAdapter videoViewAdapter, Bundle param) {
        super(context, param);
        mVideoAdapter = videoViewAdapter;
        // The loader is a shared singleton; this view reads its interests and writes its
        // selectedTags and loaded fields.
        mInterestDataLoader = InterestDataLoader.getInstance();
        ViewUtils2.adapt(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.interest_layout;
    }

    /**
     * Sorts the internal list in place by pos and returns that same list, not a copy. For example,
     * taps on pos 4 and then pos 1 come back as [1, 4].
     */
    public List<Interest> getSelectedInterestList() {
        // 要按照原来卡片的顺序进行输出
        Collections.sort(mSelectedInterest, (interest, interest1) -> interest.pos - interest1.pos);
        return mSelectedInterest;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The inner-screen result from the new dp size is passed as landscape; handleInnerScreen
        // then checks the orientation itself.
        boolean landscape = WindowUtils.isInnerScreenBySize(newConfig.screenWidthDp, newConfig.screenHeightDp);
        handleInnerScreen(landscape);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        mRecyclerView = contentView.findViewById(R.id.interest_card_recycler_view);
        mHasSelectedImage = contentView.findViewById(R.id.selected_card_button_background);
        mTitle = contentView.findViewById(R.id.interest_card_page_title);
        mSubTitle = contentView.findViewById(R.id.interest_card_page_subtitle);
        mButtonLayout = contentView.findViewById(R.id.interest_card_button_layout);
        mLottieAnimationView = contentView.findViewById(R.id.next_video_lottie);

        // mList starts empty and is replaced only if the loader has a list, so the grid can show
        // no cards.
        mList = new ArrayList<>();
        setInterestList();

        mCompleteSelect = contentView.findViewById(R.id.complete_select);
        mNextIcon = contentView.findViewById(R.id.interest_card_next);
        // The adapter starts with a null list and gets its data from setData below.
        mInterestCardItemAdapter = new InterestCardItemAdapter(getContext(), null, mItemClickListener);
        mInterestCardItemAdapter.attachView(this);
        // Three cards per row.
        GridLayoutManager layout = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.setAdapter(mInterestCardItemAdapter);
        mInterestCardItemAdapter.setData(mList);
        mInterestCardItemAdapter.notifyDataSetChanged();
        // The music is prepared here but only started in onResume.
        initMediaPlayer();

        mCompleteSelect.setOnClickListener(new BaseClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing selected, the tap is ignored and the button stays clickable.
                if (mSelectedInterest.size() == 0) {
                    return;
                }

                // The button is disabled before submitting, so further taps do not post the tags
                // again.
                mCompleteSelect.setClickable(false);
                // 要按照原来卡片的顺序进行输出
                Collections.sort(mSelectedInterest, (interest, interest1) -> interest.pos - interest1.pos);
                // Both strings start from the first pick and append the rest with their
                // separators. For example, picks with pos 2, 0, 1 named C, A, B sort to A, B, C
                // and give "A#B#C" and "A,B,C".
                StringBuffer reportTagBuffer = new StringBuffer(mSelectedInterest.get(0).getName());
                StringBuffer sTagBuffer = new StringBuffer(mSelectedInterest.get(0).getName());
                for (int i = 1; i < mSelectedInterest.size(); ++i) {
                    reportTagBuffer.append("#" + mSelectedInterest.get(i).getName());
                    sTagBuffer.append("," + mSelectedInterest.get(i).getName());
                }

                // The '#' string is reported together with the number of picks.
                reportCompleteSelect(reportTagBuffer.toString(), mSelectedInterest.size());

                // The comma form stays on the loader for later use, and the '#' form is posted
                // with this view as the InterestCardCallback that receives onSuccess or onFail.
                mInterestDataLoader.selectedTags = sTagBuffer.toString();
                // 将兴趣tag的条目以#分隔后上报
                InterestCardReport.postInterestTagsWithCallback(reportTagBuffer.toString(), InterestView.this);
            }
        });
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is set to null after release, so a later onResume creates a new one.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void onFail() {

    }

    @Override
    public void onResume() {
        // Applies the layout for the current inner-screen state, then turns off seeking through
        // the shared SeekBarManager.
        onResume(WindowUtils.isInnerScreen());
        SeekBarManager.getInstance().setSeekEnabled(false);
    }

    /**
     * Applies the layout and fixed sizes, reports exposure for every card, then starts the music,
     * recreating the player if it was cleared.
     */
    private void onResume(boolean landscape) {
        handleInnerScreen(landscape);

        ResourceUtils.setViewWidth(mRecyclerView, R.dimen.ugc_interest_card_view_width);
        ResourceUtils.setViewSize(mLottieAnimationView,
                R.dimen.ugc_interest_card_next_icon_width,
                R.dimen.ugc_interest_card_next_icon_height);
        // Every resume, and every time the page becomes visible, reports all cards again with
        // their index as position.
        if (mList != null) {
            for (int i = 0; i < mList.size(); ++i) {
                reportCardShow(mList.get(i).getName(), i);
            }
        }
        if (mMediaPlayer == null) {
            initMediaPlayer();
        }
        // Start is skipped if the player is already playing, or if creating it failed and left it
        // null.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing rather than stopping lets the next onResume continue the loop.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void onSuccess() {
        // Success callback for the tag post: it flags the shared loader as loaded, then calls
        // reloadAfterInterest on the video adapter.
        InterestDataLoader.getInstance().loaded = true;
        mVideoAdapter.reloadAfterInterest();
    }

    /**
     * Uses the loader's own list object and stamps each card's pos with its index, so the third
     * card gets pos 2; sorting and click reports rely on these values.
     */
    public void setInterestList() {
        InterestDataLoader interestDataLoader = InterestDataLoader.getInstance();
        if (interestDataLoader.getInterests() != null) {
            mList = interestDataLoader.getInterests();
            for (int i = 0; i < mList.size(); ++i) {
                mList.get(i).pos = i;
            }
        }
    }

    /**
     * 设置标题、按钮等文字的字重
     */
    public void setTextWeight() {
        TextView mNextText = findViewById(R.id.interest_card_next_text);
        TextView mButtonText = findViewById(R.id.interest_card_button_text);
        // Weights of 75, 60, 65 and 55 run from the heavy title to the lighter subtitle, button
        // and next texts.
        font.FontWeightUtils.setFontWeight(mTitle, 75, 1F);
        font.FontWeightUtils.setFontWeight(mSubTitle, 60, 1F);
        font.FontWeightUtils.setFontWeight(mButtonText, 65, 1F);
        font.FontWeightUtils.setFontWeight(mNextText, 55, 1F);
    }

    /**
     * 根据当前的屏幕状态，设置不同状态的layout大小
     *
     * @param landscape 是否为内屏
     */
    private void handleInnerScreen(boolean landscape) {

        // The cast requires the next icon's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNextIcon.getLayoutParams();
        // Three layouts are possible: not an inner screen means normal, an inner screen in
        // landscape means fold landscape, and anything else means fold default. Each branch
        // returns early when its state is already applied, so two resumes in normal mode change
        // the layout only once.
        if (!landscape) {
            if (mLastScreen == SCREEN_NORMAL) { //如果当前一致，则不需要变化
                return;
            }
            // The grid is redrawn on each state change so the cards rebind for the new screen
            // size.
            mInterestCardItemAdapter.notifyDataSetChanged();
            mLastScreen = SCREEN_NORMAL;
            mNextIcon.setVisibility(View.VISIBLE);
            // 不同设置下，next_icon距离矩阵下bottom一定距离
            layoutParams.setMargins(0, 0, 0,
                    ResourceUtils.getDimensionPixelSize(R.dimen.ugc_normal_interest_card_next_margin_bottom));
            mNextIcon.setLayoutParams(layoutParams);

            int textMargin = ResourceUtils
                    .getDimensionPixelSize(R.dimen.ugc_normal_interest_card_title_margin_left);
            adjustTitleMargin(textMargin,
                    ResourceUtils.getDimensionPixelSize(R.dimen.ugc_interest_card_title_margin_top),
                    textMargin, ResourceUtils.getDimensionPixelSize(R.dimen.ugc_interest_card_subtitle_margin_top));
            // 恢复按钮布局高度
            ViewGroup.LayoutParams statusLayoutParams = mButtonLayout.getLayoutParams();
            // Normal and fold default make the button area fill its parent; only fold landscape
            // uses a fixed height.
            statusLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mButtonLayout.setLayoutParams(statusLayoutParams);
        } else if (WindowUtils.isLandscape(getContext())) {
            if (mLastScreen == SCREEN_FOLD_LANDSCAPE) {
                return;
            }
            mInterestCardItemAdapter.notifyDataSetChanged();
            mLastScreen = SCREEN_FOLD_LANDSCAPE;
            // 横屏下隐藏next icon
            mNextIcon.setVisibility(View.GONE);

            // The next icon's margins are left untouched here because the icon is hidden.
            int textMargin = ResourceUtils
                    .getDimensionPixelSize(R.dimen.ugc_landscape_interest_card_title_margin_left);
            adjustTitleMargin(textMargin,
                    ResourceUtils.getDimensionPixelSize(R.dimen.ugc_interest_card_title_margin_top),
                    textMargin, ResourceUtils.getDimensionPixelSize(R.dimen.ugc_landscape_interest_card_subtitle_margin_top));

            // 横屏下按钮布局使用固定高度
            ViewGroup.LayoutParams statusLayoutParams = mButtonLayout.getLayoutParams();
            statusLayoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.ugc_interest_card_button_layout_height);
            mButtonLayout.setLayoutParams(statusLayoutParams);
        } else {
            if (mLastScreen == SCREEN_FOLD_DEFAULT) {
                return;
            }
            mInterestCardItemAdapter.notifyDataSetChanged();
            mLastScreen = SCREEN_FOLD_DEFAULT;
            mNextIcon.setVisibility(View.VISIBLE);
            // 不同设置下，next_icon距离矩阵下bottom一定距离
            layoutParams.setMargins(0, 0, 0,
                    ResourceUtils.getDimensionPixelSize(R.dimen.ugc_fold_interest_card_next_margin_bottom));
            mNextIcon.setLayoutParams(layoutParams);
            int textMargin = ResourceUtils
                    .getDimensionPixelSize(R.dimen.ugc_fold_interest_card_title_margin_left);
            adjustTitleMargin(textMargin, ResourceUtils.getDimensionPixelSize(R.dimen.ugc_fold_interest_card_title_margin_top),
                    textMargin, ResourceUtils.getDimensionPixelSize(R.dimen.ugc_interest_card_subtitle_margin_top));
            ViewGroup.LayoutParams statusLayoutParams = mButtonLayout.getLayoutParams();
            statusLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mButtonLayout.setLayoutParams(statusLayoutParams);
        }
    }

    /**
     * 调节title、subtitle的左边和上边margin
     *
     * @param titleLeftMargin    title左边的margin
     * @param titleTopMargin     title上边的margin
     * @param subTitleLeftMargin subtitle左边的margin
     * @param subTitleTopMargin  subtitle上边的margin
     */
    private void adjustTitleMargin(int titleLeftMargin, int titleTopMargin,
                                   int subTitleLeftMargin, int subTitleTopMargin) {
        // Both titles must sit in a LinearLayout for these casts; their right and bottom margins
        // are always reset to 0.
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        LinearLayout.LayoutParams subTitleParams = (LinearLayout.LayoutParams) mSubTitle.getLayoutParams();

        titleParams.setMargins(titleLeftMargin, titleTopMargin,
                0, 0);
        subTitleParams.setMargins(subTitleLeftMargin, subTitleTopMargin,
                0, 0);
        mTitle.setLayoutParams(titleParams);
        mSubTitle.setLayoutParams(subTitleParams);
    }

    /**
     * MediaPlayer.create returns null on failure, which makes setLooping throw; the catch logs the
     * error and leaves the field null, which onResume tolerates.
     */
    private void initMediaPlayer() {
        try {
            mMediaPlayer = MediaPlayer.create(getContext(), R.raw.interest_page_music);
            mMediaPlayer.setLooping(true);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes reuse onResume and onPause, so becoming visible repeats the layout
        // check, the exposure reports and the music start.
        if (isVisibleToUser) {
            onResume();
        } else {
            onPause();
        }
    }

    /**
     * Each exposure report carries the card's tag and its grid index, serialized under the keys
     * given by SerializedName.
     */
    private void reportCardShow(String reportCardTag, int pos) {
        InterestCardBean interestCardBean = new InterestCardBean();
        interestCardBean.interestTag = reportCardTag;
        interestCardBean.interestTagPos = pos;
        ReportFacade.onTraceImmediateEvent(INTEREST_EXPOSURE, interestCardBean);
    }

    private void reportCardClick(String reportCardTag, int pos) {
        InterestCardBean interestCardBean = new InterestCardBean();
        interestCardBean.interestTag = reportCardTag;
        interestCardBean.interestTagPos = pos;
        ReportFacade.onTraceImmediateEvent(INTEREST_CARD_CLICK, interestCardBean);
    }

    /**
     * The upward-scroll report shares InterestBean with the complete report and carries a tag list
     * and a count.
     */
    public void reportInterestViewSrcollUp(String reportCardTag, int pos) {
        InterestBean interestBean = new InterestBean();
        interestBean.interestTagList = reportCardTag;
        interestBean.interestNum = pos;
        ReportFacade.onTraceImmediateEvent(INTEREST_SCROLL_UP, interestBean);
    }

    /**
     * The pos parameter carries the number of picks here, not a card position.
     */
    private void reportCompleteSelect(String reportCardTag, int pos) {
        InterestBean interestBean = new InterestBean();
        interestBean.interestTagList = reportCardTag;
        interestBean.interestNum = pos;
        ReportFacade.onTraceImmediateEvent(COMPLETE_SELECTED_CARD, interestBean);
    }

    @Keep
    class InterestCardBean {
        @SerializedName("interest_tag")
        public String interestTag;
        @SerializedName("interest_tag_pos")
        public int interestTagPos;
    }

    @Keep
    class InterestBean {
        @SerializedName("interest_tag_list")
        public String interestTagList;
        @SerializedName("interest_num")
        public int interestNum;
    }
}
