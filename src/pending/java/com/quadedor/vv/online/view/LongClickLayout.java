/*
 * Inflates a long-press panel with a title, a recycler list and a container whose top margin is
 * computed from the press position. Touches on the list pass through a GestureDetector whose
 * single-tap handler returns true only while a LongClickControl is held. The layout itself
 * intercepts and consumes touches only while DragVideoDetailView.isDragging is set.
 * setVerticalBias places the container below the press point when it is near the top and above it
 * otherwise.
 */
package com.quadedor.vv.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.dragbacklayout.DragVideoDetailView;
import com.quadedor.vv.online.R;
import com.quadedor.vv.online.view.adapter.LongClickAdapter;
import com.quadedor.vv.share.base.model.ShareData;

public class LongClickLayout extends ConstraintLayout {

    public interface LongClickControl {
    }

    public interface LongItemClickListener {
    }

    private ConstraintLayout mLongCLickLayout;
    private Context mContext;
    private LongClickControl mLongClickControl;
    private LongItemClickListener mLongItemClickListener;
    private RecyclerView mLongClickRecyclerView;
    private TextView mLongClickTitle;
    private LongClickAdapter mAdapter;
    private ShareData mShareData;
    private int mVerticalBias;
    private RelativeLayout mLongClickContainer;
    private GestureDetector mGestureDetector;

    public LongClickLayout(Context context) {
        this(context, null);
    }

    /**
     * Each constructor inflates the layout at once, so the child views exist as soon as
     * construction returns.
     */
    public LongClickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public LongClickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Only onSingleTapUp can return true; every other callback returns false, so the detector
     * handles nothing else.
     */
    private void initGestureDetector() {
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {

                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mLongClickControl != null) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                return false;
            }
        });
    }

    private void initView() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_long_click, this);
        mLongCLickLayout = (ConstraintLayout) layout.findViewById(R.id.long_click_content_view);
        mLongClickTitle = (TextView) layout.findViewById(R.id.long_click_title);
        mLongClickRecyclerView = (RecyclerView) layout.findViewById(R.id.long_click_recyclerview);
        initGestureDetector();
        // When the detector returns false, which covers most events, the RecyclerView still
        // handles the touch itself, so scrolling keeps working.
        mLongClickRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != v && v instanceof RecyclerView) {
                    if (null != mGestureDetector) {
                        return mGestureDetector.onTouchEvent(event);
                    }
                }
                return false;
            }
        });
        mLongClickContainer = (RelativeLayout)layout.findViewById(R.id.container_view);
        // An empty click listener makes the content view clickable, so taps on it are consumed
        // there and do not reach the views beneath.
        mLongCLickLayout.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {

            }
        });
    }

    /**
     * While a drag is in progress every touch is taken from the children, so the list stops
     * receiving events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return DragVideoDetailView.isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return DragVideoDetailView.isDragging;
    }

    public void setILongClickControl(LongClickControl longClickControl) {
    }

    public void setILongItemClickListener(LongItemClickListener longItemClickListener) {
    }

    public void setShareData(ShareData shareData) {
        mShareData = shareData;
    }

    /**
     * An offsetY below the panel height plus the top dead zone puts the container under the point,
     * shifted down by the down bias; otherwise it sits above by the height plus the top bias. With
     * a height of 300 and a dead zone of 100, an offset of 250 gives 250 plus the down bias, and
     * 600 gives 600 - 300 minus the top bias.
     */
    public void setVerticalBias(int offsetY) {
        int height = ResourceUtils.getDimensionPixelSize(R.dimen.long_click_layout_height);
        int invalidTopHeight = ResourceUtils.getDimensionPixelSize(R.dimen.long_click_layout_invalid_top_height);
        if (offsetY < height + invalidTopHeight) {
            mVerticalBias = offsetY + ResourceUtils.getDimensionPixelSize(R.dimen.long_click_layout_down_bias);
        } else {
            mVerticalBias = offsetY - height - ResourceUtils.getDimensionPixelSize(R.dimen.long_click_layout_top_bias);
        }
        // LayoutParams here resolves to ConstraintLayout.LayoutParams, so the container's params
        // must be of that type or the cast throws.
        LayoutParams relativeLayoutParams = (LayoutParams) mLongClickContainer.getLayoutParams();
        relativeLayoutParams.topMargin = mVerticalBias;
        mLongClickContainer.setLayoutParams(relativeLayoutParams);
    }
}
