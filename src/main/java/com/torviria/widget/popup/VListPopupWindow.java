/*
 * Keeps its own copy of the items behind an inner adapter, which builds one text row per item and
 * reuses recycled rows. On each show it first tells the state listeners. It then measures every
 * row to fix the content width within the limits, shows the popup, applies the stored choice mode
 * to the list view and tells the listeners again. Two flags let offsets set by the caller lock out
 * later style defaults.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down list popup of the widgets: one row for each {@link DropDownListItem} (its left icon
 * and title, shown disabled or selected as the item says), a width kept between a minimum and a
 * maximum, offsets given by the caller or a style default, and listeners told before and after each
 * show.
 */
public class VListPopupWindow extends ListPopupWindow {
    /** How long a chosen row stays shown before a delayed dismiss. */
    private static final long DISMISS_DELAY = 150;

    private final Context mContext;
    /**
     * The popup's own copy of the caller's items; the adapter reads only this list.
     */
    private final List<DropDownListItem> mItems = new ArrayList<>();
    private final List<PopupStateListener> mStateListeners = new ArrayList<>();
    private final ItemAdapter mAdapter = new ItemAdapter();
    /**
     * Integer.MAX_VALUE stands for no upper limit.
     */
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMinWidth;
    private int mAnimationDirection;
    private int mChoiceMode = ListView.CHOICE_MODE_NONE;
    private boolean mVerticalOffsetSet;
    private boolean mHorizontalOffsetSet;

    public VListPopupWindow(Context context) {
        super(context);
        mContext = context;
        // Modal, so the popup takes focus while it is shown.
        setModal(true);
        setAdapter(mAdapter);
    }

    public interface PopupStateListener {
        void onPreShow(VListPopupWindow popup);

        void onPostShow(VListPopupWindow popup);
    }

    public void addPopupStateListener(PopupStateListener listener) {
        // Nulls and duplicates are ignored, so each listener is told once per show.
        if (listener != null && !mStateListeners.contains(listener)) {
            mStateListeners.add(listener);
        }
    }

    public List<DropDownListItem> getItems() {
        // Returns the backing list itself; changes made through it reach the rows only when a
        // later call notifies the adapter.
        return mItems;
    }

    public void setItems(List<DropDownListItem> items) {
        // A null list leaves the popup empty.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setItemSelectedAt(int position, boolean selected) {
        // A position out of range is ignored without error.
        if (position >= 0 && position < mItems.size()) {
            mItems.get(position).setItemSelected(selected);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setItemEnabledAt(int position, boolean enabled) {
        if (position >= 0 && position < mItems.size()) {
            mItems.get(position).setItemEnable(enabled);
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Dismisses a little later, so that the chosen row's new state can be seen. */
    public void dismissDelayed() {
        View anchor = getAnchorView();
        if (anchor == null) {
            dismiss();
            return;
        }
        // Posted on the anchor so the dismiss runs 150 ms later; without an anchor it dismisses at
        // once.
        anchor.postDelayed(this::dismiss, DISMISS_DELAY);
    }

    public void setMaxWidth(int maxWidth) {
        // Zero or a negative value removes the limit.
        mMaxWidth = maxWidth > 0 ? maxWidth : Integer.MAX_VALUE;
    }

    public void setMinWidth(int minWidth) {
        // A negative value is clamped to 0.
        mMinWidth = Math.max(0, minWidth);
    }

    /** 1 drops down from the anchor, 3 opens from its centre. */
    public void setAnimationDirection(int direction) {
        mAnimationDirection = direction;
        // Any value other than 3 aligns the popup to the start.
        setDropDownGravity(direction == 3 ? Gravity.CENTER_HORIZONTAL : Gravity.START);
    }

    public int getAnimationDirection() {
        return mAnimationDirection;
    }

    /** The list's choice mode ({@link ListView#CHOICE_MODE_SINGLE}, ...), applied at each show. */
    public void setChoiceMode(int choiceMode) {
        mChoiceMode = choiceMode;
        // The list view may not exist yet, in which case the mode is only stored and show applies
        // it.
        ListView listView = getListView();
        if (listView != null) {
            listView.setChoiceMode(choiceMode);
        }
    }

    /** The style's vertical offset, used unless the caller gave one with setVerticalOffset. */
    public void setDefaultVerticalOffset(int offset) {
        if (!mVerticalOffsetSet) {
            // Skipped once the caller has set an offset, so the caller's value wins whatever the
            // order of the calls.
            super.setVerticalOffset(offset);
        }
    }

    @Override
    public void setVerticalOffset(int offset) {
        mVerticalOffsetSet = true;
        super.setVerticalOffset(offset);
    }

    /** The style's horizontal offset, used unless the caller gave one with setHorizontalOffset. */
    public void setDefaultHorizontalOffset(int offset) {
        if (!mHorizontalOffsetSet) {
            super.setHorizontalOffset(offset);
        }
    }

    @Override
    public void setHorizontalOffset(int offset) {
        mHorizontalOffsetSet = true;
        super.setHorizontalOffset(offset);
    }

    @Override
    public void show() {
        // Loops over a copy so a listener may add listeners during the callback without breaking
        // the loop.
        for (PopupStateListener listener : new ArrayList<>(mStateListeners)) {
            listener.onPreShow(this);
        }
        // Set before super.show so the window opens at the measured width.
        setContentWidth(measureContentWidth());
        super.show();
        ListView listView = getListView();
        if (listView != null) {
            // Applied again after super.show, which sets up the list view.
            listView.setChoiceMode(mChoiceMode);
        }
        for (PopupStateListener listener : new ArrayList<>(mStateListeners)) {
            listener.onPostShow(this);
        }
    }

    private int measureContentWidth() {
        int widest = 0;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each row is built new with no parent and measured without limits to get its natural
            // width.
            View row = mAdapter.getView(i, null, null);
            row.measure(spec, spec);
            widest = Math.max(widest, row.getMeasuredWidth());
        }
        // Clamped between the minimum and the maximum: rows 180, 240 and 300 wide, with min 200
        // and max 280, give 280; no items give the minimum.
        return Math.max(mMinWidth, Math.min(mMaxWidth, widest));
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public DropDownListItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the items, not from their positions.
            return mItems.get(position).getItemId();
        }

        @Override
        public boolean isEnabled(int position) {
            // Disabled items cannot be clicked in the list.
            return mItems.get(position).isItemEnable();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled text row, or builds a new one.
            TextView row = convertView instanceof TextView ? (TextView) convertView : newRow();
            DropDownListItem item = mItems.get(position);
            row.setText(item.getTitle());
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getLeftIcon(), null, item.getRightIcon(), null);
            row.setEnabled(item.isItemEnable());
            row.setSelected(item.isItemSelected());
            // Selected and activated both follow the item, so state drawables keyed on either one
            // show it.
            row.setActivated(item.isItemSelected());
            return row;
        }

        private TextView newRow() {
            TextView row = new TextView(mContext);
            float density = mContext.getResources().getDisplayMetrics().density;
            // At density 2 this gives 32 px padding at the sides and 24 px at the top and bottom.
            int horizontal = Math.round(16 * density);
            int vertical = Math.round(12 * density);
            row.setPadding(horizontal, vertical, horizontal, vertical);
            row.setCompoundDrawablePadding(Math.round(8 * density));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            return row;
        }
    }
}
