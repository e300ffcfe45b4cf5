/*
 * Base frame layout for ad views that turns raw touches into show, click, dismiss and video events
 * sent to one ADViewEventListener. Subclasses build the layout and supply the action view, guide
 * bar and touch points. This class decides whether a touch counts as a click, whether a slide went
 * far and straight enough, and whether a tap lands in a button's hot area. Flags make show,
 * dismiss and player reports fire at most once, and clicks too unless the subclass allows
 * multi-click. Player start needs the ad to be showing, and player end needs start first.
 */
package com.vivo.adsdk.common.adview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.model.ScreenButton;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.MathUtils;
import com.vivo.adsdk.common.util.ResourceHelper;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告View基类
 */

public abstract class BaseAdView extends FrameLayout {
    private static final String TAG = "BaseAdView";
    public static final double DEFAULT_MIN_TOUCH_SLOP = 24.0;
    public static final double SLIDE_SAFE_DISTANCE = 56.0;
    /**
     * Default slide length at 1080 px width; isSlideDistanceReached scales it by modulus, e.g.
     * 133.3 px on a 720 px wide screen.
     */
    private static final double MIN_SLIDE_LENGTH_PX = 200.0;
    //默认引导栏的高度
    protected static final int DEFAULT_GUIDE_BAR_HEIGHT = 180;
    //媒体资源在界面上的高度
    protected int mAdViewHeight;

    protected boolean mIsMedia = false;

    protected Context mContext;

    protected ResourceHelper mResourceHelper;
    protected ADViewEventListener mADViewEventListener;

    //上报show、click、skip事件
    private boolean mShowReported = false;
    private boolean mClickReported = false;
    private boolean mSkipEndReported = false;

    //上报视频start、end事件
    private boolean mIsPlayerStartReported = false;
    private boolean mIsPlayerEndReported = false;

    protected boolean mHasJumpButton = false;

    protected boolean mHasGuideBar = false;
    //素材是否是静态资源
    protected boolean mIsStaticPic = true;
    //引导栏的Layout
    protected LinearLayout mGuideBarLayout;

    //点击跳转参数 0：不跳转，1：跳转
    private int mClickRedirect = 1;

    //控制按钮禁止多点
    private long mLastTouchTime = 0;

    /**
     * Set by reportAdShow and cleared by dismiss and detach; it gates reportAdPlayerStart.
     */
    protected boolean mAdIsShowing = false;

    /*true: 只有actionButton可点击，false: 除了actionButton，其他地方也可点击*/
    protected boolean onlyActionButtonClickable = true;

    protected boolean isUsingDefaultActionButton = true;
    protected int actionButtonType = -1;

    /**
     * Passed to onAdShow; it stays -1 until a subclass sets it.
     */
    private int actualActionButtonType = -1;
    protected double modulus;
    protected float X1 = 0;
    protected float Y1 = 0;
    protected float X2 = 0;
    protected float Y2 = 0;
    /**
     * Touch points of the gesture in order; index 0 is the start point used as origin by
     * isSlideDistanceReached, and the whole list feeds getTracyXY.
     */
    protected List<Pair<Float, Float>> mCoordinateArray = new ArrayList<Pair<Float, Float>>();
    /**
     * Longest slide seen so far, where a negative value records a move against the button's
     * direction; it is kept across calls on this instance.
     */
    private double mRealSlideDistance = 0;
    protected boolean screenButtonLoadSuccess = false;
    protected boolean isAppForeground = false;

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr, ADViewEventListener e, int clickRedirect) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mResourceHelper = new ResourceHelper(context);
        mADViewEventListener = e;
        mClickRedirect = clickRedirect;
        //计算按钮滑动倍率系数
        int width = DensityUtils.getScreenWidth(getContext());
        // Screen width over 1080, so 720 px wide gives 0.667; a reported width of 0 falls back to
        // 1.0 to avoid a zero scale.
        double widthScale = 0 == width ? 1.0 : (double) width / 1080.0;
        modulus = widthScale;
    }

    public BaseAdView(Context context, AttributeSet attrs, ADViewEventListener clickListener, int clickRedirect) {
        this(context, attrs, -1, clickListener, clickRedirect);
    }

    public BaseAdView(Context context, ADViewEventListener e, int clickRedirect) {
        this(context, null, e, clickRedirect);
    }

    protected abstract View createLayout();

    /**
     * 获取引导栏所在的区域
     */
    private RectF getGuideBarRectF() {
        int deviceWidth = DeviceInfo.getDeviceWidth();
        // The guide bar is taken as a tenth of the media height, e.g. 1600 px gives 160; with no
        // height yet it uses 180.
        int guideBarHeight = mAdViewHeight > 0 ? mAdViewHeight / 10 : DEFAULT_GUIDE_BAR_HEIGHT;
        int location[] = new int[2];
        // Without a guide bar layout the location stays (0,0), so the rect sits at the window's
        // top-left.
        if (mGuideBarLayout != null) {
            mGuideBarLayout.getLocationInWindow(location);
        }
        int height = location[1];
        int left = location[0];
        return new RectF(left, height, deviceWidth, height + guideBarHeight);
    }


    /**
     * 获取操作按钮所在的区域
     */
    private RectF getRectF() {
        View view = getVivoActionView();
        int deviceHeight = DeviceInfo.getDeviceHeight();
        int deviceWidth = DeviceInfo.getDeviceWidth();
        // With no action view the button area is assumed to sit below screen center, e.g. height
        // 2400 gives top 1700 and bottom 1940.
        if (null == view) {
            int middle = deviceHeight / 2;
            return new RectF(0, middle + 500, deviceWidth, middle + 740);
        } else {
            int viewTop[] = new int[2];
            view.getLocationOnScreen(viewTop);
            // Screen y of the action view minus this view's top; the rect reaches 48 px above and
            // 192 px below that point, across the full device width.
            int middle = viewTop[1] - getTop();
            return new RectF(0, middle - 48, deviceWidth, middle + 192);
        }
    }

    /*判断触摸点是否落在屏幕边缘的安全区内*/
    public boolean countSafeZone(Context context, float eventX, float eventY) {
        int screenWidth = DensityUtils.getScreenWidth(context);
        int screenHeight = DensityUtils.getScreenHeight(context);
        int screenTop = 0;
        int screenButtom = screenHeight;
        int screenLeft = 0;
        int screenRight = screenWidth;
        // The band is 56 px at 1080 width, scaled by screen width; on a 1080x2340 screen x=30 or
        // y=2300 is in the band, (540,1200) is not.
        double widthScale = screenWidth != 0 ? (double) screenWidth / 1080.0 : 1.0;
        double slideDistance = 56.0 * widthScale;
        if (eventX < (screenLeft + slideDistance) || eventX > (screenRight - slideDistance) || eventY < (screenTop + slideDistance)
                || eventY > (screenButtom - slideDistance)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener may be null; every report method checks it before calling.
        if (mADViewEventListener != null) {
            mADViewEventListener.onViewAttached();
        }
    }

    public abstract void setMediaSource(String url);

    public abstract void setCoverDrawable(String imageUrl);

    public abstract void setGifBytes(byte[] gifBytes);

    public abstract void setPAGFile(Object pagFile);

    public abstract void setShowTime(int showTime);

    /**
     * 设置开屏自定义底部View
     */
    public abstract void setCustomSplashBottomView(View customBottomView);

    public abstract void hideOtherView();

    public abstract void showSkipBtn(int showTime, boolean sureLoadLayoutId);

    /**
     * Used by getRectF; returning null makes it fall back to a fixed area below screen center.
     */
    protected abstract View getVivoActionView();

    /**
     * Lets reportAdTouch deliver every click instead of only the first.
     */
    protected abstract boolean isAllowMultiClick();

    protected abstract View getObservedView();

    public abstract void setADImage(Bitmap adImage);

    public abstract void setPerformanceADImage(Bitmap adImage, Bitmap iconImage, String adTitle, Bitmap btnImage, String desc, String CTA, Bitmap highlightedImage);

    /**
     * 设置预通知时间
     */
    public abstract void setPreNotifyTime(long preNotifyTime);

    public abstract void setFullScreenLogoView(Bitmap bitmap, Drawable background);

    public void setADViewEventListener(ADViewEventListener e) {
        mADViewEventListener = e;
    }

    public void preNotify(long preNotifyTime, long showTime) {
        if (mADViewEventListener != null) {
            mADViewEventListener.onPreNotify(preNotifyTime, showTime);
        }
    }

    /**
     * Marks the ad as showing even with no listener, then calls onAdShow once; later calls only
     * log.
     */
    protected void reportAdShow(boolean sucessLoadLayoutId, int loadType, boolean hasPreloadProcess) {
        VADLog.i(TAG, "ad view is show!!!");
        mAdIsShowing = true;
        if (mADViewEventListener != null && !mShowReported) {
            mShowReported = true;
            mADViewEventListener.onAdShow(sucessLoadLayoutId, getActualActionButtonType(), isScreenButtonLoadSuccess(),
                    loadType, BaseAdView.this, hasPreloadProcess);
        }
    }

    protected void reportAdTouch(float x, float y, int type, int ozRemind, int clickSystemAppType) {
        // Repeated clicks reach the listener only if the subclass allows multi-click; the flag is
        // set before the null check, so a click with no listener still uses up the single report.
        if (isAllowMultiClick() || !mClickReported) {
            mClickReported = true;
            if (mADViewEventListener != null) {
                mClickReported = true;
                mADViewEventListener.onAdTouch(x, y, type, onlyActionButtonClickable, ozRemind, clickSystemAppType);
            }
        }
    }

    public void reportAdDismiss(VivoADConstants.DismissReason type) {
        // Only the first dismiss is delivered; it also clears mAdIsShowing, so a later
        // reportAdPlayerStart does nothing.
        if (mADViewEventListener != null && !mSkipEndReported) {
            mSkipEndReported = true;
            mAdIsShowing = false;
            mADViewEventListener.onAdDismiss(type);
        }
    }

    public void reportAdPlayerEnd(int position, int duration) {
        // End is reported only once and only after a start was reported.
        if (mADViewEventListener != null && !mIsPlayerEndReported && mIsPlayerStartReported) {
            mIsPlayerEndReported = true;
            mADViewEventListener.onPlayerEnd(position, duration);
        }
    }

    public void reportAdPlayerStart() {
        // Start needs the ad to be showing, which reportAdShow sets.
        if (mADViewEventListener != null && !mIsPlayerStartReported && mAdIsShowing) {
            mIsPlayerStartReported = true;
            mADViewEventListener.onPlayerStart();
        }
    }

    /**
     * 处理触摸事件的方法
     *
     * @param touchX 触摸的x坐标
     * @param touchY 触摸的y坐标
     */
    public boolean touchHandler(float touchX, float touchY, int actionType, int appType, int touchIndex) {
        // Defaults isDirectClick and isClick to false.
        return touchHandler(touchX, touchY, actionType, appType, touchIndex, false);
    }

    /**
     * 处理触摸事件的方法
     *
     * @param touchX 触摸的x坐标
     * @param touchY 触摸的y坐标
     */
    public boolean touchHandler(float touchX, float touchY, int actionType, int appType, int touchIndex, boolean isDirectClick) {
        return touchHandler(touchX, touchY, actionType, appType, touchIndex, isDirectClick, false);
    }

    /**
     * 处理触摸事件的方法
     *
     * @param touchX 触摸的x坐标
     * @param touchY 触摸的y坐标
     */
    public boolean touchHandler(float touchX, float touchY, int actionType, int appType, int touchIndex, boolean isDirectClick, boolean isClick) {
        // A redirect value of 0 turns off all click handling.
        if (mClickRedirect == 0) {
            VADLog.d(TAG, "SplashAD click but click redirect is 0");
            return false;
        }

        long currentTimeMillis = System.currentTimeMillis();
        // Touches within 200 ms of the previous accepted one are dropped; the time is stored
        // before the checks below, so a touch later ignored still starts a new window.
        if ((currentTimeMillis - mLastTouchTime) < 200) {
            return false;
        }
        mLastTouchTime = currentTimeMillis;

        VADLog.d(TAG, "onTouch mHasGuideBar: " + mHasGuideBar + "\nmIsStaticPic: " + mIsStaticPic + "\nmJumpButton: " + mHasJumpButton);
        // Without a jump button, a touch only counts when appType is 2, the whole ad is clickable,
        // actionType is 104, or the caller marks it as a click.
        if (!mHasJumpButton) {
            if (appType != 2 && onlyActionButtonClickable && actionType != 104 && !isClick) {
                return false;
            }
            // The ad is dismissed before the click is reported.
            reportAdDismiss(VivoADConstants.DismissReason.CLICK_AD);
            RectF guideBarRectF = getGuideBarRectF();
            // An actionType of -1 becomes 101 on the guide bar, which needs a guide bar and a
            // static picture, or 102 anywhere else.
            if (mHasGuideBar && mIsStaticPic && guideBarRectF.contains(touchX, touchY)) {
                if (actionType != -1) {
                    reportAdTouch(touchX, touchY, actionType, appType, touchIndex);
                } else {
                    // 点击引导栏
                    reportAdTouch(touchX, touchY, 101, appType, touchIndex);
                }
            } else {
                if (actionType != -1) {
                    reportAdTouch(touchX, touchY, actionType, appType, touchIndex);
                } else {
                    // 点击其他区域
                    reportAdTouch(touchX, touchY, 102, appType, touchIndex);
                }
            }
            // Every path returns false, so the touch is never consumed here.
            return false;
        }

        RectF rectF = getRectF();
        //不在按钮区域内时只回调触摸位置，否则上报点击
        if (!isDirectClick && (!isUsingDefaultActionButton || !rectF.contains(touchX, touchY)) && (isUsingDefaultActionButton || !isClick)) {
            if (mADViewEventListener != null) {
                mADViewEventListener.onTouchPosition(touchX, touchY);
            }
            VADLog.d(TAG, "touchX : " + touchX + " touchY:" + touchY);
        } else {
            reportAdDismiss(VivoADConstants.DismissReason.CLICK_AD);
            // The appType passed on is fixed to 1 here, not the caller's value.
            reportAdTouch(touchX, touchY, actionType, 1, touchIndex);
            VADLog.d(TAG, " contains => touchX : " + touchX + " touchY:" + touchY);
        }

        return false;
    }

    public double getRealSlideDistance() {
        return mRealSlideDistance;
    }

    public boolean isSlideDistanceReached(ScreenButton button, double modulus) {
        if (!mCoordinateArray.isEmpty()) {
            float begnX = mCoordinateArray.get(0).first;
            float begnY = mCoordinateArray.get(0).second;
            // A start point in the edge band rejects the whole gesture; later points in the band
            // are skipped rather than measured.
            boolean safe = countSafeZone(BaseAdView.this.getContext(), begnX, begnY);
            if (safe) {
                return false;
            }
            for (int index = 1; index < mCoordinateArray.size(); index++) {
                Pair coordinate = mCoordinateArray.get(index);
                float currentX = (Float) coordinate.first;
                float currentY = (Float) coordinate.second;
                //非安全区内的点，判断滑动距离是否达到要求
                if (!countSafeZone(BaseAdView.this.getContext(), currentX, currentY)) {
                    // Distance is measured from the start point, not from the previous point.
                    double xDistance = (currentX - begnX);
                    double yDistance = (currentY - begnY);
                    double slideDistance = Math.sqrt(Math.pow(xDistance, 2) + Math.pow(yDistance, 2));
                    VOpenLog.d(TAG, "slide length = " + slideDistance);
                    boolean isShake = false;
                    // 根据实际手机屏幕密度转化为相应距离
                    double realSlideDistance = MIN_SLIDE_LENGTH_PX * modulus;

                    int btnType = button.getType();
                    switch (btnType) {
                        case 2:
                            if (button.getSlideY() > 0.0D) {
                                realSlideDistance = button.getSlideY() * modulus;
                            }
                            break;
                        case 3:
                            if (button.getSlideX() > 0.0D) {
                                realSlideDistance = button.getSlideX() * modulus;
                            }
                            break;
                        case 5:
                        case 6:
                            // 斜向滑动时按主方向选取判断距离
                            if (slideDistance > (2f * Math.abs(yDistance))) {
                                if (button.getSlideX() > 0.0D) {
                                    realSlideDistance = button.getSlideX() * modulus;
                                }
                            } else {
                                if (button.getSlideY() > 0.0D) {
                                    realSlideDistance = button.getSlideY() * modulus;
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    switch (button.getType()) {
                        case 2:
                            // 上滑
                            if (currentY >= begnY) {
                                //实际滑动距离，正负代表方向
                                if (mRealSlideDistance < slideDistance) {
                                    mRealSlideDistance = -slideDistance;
                                }
                                // 纵向无位移且未限制角度时视为触发
                                isShake = currentY == begnY && MathUtils.doubleEquals(0D, button.getShakeDegree(), 0.001D);
                                slideDistance = 0D;
                            } else {
                                mRealSlideDistance = Math.max(mRealSlideDistance, slideDistance);
                                // Angle from vertical: dx 50, dy -200 gives 90 - 75.96 = 14.04
                                // degrees, which counts when the shake degree is above that.
                                double angle = 90.0D - Math.toDegrees(Math.atan2(Math.abs(yDistance), Math.abs(xDistance)));
                                VOpenLog.d(TAG, String.format("slide length = %f, angle = %f", new Object[]{slideDistance, angle}));
                                if (angle < button.getShakeDegree()) {
                                    isShake = true;
                                }
                            }
                            break;
                        case 3:
                            // 右滑
                            if (currentX > begnX) {
                                mRealSlideDistance = Math.max(mRealSlideDistance, slideDistance);
                            } else {
                                if (mRealSlideDistance < slideDistance) {
                                    mRealSlideDistance = -slideDistance;
                                }
                                slideDistance = 0;
                            }
                            break;
                        default:
                            // Other types record the longest move in any direction.
                            if (Math.abs(mRealSlideDistance) < slideDistance) {
                                mRealSlideDistance = slideDistance;
                            }
                            break;
                    }
                    if (slideDistance >= realSlideDistance) {
                        // An up slide must be both long enough and within the shake angle; other
                        // types only need the length.
                        if (button.getType() == 2) {
                            return isShake;
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断点击位置是否在按钮的热区内
     */
    public boolean isTouchXYInClickArea(View view, ScreenButton button, float clickX, float clickY) {
        if (null == view || button == null) {
            return false;
        }
        VOpenLog.d(TAG, "clickX = " + clickX + ", clickY = " + clickY);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);

        float viewCornerX = viewLocation[0];
        float viewCornerY = viewLocation[1];

        int deviceWidth = DeviceInfo.getDeviceWidth();
        int deviceHeight = DeviceInfo.getDeviceHeight();

        float hotXLeft = 0;
        // The hot area edge is offset from the view corner and clamped to the screen.
        hotXLeft = (float) (viewCornerX + button.getHotX() * modulus);
        hotXLeft = Math.min(hotXLeft, deviceWidth);
        hotXLeft = Math.max(hotXLeft, 0);

        float hotYTop = 0;
        hotYTop = (float) (viewCornerY + button.getHotY() * modulus);
        hotYTop = Math.min(hotYTop, deviceHeight);
        hotYTop = Math.max(hotYTop, 0);

        // Right and bottom edges are clamped only to the device size, since the left and top are
        // already at least zero.
        float hotXRight = (float) (hotXLeft + button.getHotW() * modulus); // 按钮可被点击的右侧X轴坐标
        hotXRight = (hotXRight > deviceWidth) ? deviceWidth : hotXRight;

        float hotYBottom = (float) (hotYTop + button.getHotH() * modulus); // 按钮可被点击的底部坐标
        hotYBottom = (hotYBottom > deviceHeight) ? deviceHeight : hotYBottom;

        RectF rectF = new RectF(hotXLeft, hotYTop , hotXRight, hotYBottom);
        VOpenLog.d(TAG, "rectF:" + rectF);
        boolean contains;
        contains = rectF.contains(clickX, clickY);
        VOpenLog.d(TAG, "contains:" + contains);
        return contains;
    }

    /**
     * Returns the live list, so callers see and can change the recorded points.
     */
    public List<Pair<Float, Float>> getCoordinateArray() {
        return mCoordinateArray;
    }

    public String getTracyXY() {
        List<Pair<Float, Float>> list = mCoordinateArray;
        int size = list.size();
        // More than 10 points are thinned to every j-th point plus the last; e.g. 23 points give j
        // = 3, indices 0 to 21 in steps of 3 (8 points) plus index 22, 9 in total.
        if (size > 10) {
            List<Pair<Float, Float>> tempList = new ArrayList<>();
            int dataSize = list.size();
            int j = dataSize / 10 + 1;
            for (int i = 0; i < dataSize; i += j) {
                tempList.add(list.get(i));
            }
            // The last point is added only if the stepping did not already land on it, e.g. 25
            // points with j = 3 already end on index 24.
            if ((dataSize - 1) % j != 0) {
                tempList.add(list.get(dataSize - 1));
            }
            list = tempList;
        }
        JSONArray tracyArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            try {
                final JSONObject temp = new JSONObject();
                // Each entry holds a 1-based index and the coordinates, all as strings.
                temp.put("n", String.valueOf(i + 1));
                temp.put("x", String.valueOf(list.get(i).first));
                temp.put("y", String.valueOf(list.get(i).second));
                tracyArray.put(temp);
            } catch (JSONException ignore) {

            }
        }
        return tracyArray.toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the showing flag so a player start cannot be reported after detach.
        mAdIsShowing = false;
        super.onDetachedFromWindow();
    }

    public boolean isScreenButtonLoadSuccess() {
        return screenButtonLoadSuccess;
    }

    public void setScreenButtonLoadSuccess(boolean screenButtonLoadSuccess) {
        this.screenButtonLoadSuccess = screenButtonLoadSuccess;
    }

    public void setActionButtonType(int actionButtonType) {
        this.actionButtonType = actionButtonType;
    }

    public int getActionButtonType() {
        return actionButtonType;
    }

    public abstract void setHotLauncher(boolean isHotLaunch);

    public void setUsingDefaultActionButton(boolean isUsingDefaultActionButton) {
        this.isUsingDefaultActionButton = isUsingDefaultActionButton;
    }

    public void setOnlyActionButtonClickable(boolean block) {
        onlyActionButtonClickable = block;
    }

    public int getActualActionButtonType() {
        return actualActionButtonType;
    }

    public void setActualActionButtonType(int actualActionButtonType) {
        this.actualActionButtonType = actualActionButtonType;
    }

    protected void addListener(ScreenButton screenButton) {

    }

    /**
     * Receives the events this view emits, from the report methods, touchHandler, preNotify and
     * onAttachedToWindow.
     */
    public interface ADViewEventListener {
        void onViewAttached();

        void onAdDismiss(VivoADConstants.DismissReason type);

        void onAdTouch(float touchX, float touchY, int actionType, boolean onlyActionButtonClickable, int appType, int touchIndex);

        void onAdShow(boolean successLoadLayoutId, int actionButtonType, boolean screenButtonLoadSuccess, int loadType, View view, boolean hasPreloadProcess);

        void onPlayerStart();

        void onPlayerEnd(int position, int duration);

        void onAdSkipped();

        void onPreNotify(long preNotifyTime, long showTime);

        void onAdInfoReport(int reportType, String adsId, String date, String adssSource, String cheitingPlacementId, String detailsJumpMode, String detailsJumpUrl, String adLandingType, String pkg, String appName);

        void onTouchPosition(float touchX, float touchY);
    }

}
