/*
 * A contract for applying a text style to a TextView and exposing its size, ellipsize width,
 * spacing, line limit and color.
 */
package com.vivo.base_library.description;

import android.widget.TextView;

public interface TextStyleDescriptor {

    public void applyStyle(TextView view);

    public int getTextSize();

    public int getEllipsizeWidth();

    public int getLineSpacing();

    public int getMaxLines();

    public int getTextColor();
}
