package com.torviria.widget.tipspopupwindow;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The views of a built tip: its text, its action (close) button and its scroll view, and the
 * width kept beside the text for the button.
 */
public class TipsViewWrap {
    private TextView textView;
    private ImageButton imageButton;
    private ScrollView scrollView;
    private int contentWidth;

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /** The tip's text is its only text view. */
    public TextView getTipTextView() {
        return textView;
    }

    public ImageButton getImageButton() {
        return imageButton;
    }

    public void setImageButton(ImageButton imageButton) {
        this.imageButton = imageButton;
    }

    /** The action button is the image button. */
    public ImageButton getActionButton() {
        return imageButton;
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    /** The width kept beside the text, set as the content width. */
    public int getReservedWidth() {
        return contentWidth;
    }

    /** A text tip has no image-and-text row, icon, sub text, buttons or close image. */
    public LinearLayout getLayout() {
        return null;
    }

    public ImageView getIconView() {
        return null;
    }

    public TextView getSubText() {
        return null;
    }

    public Button getPositiveButton() {
        return null;
    }

    public Button getNegativeButton() {
        return null;
    }

    public ImageView getCloseImageView() {
        return null;
    }
}
