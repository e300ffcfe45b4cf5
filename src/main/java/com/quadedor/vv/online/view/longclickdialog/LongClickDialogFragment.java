/*
 * Builds the long-press menu entirely in code: a vertical layout holding three horizontal rows
 * made from the three lists, with the last row hidden at first. Each list element is taken as a
 * ShareItem and shown as an equal-width TextView. A tap passes the item to the listener and closes
 * the menu. The one exception is an item labelled "play_speed", which only reveals the hidden row.
 * Closing the menu by any route ends in onDialogDismiss.
 */
package com.quadedor.vv.online.view.longclickdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadedor.vv.share.ShareItem;

import java.util.List;

/**
 * The long-press menu: a row of share items, a row of hidden (secondary) items and, once the
 * play-speed item is tapped, a row of speed options. Each tap goes to the listener.
 */
public class LongClickDialogFragment extends DialogFragment {

    private final Context hostContext;
    /**
     * The lists are raw, and buildRow casts each element to ShareItem, so an element of any other
     * type throws ClassCastException when the view is built.
     */
    private final List pendingItems;
    private final List hiddenItems;
    private final List speedOptions;
    private final LongClickConfig.DialogListener listener;
    /**
     * Only set in onCreateView; while it is null a "play_speed" tap is handled like any other
     * item.
     */
    private LinearLayout speedRow;

    public LongClickDialogFragment() {
        // With this constructor every field is null, so all rows are empty and no tap or dismiss
        // reaches a listener.
        this(null, null, null, null, null);
    }

    public LongClickDialogFragment(Context context, List pendingItems, List hiddenItems,
                                   List speedOptions, LongClickConfig.DialogListener listener) {
        this.hostContext = context;
        this.pendingItems = pendingItems;
        this.hiddenItems = hiddenItems;
        this.speedOptions = speedOptions;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built with the inflater's context; hostContext is not used here.
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buildRow(context, pendingItems));
        root.addView(buildRow(context, hiddenItems));
        speedRow = buildRow(context, speedOptions);
        // The row stays hidden until a "play_speed" tap makes it visible.
        speedRow.setVisibility(View.GONE);
        root.addView(speedRow);
        return root;
    }

    private LinearLayout buildRow(Context context, List items) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A null list gives an empty row rather than no row, so the three rows keep their order.
        if (items == null) {
            return row;
        }
        for (Object o : items) {
            final ShareItem item = (ShareItem) o;
            TextView view = new TextView(context);
            view.setId(item.shareId);
            // setText(int) reads the value as a string resource id; 0 leaves the tab without text.
            if (item.sortOrder != 0) {
                view.setText(item.sortOrder);
            }
            if (item.subId != 0) {
                // A nonzero subId is a drawable resource id shown above the text.
                view.setCompoundDrawablesWithIntrinsicBounds(0, item.subId, 0, 0);
            }
            view.setSelected(item.selected);
            view.setOnClickListener(v -> onItemClick(item));
            // Width 0 with weight 1 splits the row equally; four items each get a quarter.
            row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return row;
    }

    private void onItemClick(ShareItem item) {
        // The play-speed item opens the speed row instead of closing the menu.
        if ("play_speed".equals(item.label) && speedRow != null) {
            // Tapping it again just keeps the row visible; the menu stays open and the listener
            // hears nothing.
            speedRow.setVisibility(View.VISIBLE);
            return;
        }
        if (listener != null) {
            listener.onItemClick(item);
        }
        // Closes even if the host's state has already been saved, where a plain dismiss would
        // throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class handles the dismissal first, then the listener is told.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismiss();
        }
    }
}
