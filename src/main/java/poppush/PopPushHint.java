/*
 * Builds the hint entirely in code as one horizontal card inside a non-focusable popup window. The
 * optional parts start hidden and the chained setters reveal them. The setters and show share
 * state: show reads the bottom margin when it runs. dismissType is reset by show, set by the
 * action and close clicks, and read by the window's dismiss listener, so each closing reports the
 * reason of the click that caused it.
 */
package poppush;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviria.widget.vpoppush.popbaselayout.baselayout.VBasePopPushInternal;

/**
 * A pop push hint: a card with an optional icon, a title and subtitle, an action button and an optional close
 * view, shown at the bottom of the anchor's window. Its state listener hears when it is shown and when it goes,
 * with the reason: 1 after the action, 5 from the close view, 0 otherwise.
 */
public class PopPushHint {
    public static final int DISMISS_OTHER = 0;
    public static final int DISMISS_ACTION = 1;
    public static final int DISMISS_CLOSE = 5;

    private final View anchor;
    private final PopupWindow window;
    private final ImageView icon;
    private final TextView subTitle;
    private final TextView action;
    private final ImageView close;
    private VBasePopPushInternal.PopStateListener popListener;
    private int bottomMargin;
    /**
     * Holds the reason for the next dismissal. Between a show and its dismiss only the click
     * handlers change it, so any other closing reports DISMISS_OTHER.
     */
    private int dismissType = DISMISS_OTHER;

    public PopPushHint(Context context, View anchor, CharSequence title, CharSequence buttonTitle,
                       View.OnClickListener actionListener) {
        this.anchor = anchor;
        // Sizes are in dp and converted with the screen density. At density 3 the padding and
        // corner radius are 48 px, and the icon and close view are 72 px square.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(pad);
        card.setBackground(background);

        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        card.addView(icon, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad / 2, 0, pad / 2, 0);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(15);
        texts.addView(titleView);
        subTitle = new TextView(context);
        subTitle.setTextColor(Color.DKGRAY);
        subTitle.setTextSize(12);
        subTitle.setVisibility(View.GONE);
        texts.addView(subTitle);
        // Zero width with weight 1 lets the text column take whatever space the icon, action and
        // close view leave, which keeps those at the card's edges.
        card.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        action = new TextView(context);
        action.setText(buttonTitle);
        action.setTypeface(Typeface.DEFAULT_BOLD);
        action.setTextColor(Color.BLUE);
        action.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        // The reason is set before the caller's listener and before dismiss, so the dismiss
        // callback sees DISMISS_ACTION. A null caller listener still closes the hint.
        action.setOnClickListener(v -> {
            dismissType = DISMISS_ACTION;
            if (actionListener != null) {
                actionListener.onClick(v);
            }
            dismiss();
        });
        card.addView(action);

        close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setVisibility(View.GONE);
        close.setOnClickListener(v -> {
            dismissType = DISMISS_CLOSE;
            dismiss();
        });
        card.addView(close, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));

        // Not focusable, so the popup does not take key focus from the window beneath it.
        window = new PopupWindow(card, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every closing of the window arrives here, including dismiss() called from outside the
        // hint, which reports whatever reason was last set.
        window.setOnDismissListener(() -> {
            if (popListener != null) {
                popListener.onDismiss(this, dismissType);
            }
        });
    }

    public PopPushHint setSubTitle(CharSequence text) {
        subTitle.setText(text);
        subTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /** Shows the close view (with its spoken description) or hides it. */
    public PopPushHint setCloseButton(boolean shown, CharSequence description) {
        close.setVisibility(shown ? View.VISIBLE : View.GONE);
        close.setContentDescription(description);
        return this;
    }

    public PopPushHint setPopListener(VBasePopPushInternal.PopStateListener listener) {
        popListener = listener;
        return this;
    }

    public PopPushHint setIcon(int resId) {
        icon.setImageResource(resId);
        icon.setVisibility(View.VISIBLE);
        return this;
    }

    public PopPushHint setBottomMargin(int margin) {
        bottomMargin = margin;
        return this;
    }

    /** The action button's colour. */
    public PopPushHint setThemeColor(int color) {
        action.setTextColor(color);
        return this;
    }

    public void show() {
        // Resetting here lets a reused hint report DISMISS_OTHER unless a click sets another
        // reason after this show.
        dismissType = DISMISS_OTHER;
        // With Gravity BOTTOM the y offset is a distance up from the bottom of the anchor's
        // window, so setBottomMargin must be called before show to take effect.
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, bottomMargin);
        if (popListener != null) {
            popListener.onShow(this);
        }
    }

    public void dismiss() {
        window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }
}
