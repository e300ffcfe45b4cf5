/*
 * A header view that inflates a title bar and an image view, then shows in the image a
 * HoldingDrawable built from four drawable resources. List scroll updates arrive through
 * onPositionChanged and are passed straight to that drawable. Each layout pass records the image's
 * bottom and height and the title bar's height, so getImageViewBottom reports the value from the
 * latest layout. The constructor must run inflateLayout before initCommonParams, and mContext must
 * be set before either, because inflation uses it.
 */
package com.vivo.preview_module.view.HoldingLayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.button.VButton;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.view.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class BSHeaderLayout extends BaseHeaderLayout {
    private static final String TAG = "BSHeaderLayout";
    private HoldingDrawable mHoldingDrawable;
    private VButton mLeftButton;
    private boolean isSetTitleSize = true;
    private Map<String, Object> mSubViewMap;
    private BaseHeaderLayout.State mState = BaseHeaderLayout.State.NONE;
    private Context mContext;
    private TitleBar mTitleBar;
    private ImageView mImageView;
    private int mImageViewBottom;
    private LinearLayout mHeader;
    private int mImageViewHeight;
    private VButton mSearchView;
    private float mLastTitleTopMargin;
    private int mBbkTitleViewHeight;
    /**
     * These margin, text size and scroll distance fields start as dp values; initCommonParams
     * overwrites them with pixel values during construction.
     */
    private int mMaxTitleMarginTop = 12;
    private int mMinTitleMarginTop = 0;
    private int mMinTitleTextSize = 16;
    private int mMaxTitleTextSize = 24;
    private int mListViewMinScrollDistance = 200;
    /**
     * The ids are listed in the order HoldingDrawable receives them. mDrawables has four slots to
     * match, and inflateLayout fills them index by index.
     */
    private int[] mDrawablesId = {R.drawable.vigour_holding_sun,
            R.drawable.vigour_holding_hill,
            R.drawable.vigour_holding_mountain,
            R.drawable.vigour_holding_plane};
    private Drawable[] mDrawables = new Drawable[4];

    public BSHeaderLayout(@NonNull Context context) {
        this(context, null);
    }

    public BSHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BSHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Field initializers have already run once super returns, so mDrawablesId and mDrawables
        // are ready for inflateLayout here.
        inflateLayout(R.layout.magazine_vigour_bsheader_layout);
        initCommonParams();
    }

    /**
     * dp转px
     *
     * @param dp dp尺寸
     * @return px
     */
    private int dp2px(int dp) {
        // Uses the system display density rather than this view's own resources. Example: with
        // density 2.75 and dp 12, 12*2.75+0.5 = 33.5, which truncates to 33, so non-negative
        // inputs round to the nearest pixel.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void initCommonParams() {
        // The conversion happens in place, so this must run only once; a second call would scale
        // values that are already in pixels.
        mMaxTitleMarginTop = dp2px(mMaxTitleMarginTop);
        mMinTitleMarginTop = dp2px(mMinTitleMarginTop);
        mMinTitleTextSize = dp2px(mMinTitleTextSize);
        mMaxTitleTextSize = dp2px(mMaxTitleTextSize);
        mListViewMinScrollDistance = dp2px(mListViewMinScrollDistance);
    }

    private void onStateChanged(BaseHeaderLayout.State state) {
        switch (state) {
            case HOLD:
                break;

            case NORMAL:
                break;

            case NONE:
                break;

            default:
                break;
        }
    }

    @Override
    public int getImageViewBottom() {
        // The value is cached by onLayout, so it stays 0 until the first layout pass.
        LogUtils2.debug(TAG, "getImageViewBottom: " + mImageViewBottom);
        return mImageViewBottom;
    }

    /**
     * 增加子视图
     */
    @Override
    public void addSubViews(View view) {

    }

    @Override
    public Map<String, Object> getSubViews() {
        // Returns the map built in inflateLayout, which holds only the title bar under the key
        // "BbkTitleView".
        return mSubViewMap;
    }


    @Override
    public void setHoldingLayout(HoldingLayout holdingLayout) {
    }

    @Override
    public void inflateLayout(@LayoutRes int layoutId) {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById lookups below search the attached hierarchy.
        View mHeaderView = LayoutInflater.from(mContext).inflate(layoutId, this);
        mTitleBar = mHeaderView.findViewById(R.id.header);
        mImageView = mHeaderView.findViewById(R.id.holdingImg);
        // Each drawable is loaded with a null theme. mDrawablesId needs at least as many entries
        // as mDrawables.
        for (int i = 0; i < mDrawables.length; i++) {
            mDrawables[i] = getResources().getDrawable(mDrawablesId[i], null);
        }
        mHoldingDrawable = new HoldingDrawable(mDrawables);
        mImageView.setImageDrawable(mHoldingDrawable);

        // A new map is created on every inflate, which replaces any earlier entries.
        mSubViewMap = new HashMap<>();

        mSubViewMap.put("BbkTitleView", mTitleBar);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reads geometry after super has positioned the children. mImageView is used without a
        // null check here, unlike mTitleBar.
        mImageViewBottom = mImageView.getBottom();
        mImageViewHeight = mImageView.getHeight();
        if (mTitleBar != null) {
            mBbkTitleViewHeight = mTitleBar.getHeight();
        }
        if (isSetTitleSize&&null != mLeftButton) {
            isSetTitleSize = false;
        }
    }

    @Override
    public void setLeftButtonListener(View.OnClickListener clickListener) {
        // When the title bar is missing, the call is logged and ignored instead of throwing.
        if (mTitleBar == null) {
            LogUtils2.error(TAG, "return for mTitleBar == null");
            return;
        }

        mTitleBar.setNavigationOnClickListener(clickListener);
    }

    @Override
    public void setTitle(int resId) {
        if (mTitleBar == null) {
            LogUtils2.error(TAG, "return for mTitleBar == null");
            return;
        }
        // resId must name a string resource; otherwise getString throws
        // Resources.NotFoundException.
        mTitleBar.setTitle(getResources().getString(resId));
    }

    @Override
    public void setState(BaseHeaderLayout.State state) {
        // An equal state is ignored, so onStateChanged runs once per actual transition.
        if (mState != state) {
            mState = state;
            onStateChanged(state);
        }
    }

    @Override
    public BaseHeaderLayout.State getState() {
        return mState;
    }

    @Override
    public void onPositionChanged(int position, int offset, boolean isTopItemVisible) {
        // The drawable performs the visual update. It exists because inflateLayout runs in the
        // constructor.
        mHoldingDrawable.updatePosition(position,offset,isTopItemVisible);
    }
    
    private void removeBbkTileViewAndSearchView() {

    }

    @Override
    public void adjuseSubViewsInNoarmalState(int newStatusBarMarginTop, float marginTopOffset) {

    }
}
