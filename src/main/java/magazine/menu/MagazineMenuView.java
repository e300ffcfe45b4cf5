/*
 * Adds itself as a child of the content view given to the Builder, at full width and wrapped
 * height, and moves its translationY between its own height and 0 to slide in and out. The Builder
 * fills the panel before build, and show does nothing until setContentView has been called. show,
 * dismiss and removeImmediately all decide from whether the panel currently has a parent.
 */
package magazine.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom menu panel over a page: an optional title and the views of its items, one under the
 * other. show adds it to the content view and slides it up; dismiss slides it down, removes it and
 * tells the dismiss callback; removeImmediately takes it away at once, with no callback.
 */
public class MagazineMenuView extends LinearLayout {
    private static final long ANIM_DURATION = 250L;
    private ViewGroup contentView;
    /**
     * True by default: each show then sets the bottom padding to the navigation bar inset.
     */
    private boolean navBarPadding = true;
    private DismissCallback dismissCallback;

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Package-private, so code outside this package builds the menu through Builder. Being
     * clickable, the panel takes touches that would otherwise reach the views under it.
     */
    MagazineMenuView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
    }

    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    public void show() {
        // A panel that already has a parent is not added again, since adding a view that has a
        // parent throws.
        if (contentView == null || getParent() != null) {
            return;
        }
        if (navBarPadding) {
            WindowInsets insets = contentView.getRootWindowInsets();
            // Insets are null while the content view is not attached to a window, and the padding
            // is then 0.
            int bottom = insets == null ? 0 : insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
        }
        ViewGroup.LayoutParams params;
        // Only FrameLayout params carry Gravity.BOTTOM; other parents get plain params and place
        // the panel by their own rules.
        if (contentView instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        contentView.addView(this, params);
        // Hidden until the posted runnable runs after layout, because getHeight is 0 before then.
        // A 300 px panel then starts 300 px low and slides to 0 in 250 ms.
        setVisibility(View.INVISIBLE);
        post(() -> {
            setTranslationY(getHeight());
            setVisibility(View.VISIBLE);
            animate().translationY(0f).setDuration(ANIM_DURATION).start();
        });
    }

    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        // The end action removes the panel and then calls the callback. An animator end action
        // does not run on cancel, so a removeImmediately during the slide gives no callback.
        animate().translationY(getHeight()).setDuration(ANIM_DURATION).withEndAction(() -> {
            removeImmediately();
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
        }).start();
    }

    public void removeImmediately() {
        // Cancelling stops a running slide, and with it the end action that dismiss set.
        animate().cancel();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static class Builder {
        private final MagazineMenuView menu;

        public Builder(Context context) {
            menu = new MagazineMenuView(context);
        }

        /** The item's view goes under the ones before it, with the given top and bottom margins. */
        public Builder addItem(MenuItem2 item, int marginTop, int marginBottom) {
            // Inside this LinearLayout subclass, LayoutParams resolves to
            // LinearLayout.LayoutParams, which has the margins.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = marginTop;
            params.bottomMargin = marginBottom;
            menu.addView(item.getView(), params);
            return this;
        }

        public Builder setTitle(String title) {
            TextView titleView = new TextView(menu.getContext());
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.BLACK);
            // 16 dp in pixels: at density 2.75 this is (int) 44.0 = 44.
            int padding = (int) (16 * menu.getResources().getDisplayMetrics().density);
            titleView.setPadding(padding, padding, padding, padding);
            // Index 0 puts the title above every item, whatever the order of the Builder calls; a
            // second call adds another title above the first.
            menu.addView(titleView, 0);
            return this;
        }

        public Builder setContentView(ViewGroup contentView) {
            menu.contentView = contentView;
            return this;
        }

        public Builder setNavBarPadding(boolean navBarPadding) {
            menu.navBarPadding = navBarPadding;
            return this;
        }

        public MagazineMenuView build() {
            return menu;
        }
    }
}
