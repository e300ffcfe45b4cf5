/*
 * A ViewPager that decides case by case whether a horizontal gesture switches pages or is left to
 * the child views. Callers set flags: the "mine" mode, the slide and scroll permissions, and a
 * switch that turns off all touch. In mine mode on page 1, a tap on the left part of the screen
 * returns to page 0 with a smooth scroll. In the other mode, a leftward drag that is mostly
 * horizontal, made on page 0, is taken over by the pager. Selecting page 1 in that mode also asks
 * SmallVideoFacade to lazy-load the right page.
 */
package com.quadedor.vv.small.ugcsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.online.widget.MainPageScrollLayout;

import e3.Logger;

import com.quadedor.vv.small.SmallVideoFacade;

public class UgcSdkMainViewPager extends ViewPager {
    public final static int MINE_FRAGMENT = 0;
    public final static int MINE_MENU_FRAGMENT = 1;

    private boolean mIsMineFragment = false;
    private boolean mCanSlide;
    private boolean mForbiddenTouch;

    /**
     * Fraction of the screen width that counts as the left tap area; on a 1080 px wide screen, 0.5
     * gives raw x of 540 or less.
     */
    private double mViewPageSize = 0.5;
    /**
     * Updated on every DOWN and MOVE, so each MOVE compares against the previous event rather than
     * the gesture's start.
     */
    private float mLastX;
    private float mLastY;

    /**
     * Only used in mine mode, to tell a tap apart from a drag.
     */
    private boolean mIsScroll = false;
    private boolean mIsCanScroll = false;

    public UgcSdkMainViewPager(@NonNull Context context) {
        super(context);
    }

    public UgcSdkMainViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 为防止崩溃,此处try
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Logger.logException(e);
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.logException(e);
        }
        // Returning false reports the event as unhandled after a logged failure.
        return false;
    }

    public boolean isMineFragment() {
        return mIsMineFragment;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mForbiddenTouch) {
            return false;
        }
        // Outside mine mode, page 1 uses the standard ViewPager rules and ignores mCanSlide and
        // the scroll state.
        if (getCurrentItem() == 1 && !mIsMineFragment) {
            return super.onInterceptTouchEvent(ev);
        }

        // 推荐页作品列表处于滚动状态 2 时不拦截
        if (!mCanSlide || MainPageScrollLayout.sRecommendTabWorkScrollState == 2) {
            return false;
        }

        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://在down时拦截屏幕左侧区域的点击
                // Returning true on DOWN sends the rest of the gesture to onTouchEvent, which
                // decides on UP whether to go back to page 0.
                if (mIsMineFragment && getCurrentItem() == 1 &&
                        ev.getRawX() <= mViewPageSize * WindowUtils.getScreenWidth()) {
                    return true;
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float xGap = Math.abs(x - mLastX);
                float yGap = Math.abs(y - mLastY);
                //当满足判定条件时判定左滑时间
                if (!mIsMineFragment && xGap > 0 && x - mLastX < 0 &&
                        xGap * 0.5f > yGap && getCurrentItem() == 0 && mIsCanScroll) {
                    return true;
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsMineFragment) {
                    return super.onInterceptTouchEvent(ev);
                } else {
                    return false;
                }
            default:
                return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mForbiddenTouch) {
            return false;
        }
        if (mIsMineFragment) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mIsScroll = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    mIsScroll = true;
                    return super.onTouchEvent(ev);
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    //判定条件：当mIsScroll是false时，才代表滑动为没有在底层滑动
                    if (getCurrentItem() == 1 &&
                            ev.getRawX() < mViewPageSize * WindowUtils.getScreenWidth() && !mIsScroll) {
                        // Returns false so the base pager does not also handle this UP as the end
                        // of a drag.
                        setCurrentItem(0, true);
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 用于作页面左滑滑动效果时的判定
     *
     * @param setSlide 不可左滑时为false
     */
    public void setCanSlide(boolean setSlide) {
        mCanSlide = setSlide;
    }


    public void setCanScroll(boolean canScroll) {
        mIsCanScroll = canScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this single-argument overload triggers the lazy load; setCurrentItem(item, smooth)
        // is not overridden.
        super.setCurrentItem(item);
        if (item == 1 && !mIsMineFragment) {
            SmallVideoFacade.getInstance().onLazyLoadVideoRightPage(getContext(), -1, null);
        }
    }

    /**
     * 禁止滑动
     */
    public void setForbiddenTouch(boolean forbiddenTouch) {
        // When true, both onInterceptTouchEvent and onTouchEvent return false, so the pager
        // neither takes gestures nor handles them.
        mForbiddenTouch = forbiddenTouch;
    }

    public void setMineFragment(boolean mineFragment) {
        mIsMineFragment = mineFragment;
    }
}
