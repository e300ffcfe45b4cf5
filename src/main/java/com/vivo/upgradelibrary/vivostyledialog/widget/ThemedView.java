package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.view.View;
import android.widget.TextView;

/**
 * A dialog button or label the upgrade dialog colours by its theme, whatever view draws it.
 */
public interface ThemedView {
    void setFillColor(int color);

    void setDrawType(int drawType);

    View getView();

    TextView getTextView();

    void setFollowSystemColor(boolean follow);

    void setStrokeColor(int color);

    void setTextColor(int color);
}
