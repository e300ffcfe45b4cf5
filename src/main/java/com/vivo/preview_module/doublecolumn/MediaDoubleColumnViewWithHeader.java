/*
 * A vertical layout that places a media account header (avatar, name, foldable introduction, works
 * count) above a MediaDoubleColumnView and keeps the two in step. The constructor inflates the
 * layout and finds the views. initView then configures the SDK builder, initializes the list,
 * hides the header while the list's network error page shows, and on each scroll moves the header
 * by the list's scroll offset plus the title bar height. The avatar and name come from the bean
 * given to initView; setData later supplies the introduction and works count and redraws them on
 * the main thread. Expanding or folding the introduction animates its height and shifts the list's
 * first-row top padding by the same amount.
 */
package com.vivo.preview_module.doublecolumn;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnBaseView;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder;
import com.vivo.base_library.session.SessionManager;
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.BezierUtils;
import com.vivo.base_library.utils.NetworkHelper;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.magazine.classloader.util.DimenUtil;
import com.vivo.preview_module.R;
import com.vivo.preview_module.doublecolumn.bean.MediaNumberDoubleColumnBean;
import com.vivo.preview_module.view.FoldableTextView;
import transform.DnsCacheManager;
import com.vivo.preview_module.view.ActionListener;

import zenvenix.wrapper.ZenveNixWrapper;

public class MediaDoubleColumnViewWithHeader extends LinearLayout {
    private static final String TAG = "MediaDoubleColumnViewWithHeader";
    private Context mContext;


    // 媒体号名称
    private TextView mMediaNumberNameView;
    // 媒体号介绍
    private FoldableTextView mMediaNumberDescriptionView;
    // 媒体号作品数量
    private TextView mMediaNumberWorkNumber;
    // 媒体号头像
    private ImageView mMediaNumberIcon;
    // 媒体号头部信息区域
    private LinearLayout mMediaNumberMessageView;
    // 双列表（内容）
    private MediaDoubleColumnView mMediaDoubleColumnView;

    /**
     * Time of the last accepted tap on the introduction; taps within 250 ms of it are ignored.
     */
    private long lastClickTime = 0;
    /**
     * Added to the header's translation so the header sits below the title bar; set through
     * setTitleBarHeight.
     */
    private int titleBarHeight = 0;
    /**
     * Width passed to FoldableTextView.updateText along with the introduction.
     */
    public static final int EXPECT_WIDTH = 239;
    private MediaNumberDoubleColumnBean mBean;
    /**
     * Kept so that the height animation can read and rewrite the first-line top padding.
     */
    private UgcSdkDoubleColumnConfigBuilder mUgcSdkDoubleColumnConfigBuilder;
    /**
     * Both values stay null until setData, and the realtime header part is skipped until both are
     * set.
     */
    private String mMediaNumberIntroduction; //简介
    private String mMediaNumberNumberOfWorks; // 作品数量

    /**
     * Host entrance tag passed to the SDK builder.
     */
    private static final String HOST_ENTRANCE_MEDIA_NUMBER = "magazine_double_column_media_detail";
    private String mPage = "";

    public MediaDoubleColumnViewWithHeader(Context context) {
        this(context, null);
    }

    public MediaDoubleColumnViewWithHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaDoubleColumnViewWithHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The views are found during construction, so getters and setTitleBarHeight can use them
        // before initView.
        init();
    }

    private void init() {
        // Inflates into this layout; every id looked up below must exist in that layout.
        LayoutInflater.from(mContext).inflate(R.layout.vivo_magazine_media_number_with_header, this, true);
        mMediaNumberMessageView = findViewById(R.id.vivo_magazine_media_number_header);
        mMediaDoubleColumnView = findViewById(R.id.media_number_double_column_view);
        mMediaNumberIcon = mMediaNumberMessageView.findViewById(R.id.ivMediaIcon);
        mMediaNumberNameView = mMediaNumberMessageView.findViewById(R.id.tvMediaName);
        mMediaNumberDescriptionView = mMediaNumberMessageView.findViewById(R.id.tvMediaDesc);
        mMediaNumberWorkNumber = mMediaNumberMessageView.findViewById(R.id.tvWorksNumber);
    }

    /**
     * 初始化媒体号头部基本信息。如果头部信息需要在用户操作后再进行改变，则调用一次后，在RealTime中进行修改内容的调用
     */
    private void initMediaNumberMessage() {
        // Without a bean, the avatar and name stay unset, but the realtime part is still
        // attempted.
        if (mBean != null) {
            try {
                // Glide center-crops the avatar and then applies DnsCacheManager as a second
                // transform; an exception thrown while starting the load is only logged.
                Glide.with(mContext)
                        .load(mBean.headPortrait)
                        .transform(new CenterCrop(), new DnsCacheManager(mContext))
                        .into(mMediaNumberIcon);
            } catch (Exception e) {
                LogUtils2.error(TAG, "load wallpaperInfo.getMediaIcon() Exception");
            }
            mMediaNumberNameView.setText(mBean.serviceDesc);
        }
        // A null callback means nothing is signalled when this runs from initView.
        initMediaNumberRealTimeMessage(null);
    }

    /**
     * 需要时刻更新的信息
     */
    private void initMediaNumberRealTimeMessage(ReadyCallback callback) {
        // Returns early until setData has provided both values, as on the first call from
        // initView.
        if (mMediaNumberIntroduction == null || mMediaNumberNumberOfWorks == null) {
            return;
        }
        mMediaNumberDescriptionView.setFoldDrawable(getContext().getResources().getDrawable(R.drawable.vivo_magazine_icon_state_fold));
        mMediaNumberDescriptionView.setExpandDrawable(getContext().getResources().getDrawable(R.drawable.vivo_magazine_icon_state_expand));
        mMediaNumberDescriptionView.updateText(mMediaNumberIntroduction,EXPECT_WIDTH);
        // The callback is posted to the text view's queue, so it fires after this method returns;
        // with a null callback it does nothing.
        mMediaNumberDescriptionView.post(() -> {
            if (callback == null) {
                return;
            }
            callback.onReady();
        });
        int defaultOldHeight = DimenUtil.dp2px(mContext, 30);
        int line = mMediaNumberDescriptionView.getTextLineCount();
        // Height change used for expanding and folding: the lines beyond two times the line
        // height, or else 30dp. For example, 5 lines at 40 px each give (5-2)*40 = 120 px; 2 lines
        // give 30dp in pixels.
        final int oldHeight = line > 2 ? (line - 2) * mMediaNumberDescriptionView.getLineHeight() : defaultOldHeight;
        // Each call replaces both listeners, which then capture the oldHeight computed in that
        // call.
        mMediaNumberDescriptionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long ts = System.currentTimeMillis();
                // Debounce: a tap 100 ms after the last accepted one is dropped, and lastClickTime
                // moves only on accepted taps.
                if (ts - lastClickTime < 250) {
                    return;
                }
                mMediaNumberDescriptionView.onShow();
                lastClickTime = ts;
            }
        });
        // onBegin adds oldHeight and onEnd subtracts the same amount, so one begin followed by one
        // end returns the header to its previous height.
        mMediaNumberDescriptionView.setOnReadMoreClickListener(new ActionListener() {
            @Override
            public void onBegin() {
                changeMediaNumberDescriptionViewHeight(oldHeight);
            }

            @Override
            public void onEnd() {
                changeMediaNumberDescriptionViewHeight(-oldHeight);
            }
        });
        // The works count is appended right after the string resource, with no separator.
        mMediaNumberWorkNumber.setText(mContext.getResources().getString(R.string.vivo_magazine_special_topic_collections) + mMediaNumberNumberOfWorks);
    }

    private void changeMediaNumberDescriptionViewHeight(int plusHeight) {
        final ViewGroup.LayoutParams layoutParams = mMediaNumberDescriptionView.getLayoutParams();
        // Starts from the current drawn height, so an animation started mid-change builds on the
        // partial height.
        int startValue = mMediaNumberDescriptionView.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(startValue, startValue + plusHeight);
        animator.setDuration(250L);
        animator.setInterpolator(BezierUtils.easeOutStrong);
        // The padding is read once at the start, and each frame sets it to that value plus the
        // growth so far. For example, start 200 px, frame 260 px and padding 0 give padding 60.
        int originalPaddingTop = mUgcSdkDoubleColumnConfigBuilder.getFirstLinePaddingTop();
        animator.addUpdateListener(animation -> {
            int newH = (int) animation.getAnimatedValue();
            layoutParams.height = newH;
            mMediaNumberDescriptionView.setLayoutParams(layoutParams);

            RecyclerView recyclerView = mMediaDoubleColumnView.getRecyclerView();
            mUgcSdkDoubleColumnConfigBuilder.setFirstLinePaddingTop(originalPaddingTop + newH - startValue);
            // Asks the list to recompute its item decorations each frame after the builder value
            // changes.
            recyclerView.invalidateItemDecorations();
        });
        animator.start();
    }

    /**
     * Returns 0 before the header is found; otherwise the last measured height, which is 0 until a
     * measure pass.
     */
    public int getMediaNumberMessageViewHeight() {
        if (mMediaNumberMessageView == null) {
            return 0;
        }
        return mMediaNumberMessageView.getMeasuredHeight();
    }

    public MediaDoubleColumnView getmMediaDoubleColumnView() {
        return mMediaDoubleColumnView;
    }

    /**
     * Two parameters differ only by case: cpId is used as the first-enter video id and CpId as the
     * SDK cp id.
     */
    public void initView(String mediaNumberId, String cpId, MediaNumberDoubleColumnBean mediaNumberResult, String source, String wpid, String CpId, String wpContentType, String page,String magazinePageFrom) {
        mBean = mediaNumberResult;
        mPage = page;
        // The builder loads on init, preloads 4 items, shows 8 placeholders only if the network is
        // connected at this moment, and starts with zero first-line top padding.
        mUgcSdkDoubleColumnConfigBuilder = new UgcSdkDoubleColumnConfigBuilder()
                .setLoadByInit(true)
                .setPreLoadCount(4)
                .setNeedPlaceHolder(NetworkHelper.isConnected(getContext()))
                .setPlaceHolderSize(8)
                .setCpId(CpId)
                .setFirstEnterVideoId(cpId)
                .setMagazinePageFrom(magazinePageFrom)
                .setHostEntrance(HOST_ENTRANCE_MEDIA_NUMBER)
                .setMagazineEnterState(DoubleColumnHostEntrance.defaultSource)
                .setSupportLongClick(false)
                .setFirstLinePaddingTop(0);
        mUgcSdkDoubleColumnConfigBuilder.setSessionId(SessionManager.Companion.getInstance().getSessionId());
        LogUtils2.debug(TAG, "setCpId: ,cpId:" + CpId);
        // When this ROM check holds, the list drops its SDK background and takes the page color;
        // otherwise only the header gets a white background.
        if (BuildFeatures.isRomAtLeast15()) {
            ZenveNixWrapper.Companion.getInstance().setNoBackground(mUgcSdkDoubleColumnConfigBuilder,true);
            mMediaDoubleColumnView.setBackgroundColor(mMediaDoubleColumnView.getContext().getColor(R.color.vivo_magazine_page_color));
        }else {
            mMediaNumberMessageView.setBackgroundColor(mMediaNumberMessageView.getContext().getColor(R.color.vivo_magazine_white));
        }
        // wpid is passed as the list's imgId, which its reports then use.
        mMediaDoubleColumnView.init(mUgcSdkDoubleColumnConfigBuilder, mediaNumberId, mBean,  source, wpid, wpContentType,page);
        mMediaDoubleColumnView.setIUgcSdkDoubleColumnInterface(new UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface() {
            @Override
            public void notifyNetErrorPageVisibleChange(int visibility) {
                // 网络错误页显示时隐藏头部
                if (visibility == View.VISIBLE) {
                    mMediaNumberMessageView.setVisibility(View.GONE);
                } else {
                    mMediaNumberMessageView.setVisibility(View.VISIBLE);
                }
            }
        });
        mMediaDoubleColumnView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The header follows the content. For example, an offset of 150 px with an 80 px
                // title bar gives translationY -70, so the header scrolls away with the list.
                mMediaNumberMessageView.setTranslationY(-recyclerView.computeVerticalScrollOffset() + titleBarHeight);
            }
        });
        // Runs after the list is set up; the realtime part normally waits for setData.
        initMediaNumberMessage();
    }

    /**
     * Forwards destroy so the list can send its stay report.
     */
    public void onDestroy() {
        if (mMediaDoubleColumnView != null) {
            mMediaDoubleColumnView.onDestroy();
        }
    }

    /**
     * A null response is ignored and earlier values are kept. Otherwise the fields are set on the
     * calling thread and the views are updated on the main thread.
     */
    public void setData(MediaNumberDoubleColumnBean response, ReadyCallback callback) {
        LogUtils2.debug(TAG, "bean:" + response);
        if (response == null) {
            return;
        }
        // 媒体号简介、作品数量
        mMediaNumberIntroduction = response.introduction;
        mMediaNumberNumberOfWorks = response.numberOfWorks;
        ThreadDispatcher.getInstance().postMain(new Runnable() {
            @Override
            public void run() {
                initMediaNumberRealTimeMessage(callback);
            }
        });
    }

    /**
     * Stores the height for later scrolls and applies the same formula now, so a change shows
     * without waiting for a scroll.
     */
    public void setTitleBarHeight(int titleHeight) {
        titleBarHeight = titleHeight;
        if (mMediaNumberMessageView != null && mMediaDoubleColumnView != null) {
            RecyclerView recyclerView = mMediaDoubleColumnView.getRecyclerView();
            if (recyclerView != null) {
                mMediaNumberMessageView.setTranslationY(-recyclerView.computeVerticalScrollOffset() + titleHeight);
            }
        }
    }

    /**
     * Signalled through a post after the introduction text is updated in
     * initMediaNumberRealTimeMessage.
     */
    public interface ReadyCallback {
        public void onReady();
    }

}
