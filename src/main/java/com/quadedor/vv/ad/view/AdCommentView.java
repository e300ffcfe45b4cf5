/*
 * Renders an ad as a comment card: avatar, source name, a fixed author label, the ad text with an
 * ad tag either inline or in a separate row, and a styled download button. The constructor stores
 * its inputs, then initView inflates the layout and looks up the child views, then initData fills
 * them; setAdDownloadBtnData and setAuthorTagStyle are subclass hooks called from initData during
 * construction. The avatar is fetched on a background executor and applied through post. The text
 * and tag are laid out only after a global layout, because the choice of tag placement depends on
 * measured widths.
 */
package com.quadedor.vv.ad.view;

import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.handler.DelegatingCornerProvider;
import com.quadedor.vv.ad.baselibrary.listener.SafeRunnable2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.vivo.adsdk.ads.immersive.utlis.ColorUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.utils.BitmapHttpUtil;

import java.util.concurrent.Callable;

@SuppressLint(
        "ViewConstructor")
public class AdCommentView extends ImmersiveViewContainer {

    private static final String TAG = AdCommentView.class.getSimpleName();
    /**
     * Assigned before initView and initData, so code run during construction, including subclass
     * overrides, can read it; when null, initData fills nothing.
     */
    protected AdsItem mAdsItem;
    private RelativeLayout mFirstCommentLayout;
    private TextView mUserNicknameTv;
    private TextView mCommentAuthorTagTv;
    private TextView mExpandableTextView;
    protected boolean mIsThird;
    private String mAdName;
    private String mTitleStr;
    private String mIconUrl;
    private CircleImageView mCircleImageView;

    private AdDownLoadButton mActionContainerFrameLayout;
    protected ImmersiveAdAdapter mImmersiveListener;
    /**
     * Tag view picked by setTitleAndAdsTag, either looked up in the layout or freshly inflated and
     * drawn inside the text; mAdsViewTagRoot is its inner container, restyled by setDarkMode and
     * null until setTitleAndAdsTag has set it.
     */
    private View mAdsViewTag;
    private View mAdsViewTagRoot;
    private View mAdsViewTagContainer;
    private RelativeLayout mCommentContentContainer;


    public AdCommentView(Context context, AdsItem adsItem, boolean isThird, String adName,
                         String titleStr, String avatar, ImmersiveAdAdapter immersiveAdAdapter) {
        super(context);
        mAdsItem = adsItem;
        mIsThird = isThird;
        mAdName = adName;
        mTitleStr = titleStr;
        mIconUrl = avatar;
        mImmersiveListener = immersiveAdAdapter;
        // Order matters: initView must run first so initData finds the child views, and both run
        // after the fields above are assigned.
        initView();
        initData();
    }

    private void initData() {
        // With no ad item nothing is filled in, the inflated defaults stay, and no layout listener
        // is added.
        if (mAdsItem == null) {
            return;
        }
        if (null != mActionContainerFrameLayout) {
            // Flags and listener go on the button before setAdDownloadBtnData styles it and binds
            // the ad through setData.
            mActionContainerFrameLayout.setAdCommentView(true);
            mActionContainerFrameLayout.setImmersiveListener(mImmersiveListener);
            setAdDownloadBtnData(mActionContainerFrameLayout);
        }

        // 异步加载头像并设置，失败时使用默认头像
        String iconUrl = UgcSdkUnifyAdUtils.getAdAvatarUrl(mAdsItem, mIsThird, mIconUrl);
        // The avatar download runs off the UI thread; each outcome is posted back to this view so
        // the image is set on the UI thread, and it is skipped if the image view was not found.
        ExecutorUtils.submitTask(new Callable() {
            @Override
            public Object call() {
                Bitmap bitmap = BitmapHttpUtil.loadBitmap(iconUrl);
                if (bitmap != null) {
                    post(new SafeRunnable2(new Runnable() {
                        @Override
                        public void run() {
                            if (mCircleImageView != null) {
                                mCircleImageView.setImageBitmap(bitmap);
                            }
                        }
                    }));
                } else {
                    // When loading yields no bitmap, the bundled default avatar is decoded from
                    // resources instead.
                    post(new SafeRunnable2(new Runnable() {
                        @Override
                        public void run() {
                            if (mCircleImageView != null) {
                                mCircleImageView.setImageBitmap(BitmapFactory.decodeResource(
                                        getResources(),
                                        R.drawable.kxk_ad_render_comment_icon_avatar_login));
                            }
                        }
                    }));
                }
                return null;
            }
        });

        // 设置公司名
        // 这里需要判断是否使用unifyAdData 带的一些icon、appName 等一些素材
        mUserNicknameTv.setText(UgcSdkUnifyAdUtils.getSourceName(
                mAdsItem, mIsThird, mAdName));

        //设置作者标签
        mCommentAuthorTagTv.setText("\u4f5c\u8005");
        // Hook runs after the label text is set so a subclass can restyle it; the base version
        // leaves it unchanged.
        setAuthorTagStyle(mCommentAuthorTagTv);

        // The tag choice needs mCommentContentContainer's measured width, known only after layout,
        // so the work waits for a global layout; the listener unregisters itself through this
        // view's observer before calling setTitleAndAdsTag.
        mExpandableTextView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setTitleAndAdsTag();
                    }
                });
    }


    /**
     * 设置Ads Tag以及正文文字处理
     */
    @SuppressLint("InflateParams")
    private void setTitleAndAdsTag() {
        if (mAdsItem == null && mAdsViewTagContainer != null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            VideoLog.d(TAG, "setTitleAndAdsTag context is null");
            return;
        }
        // The appended space guarantees a final character to carry the inline tag span, and its
        // width is counted in the fit check below.
        String title =
                UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitleStr) + " ";

        // The separate tag row starts hidden and is shown only when the tag cannot sit at the end
        // of the text.
        mAdsViewTagContainer.setVisibility(View.GONE);
        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder();
        spannableStringBuilder.append(title);

        // A blank title gets no tag at all; the text view just receives the whitespace.
        if (!TextUtils.isEmpty(title.trim())) {
            int commentWidth = mCommentContentContainer.getMeasuredWidth();
            float titleWidth =
                    mExpandableTextView.getPaint().measureText(title.trim());
            // 末尾空格的宽度
            float endSpaceWidth = title.endsWith(" ") ?
                    mExpandableTextView.getPaint().measureText(title.substring(
                            title.trim().length())) :
                    0;
            float tagWidth = ResourceUtils.getDimension(R.dimen.kxk_ad_render_comment_detail_tag_width);
            // 最后一行剩余宽度(float)
            float lastLineLeftWidth = commentWidth - (titleWidth % commentWidth);
            // Separate row when the tag plus trailing space does not fit the last line's leftover,
            // or the text needs more lines than getMaxLines. With tagWidth 60 and a 5 wide space,
            // 65 is needed, so a leftover of 20 picks the separate row; titleWidth 700 leaves 200
            // and, with getMaxLines 3 (700 / 300 = 2.33), keeps the tag inline.
            if ((lastLineLeftWidth > 0 &&
                    lastLineLeftWidth < tagWidth + endSpaceWidth) ||
                    (commentWidth > 0 &&
                            (titleWidth / commentWidth) > mExpandableTextView.getMaxLines())) {
                mAdsViewTagContainer.setVisibility(View.VISIBLE);
                // The tag and its inner container are looked up in the inflated layout; if the tag
                // is absent, mAdsViewTagRoot keeps its previous value.
                mAdsViewTag = findViewById(R.id.comment_content_tag);
                if (mAdsViewTag != null) {
                    mAdsViewTagRoot =
                            mAdsViewTag.findViewById(R.id.comment_content_tag_container);
                }
            } else {
                // Otherwise a fresh tag layout is inflated without a parent and drawn through a
                // ViewSpan over the final character, the appended space, so it follows the last
                // word of the title.
                mAdsViewTag = LayoutInflater.from(context).inflate(
                        R.layout.kxk_ad_render_comment_desc_tag, null);
                if (mAdsViewTag != null) {
                    mAdsViewTagRoot =
                            mAdsViewTag.findViewById(R.id.comment_content_tag_container);
                    spannableStringBuilder.setSpan(new ViewSpan(mAdsViewTag),
                            spannableStringBuilder.length() - 1,
                            spannableStringBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Set in every branch; only the inline case carries the span.
        mExpandableTextView.setText(spannableStringBuilder);
    }

    private void initView() {
        View.inflate(getContext(), R.layout.kxk_ad_render_comment_view,
                this);
        mFirstCommentLayout = findViewById(R.id.first_comment_item);
        mCircleImageView = findViewById(R.id.user_icon);
        mUserNicknameTv = findViewById(R.id.user_nickname);
        mCommentAuthorTagTv = findViewById(R.id.comment_author_tag);
        mActionContainerFrameLayout = findViewById(R.id.action_container);
        mActionContainerFrameLayout.setTag(10);
        mActionContainerFrameLayout.setButtonRadius(DelegatingCornerProvider.getInstance().scaleDimension(3));
        mCommentContentContainer = findViewById(R.id.comment_content_container);
        mExpandableTextView = findViewById(R.id.comment_content);
        mAdsViewTagContainer = findViewById(R.id.comment_content_tag_container);
        setTag(9);

        NightModeUtils.resetNightMode(this);

        setBackground(ResourceUtils.getDrawable(R.drawable.kxk_ad_render_immersive_ads_comment_flow_bg));

        // Only DSP-bidding ads make the whole comment row clickable; a click records pending type
        // 9 on the AdClickDispatcher singleton and then calls onPlayStart, or does nothing without
        // a listener. mAdsItem is already set because this runs from the constructor after the
        // fields are assigned.
        if (UgcSdkUnifyAdUtils.isBiddingAdByDsp(mAdsItem)) {
            mFirstCommentLayout.setOnClickListener(v -> {
                if (mImmersiveListener != null) {
                    AdClickDispatcher.getInstance()
                            .setPendingType(9);
                    mImmersiveListener.onPlayStart();
                }
            });
        }
    }

    /**
     * 获取下载按钮
     *
     * @return view
     */
    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mActionContainerFrameLayout;
    }

    // 获取评论作者标签View
    @Override
    public View getCommentAuthorTag() {
        return mCommentAuthorTagTv;
    }

    @Override
    public void setDownloadButtonText() {
    }


    /**
     * 设置下载按钮的颜色与数据
     */
    protected void setAdDownloadBtnData(AdDownLoadButton downloadProgressButton) {
        // Needs both a button and an ad item; otherwise nothing is styled or bound.
        if (downloadProgressButton != null && mAdsItem != null) {
            AdsItem.AppInfo appInfo = mAdsItem.appInfo;
            if (appInfo != null) {
                String bottomButtonRgb = appInfo.bottomButtonRgb;
                if (!TextUtils.isEmpty(bottomButtonRgb)) {
                    // Parsed with primary_03 as the default argument and used only for the third,
                    // translucent color, whose alpha is 40% of its own: alpha 255 becomes
                    // (int)(255 * 0.4) = 102.
                    int color =
                            ColorUtils2.parseColorOrDefault(bottomButtonRgb,
                                    ResourceUtils.getColor(
                                    R.color.kxk_ad_render_primary_03));
                    // Main and second colors parse the same RGB string but pass the
                    // download-button color as the default.
                    downloadProgressButton.setBackgroundColor(
                            ColorUtils2.parseColorOrDefault(bottomButtonRgb,
                                    ResourceUtils.getColor(
                                    R.color.kxk_ad_render_ad_download_btn_color)));
                    downloadProgressButton.setBackgroundSecondColor(
                            ColorUtils2.parseColorOrDefault(bottomButtonRgb,
                                    ResourceUtils.getColor(
                                    R.color.kxk_ad_render_ad_download_btn_color)));
                    downloadProgressButton.setBackgroundThirdAlphaColor(
                            ColorUtils2.withAlpha(color, (int) (android.graphics.Color.alpha(color) * 0.4f)));
                } else {
                    downloadProgressButton.setBackgroundColor(
                            ResourceUtils.getColor(
                            R.color.kxk_ad_render_ad_download_btn_color));
                    downloadProgressButton.setBackgroundSecondColor(
                            ResourceUtils.getColor(
                            R.color.kxk_ad_render_ad_download_btn_color));
                    downloadProgressButton.setBackgroundThirdAlphaColor(
                            ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
                }
            } else {
                // Without app info, the third color goes through setBackgroundThirdColor rather
                // than the alpha variant used in the other branches.
                downloadProgressButton.setBackgroundColor(ResourceUtils.getColor(
                        R.color.kxk_ad_render_ad_download_btn_color));
                downloadProgressButton.setBackgroundSecondColor(
                        ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                downloadProgressButton.setBackgroundThirdColor(
                        ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
            }
            downloadProgressButton.setTextColor(
                    ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            downloadProgressButton.setPreTextColor(
                    ResourceUtils.getColor(R.color.kxk_ad_render_common_white)
            );
            downloadProgressButton.setNextTextColor(
                    ResourceUtils.getColor(R.color.kxk_ad_render_common_white)
            );
            downloadProgressButton.setProgressTextColor(
                    ResourceUtils.getColor(R.color.kxk_ad_render_common_white)
            );
            // The ad is bound last, after all colors are in place, with the comment-card area
            // string.
            downloadProgressButton.setData(mAdsItem, "ad_view_area_comment_card");
        }
    }


    /**
     * 供子类修改作者标签样式
     */
    public void setAuthorTagStyle(TextView tagTv) {

    }

    /**
     * 切换暗黑模式
     *
     * @param isDark 是否暗黑模式
     */
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setDarkMode(boolean isDark) {
        // The parent handles the switch first; this then recolors the comment row, nickname and
        // body text.
        super.setDarkMode(isDark);
        // 修改评论区背景色
        if (isDark) {
            mFirstCommentLayout.setBackgroundColor(getResources().getColor(
                    R.color.kxk_ad_render_comment_list_view_bg_white_color_dark));
            mUserNicknameTv.setTextColor(getResources().getColor(R.color.kxk_ad_render_comment_while_theme_color_dark));
            mExpandableTextView.setTextColor(
                    getResources().getColor(R.color.kxk_ad_render_comment_content_text_white_theme_color_dark));

            // The tag root exists only after setTitleAndAdsTag has found or inflated it; a switch
            // before that leaves the tag background as inflated.
            if (mAdsViewTagRoot != null) {
                mAdsViewTagRoot.setBackground(
                        getResources().getDrawable(R.drawable.kxk_ad_render_immersive_desc_bg_dark));
            }
        } else {
            mFirstCommentLayout.setBackgroundColor(getResources().getColor(
                    R.color.kxk_ad_render_comment_list_view_bg_white_color));
            mUserNicknameTv.setTextColor(getResources().getColor(R.color.kxk_ad_render_comment_while_theme_color));
            mExpandableTextView.setTextColor(
                    getResources().getColor(R.color.kxk_ad_render_comment_content_text_white_theme_color));
            if (mAdsViewTagRoot != null) {
                mAdsViewTagRoot.setBackground(
                        getResources().getDrawable(R.drawable.kxk_ad_render_immersive_desc_bg));
            }
        }
    }
}
