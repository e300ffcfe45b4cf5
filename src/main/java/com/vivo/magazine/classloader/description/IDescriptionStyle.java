/*
 * Gives colors for description text, pressed text and button, and applies a shadow to a TextView.
 */
package com.vivo.magazine.classloader.description;

import android.widget.TextView;

/**
 *handler style of description
 */

public interface IDescriptionStyle {

    int textColor();

    int textColorPressed();

    int buttonBgColor();

    int buttonTextColor();

    void setShadow(TextView description);
}
