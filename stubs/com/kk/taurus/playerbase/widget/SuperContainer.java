// Stand-in for PlayerBase (com.kk.taurus.playerbase), another company's video player library that no
// registry serves: the frame of a video view; the render view at the bottom, the covers' views
// above it, and the event producers that run while it is attached.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.extension.NetworkEventProducer;

import java.util.ArrayList;
import java.util.List;

public class SuperContainer extends FrameLayout {
    private View renderView;
    private final List<NetworkEventProducer> producers = new ArrayList<>();

    public SuperContainer(Context context) {
        super(context);
    }

    public void setRenderView(View view) {
        if (renderView != null) {
            removeView(renderView);
        }
        renderView = view;
        if (view != null) {
            addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getRenderView() {
        return renderView;
    }

    public void addCoverView(View view) {
        if (view != null && view.getParent() == null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void removeCoverViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != renderView) {
                removeViewAt(i);
            }
        }
    }

    public void addEventProducer(NetworkEventProducer producer) {
        producers.add(producer);
        if (isAttachedToWindow()) {
            producer.attach(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (NetworkEventProducer producer : producers) {
            producer.attach(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (NetworkEventProducer producer : producers) {
            producer.detach();
        }
        super.onDetachedFromWindow();
    }
}
