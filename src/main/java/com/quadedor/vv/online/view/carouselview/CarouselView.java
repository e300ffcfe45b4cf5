package com.quadedor.vv.online.view.carouselview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quadedor.vv.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip that shows its items one after another in turn (the hot rank entries under a detail
 * page's video): one line each, a MarqueeItem's message, the item kept as the line's carousel_tag.
 */
public class CarouselView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, View view, Object item);
    }

    private final List<Object> items = new ArrayList<>();
    private int startPosition;
    private OnItemClickListener itemClickListener;

    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** The item shown first when the data is set, counted round the list. */
    public void setStartPosition(int position) {
        this.startPosition = position;
    }

    public void setData(List data) {
        stopFlipping();
        removeAllViews();
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            TextView line = new TextView(getContext());
            line.setSingleLine(true);
            line.setEllipsize(TextUtils.TruncateAt.END);
            line.setText(item instanceof MarqueeItem ? ((MarqueeItem) item).marqueeMessage() : String.valueOf(item));
            line.setTag(R.id.carousel_tag, item);
            final int position = i;
            line.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, v, items.get(position));
                }
            });
            addView(line);
        }
        if (!items.isEmpty()) {
            setDisplayedChild(Math.max(startPosition, 0) % items.size());
            if (items.size() > 1) {
                startFlipping();
            }
        }
    }

    /** The item on show, or null when there is none. */
    public Object getCurrentItem() {
        int index = getDisplayedChild();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
