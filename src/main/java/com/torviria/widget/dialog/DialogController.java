/*
 * Holds a dialog's content settings and turns them into views. A builder's AlertParams.apply()
 * copies its values into the controller's fields, and initViews() then builds the whole view tree
 * inside one VCustomRoundRectLayout and makes it the window's content. updateTitle() and
 * applyCustomView() only store their value until initViews() has built the views, and change those
 * views in place afterwards. The three buttons share slot indexes 0 to 2, from slot(), across the
 * text, listener and button arrays, and the view getters return null before initViews() runs.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.button.VButton;

/**
 * Builds a VDialog's content: header, icon, title and subtitle, the scrolling message, a list or a
 * custom view, and the negative, neutral and positive buttons, inside the rounded panel.
 */
class DialogController {

    private final Context context;
    private final VDialog dialog;
    private final Window window;

    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence message;
    private CharSequence secondMessage;
    private Drawable icon;
    private int iconResId;
    private View headerView;
    private View customView;
    private ListAdapter adapter;
    private DialogInterface.OnClickListener adapterOnClickListener;
    private boolean singleChoice;
    /**
     * -1 means no row starts checked; initViews() checks a row only for 0 or more.
     */
    private int checkedItem = -1;
    /**
     * Index 0 is negative, 1 neutral and 2 positive, as slot() maps them; a null or empty text
     * leaves that button out.
     */
    private final CharSequence[] buttonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];

    private VCustomRoundRectLayout roundRectLayout;
    private TextView titleView;
    private TextView messageView;
    private VCustomScrollView scrollView;
    private ListView listView;
    private LinearLayout customPanel;
    private LinearLayout buttonPanel;
    /**
     * Filled by initViews() at the same indexes; a slot stays null when its text is empty.
     */
    private final VButton[] buttons = new VButton[3];

    DialogController(Context context, VDialog dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
    }

    /** Buttons by DialogInterface's ids: BUTTON_NEGATIVE (-2), BUTTON_NEUTRAL (-3), BUTTON_POSITIVE (-1). */
    private static int slot(int whichButton) {
        // Any other id gives -1, which getButton() turns into null; the other lookups pass only
        // the three known ids.
        switch (whichButton) {
            case DialogInterface.BUTTON_NEGATIVE:
                return 0;
            case DialogInterface.BUTTON_NEUTRAL:
                return 1;
            case DialogInterface.BUTTON_POSITIVE:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Reads the fields once, so apply() must already have run; children are added to the panel in
     * the order of the blocks below.
     */
    void initViews() {
        // The same 24dp, converted to pixels, pads all four sides of the panel and is the button
        // panel's top margin.
        int padding = VPixelUtils.dp2Px(24);
        roundRectLayout = new VCustomRoundRectLayout(context);
        roundRectLayout.setPadding(padding, padding, padding, padding);
        if (headerView != null) {
            roundRectLayout.addView(headerView);
        }
        // When both a drawable and a resource id are set, the drawable wins and the id is ignored.
        if (icon != null || iconResId != 0) {
            ImageView iconView = new ImageView(context);
            if (icon != null) {
                iconView.setImageDrawable(icon);
            } else {
                iconView.setImageResource(iconResId);
            }
            roundRectLayout.addView(iconView, centered());
        }
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        roundRectLayout.addView(titleView, centered());
        // Applies the stored title now that titleView exists, hiding the view when the title is
        // empty.
        updateTitle(title);
        if (!TextUtils.isEmpty(subtitle)) {
            TextView subtitleView = new TextView(context);
            subtitleView.setText(subtitle);
            subtitleView.setGravity(Gravity.CENTER);
            roundRectLayout.addView(subtitleView, centered());
        }
        // The message view is always created, so getMessageTextView() is non-null after this; only
        // its scroll container is hidden for an empty message.
        scrollView = new VCustomScrollView(context);
        messageView = new TextView(context);
        messageView.setTextSize(15);
        scrollView.addView(messageView);
        messageView.setText(message);
        scrollView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        roundRectLayout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!TextUtils.isEmpty(secondMessage)) {
            TextView secondMessageView = new TextView(context);
            secondMessageView.setTextSize(15);
            secondMessageView.setText(secondMessage);
            roundRectLayout.addView(secondMessageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // With no adapter listView stays null, so getListView() returns null.
        if (adapter != null) {
            listView = new ListView(context);
            listView.setAdapter(adapter);
            if (singleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // setItemChecked has no effect unless a choice mode is set first, which is why the
                // mode comes before it.
                if (checkedItem >= 0) {
                    listView.setItemChecked(checkedItem, true);
                }
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener gets the dialog and the clicked row's position, before any
                    // dismissal.
                    if (adapterOnClickListener != null) {
                        adapterOnClickListener.onClick(dialog, position);
                    }
                    // A single-choice list keeps the dialog open so the pick can be confirmed.
                    if (!singleChoice) {
                        dialog.dismiss();
                    }
                }
            });
            roundRectLayout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The panel is added even with no custom view, so applyCustomView() can fill it later; it
        // is hidden while empty.
        customPanel = new LinearLayout(context);
        customPanel.setOrientation(LinearLayout.VERTICAL);
        roundRectLayout.addView(customPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Applies the stored custom view now that customPanel exists.
        applyCustomView(customView);
        buttonPanel = new LinearLayout(context);
        buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
        // Buttons go start to end as negative, neutral, positive, whatever order their texts were
        // set in.
        int[] order = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};
        for (final int which : order) {
            int i = slot(which);
            if (TextUtils.isEmpty(buttonTexts[i])) {
                continue;
            }
            VButton button = new VButton(context);
            button.setText(buttonTexts[i]);
            if (which == DialogInterface.BUTTON_POSITIVE) {
                button.setDrawType(3); // filled, the confirming button
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read from the array at click time, not when the button is
                    // built.
                    DialogInterface.OnClickListener listener = buttonListeners[slot(which)];
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    // Every button closes the dialog after its listener returns, even when it has
                    // no listener.
                    dialog.dismiss();
                }
            });
            buttons[i] = button;
            // Width 0 with weight 1 splits the row evenly: with two buttons, each gets half of
            // what the 12dp gap leaves.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, VPixelUtils.dp2Px(48), 1f);
            // Only a button that follows another gets the 12dp start margin; with just neutral and
            // positive, neutral gets 0 and positive 12dp.
            params.setMarginStart(buttonPanel.getChildCount() > 0 ? VPixelUtils.dp2Px(12) : 0);
            buttonPanel.addView(button, params);
        }
        buttonPanel.setVisibility(buttonPanel.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panelParams.topMargin = padding;
        roundRectLayout.addView(buttonPanel, panelParams);
        // Set last, once every child is in place; the panel fills the window's width and wraps its
        // height.
        window.setContentView(roundRectLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns fresh wrap-content params, centred horizontally, for each caller.
     */
    private static LinearLayout.LayoutParams centered() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    /**
     * Before initViews() this only stores the title, which initViews() then applies; after it the
     * view changes at once and hides for a null or empty title.
     */
    void updateTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Stores the view and returns until customPanel exists. Any earlier custom view is removed
     * first, and the new one is taken off its current parent, since a view that has a parent
     * cannot be added to another group. Passing null empties and hides the panel.
     */
    void applyCustomView(View view) {
        customView = view;
        if (customPanel == null) {
            return;
        }
        customPanel.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            customPanel.addView(view);
        }
        customPanel.setVisibility(view == null ? View.GONE : View.VISIBLE);
    }

    /** A list of choices with no buttons opens as a menu. */
    boolean isMenuAnimationStyle() {
        // Any one non-empty button text, of any of the three, turns the menu style off.
        return adapter != null && TextUtils.isEmpty(buttonTexts[0]) && TextUtils.isEmpty(buttonTexts[1]) && TextUtils.isEmpty(buttonTexts[2]);
    }

    /** A custom view alone, with no title, message or button, is a loading dialog. */
    boolean isCenterLoadingStyle() {
        // Subtitle, icon, list and second message are not checked, so a dialog with only those
        // plus a custom view still passes.
        return customView != null && TextUtils.isEmpty(title) && TextUtils.isEmpty(message)
                && TextUtils.isEmpty(buttonTexts[0]) && TextUtils.isEmpty(buttonTexts[1]) && TextUtils.isEmpty(buttonTexts[2]);
    }

    VCustomRoundRectLayout getRoundRectLayout() {
        return roundRectLayout;
    }

    /** The layout the window shows: the rounded panel itself. */
    VCustomRoundRectLayout getRootLayout() {
        return roundRectLayout;
    }

    ListView getListView() {
        return listView;
    }

    TextView getTitleTextView() {
        return titleView;
    }

    TextView getMessageTextView() {
        return messageView;
    }

    View getButtonPanel() {
        return buttonPanel;
    }

    VCustomScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Takes DialogInterface's button ids, not slot indexes; an unknown id or a button with empty
     * text gives null.
     */
    VButton getButton(int whichButton) {
        int i = slot(whichButton);
        return i < 0 ? null : buttons[i];
    }

    /** What a VDialog.Builder collects, applied to the dialog's controller on create(). */
    static class AlertParams {
        final Context context;
        CharSequence title;
        CharSequence subtitle;
        CharSequence message;
        CharSequence secondMessage;
        Drawable icon;
        int iconResId;
        View headerView;
        View customView;
        int customViewSpacing;
        boolean customViewFlag;
        ListAdapter adapter;
        DialogInterface.OnClickListener adapterOnClickListener;
        boolean singleChoice;
        int checkedItem = -1;
        boolean cancelable = true;
        CharSequence positiveButtonText;
        CharSequence negativeButtonText;
        CharSequence neutralButtonText;
        DialogInterface.OnClickListener positiveButtonListener;
        DialogInterface.OnClickListener negativeButtonListener;
        DialogInterface.OnClickListener neutralButtonListener;
        DialogInterface.OnCancelListener onCancelListener;
        DialogInterface.OnDismissListener onDismissListener;
        DialogInterface.OnKeyListener onKeyListener;

        AlertParams(Context context) {
            this.context = context;
        }

        /**
         * Copies the builder's values into the controller's fields; it must come before
         * initViews(), which reads them once.
         */
        void apply(DialogController controller) {
            controller.title = title;
            controller.subtitle = subtitle;
            controller.message = message;
            controller.secondMessage = secondMessage;
            controller.icon = icon;
            controller.iconResId = iconResId;
            controller.headerView = headerView;
            controller.customView = customView;
            controller.adapter = adapter;
            controller.adapterOnClickListener = adapterOnClickListener;
            controller.singleChoice = singleChoice;
            controller.checkedItem = checkedItem;
            // This order must match slot(), or a button's text would be paired with another
            // button's listener.
            controller.buttonTexts[0] = negativeButtonText;
            controller.buttonTexts[1] = neutralButtonText;
            controller.buttonTexts[2] = positiveButtonText;
            controller.buttonListeners[0] = negativeButtonListener;
            controller.buttonListeners[1] = neutralButtonListener;
            controller.buttonListeners[2] = positiveButtonListener;
        }
    }
}
