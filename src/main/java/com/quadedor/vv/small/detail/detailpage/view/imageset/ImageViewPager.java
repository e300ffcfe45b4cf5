/*
 * ViewPager that can turn swiping off and that reports configuration changes. When slideEnabled is
 * false, both interception and touch handling return false without calling the superclass. The
 * touches then stay with child views or go back to parent views, so the pager cannot be dragged.
 * Both constructors start with sliding enabled. The configuration listener is called after the
 * superclass has handled the change.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ImageViewPager extends ViewPager {
    private ConfigurationChangeListener configurationChangeListener;
    private boolean slideEnabled;

    public interface ConfigurationChangeListener {
        void onChanged();
    }

    public ImageViewPager(@NonNull Context context) {
        super(context);
        this.slideEnabled = true;
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ConfigurationChangeListener configurationChangeListener = this.configurationChangeListener;
        if (configurationChangeListener != null) {
            configurationChangeListener.onChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.slideEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.slideEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    public void setConfigurationChangeListener(ConfigurationChangeListener configurationChangeListener) {
        this.configurationChangeListener = configurationChangeListener;
    }

    /**
     * Takes effect from the next touch event, since both touch overrides read the flag on every
     * event.
     */
    public void setSlide(boolean z) {
        this.slideEnabled = z;
    }

    public ImageViewPager(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.slideEnabled = true;
    }
}
