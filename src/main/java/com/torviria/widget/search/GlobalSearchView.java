/*
 * Builds a search bar out of plain views inside a host RelativeLayout and turns their events into
 * SearchListener calls. The constructor adds three children to the host: the back image pinned to
 * the start, the search button pinned to the end and hidden, and between them a horizontal row
 * holding the indicator icon, the text field and the clear icon. Every listener call is guarded by
 * a null check, so the box works before a listener is set. enterSearchStatus and exitSearchStatus
 * flip the inSearch flag, the button's visibility and the field's focus, and then report the new
 * state.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The search box in its host layout: a back image at the start, the search field between its
 * indicator and clear icons, and the search button at the end, shown while searching. A click on
 * the button starts a search, the clear icon empties the field, and each change of the text is
 * passed to the listener.
 */
public class GlobalSearchView implements SearchViewDelegate {
    private final ImageView backImage;
    private final LinearLayout content;
    private final ImageView indicatorIcon;
    private final EditText searchEdit;
    private final ImageView clearIcon;
    private final Button searchButton;
    /**
     * Set by setSearchListener and null until then; every callback below checks it first.
     */
    private SearchViewDelegate.SearchListener listener;
    /**
     * Changed only by enterSearchStatus and exitSearchStatus; text edits and search-button clicks
     * leave it as it is.
     */
    private boolean inSearch;

    /**
     * mThis must be a RelativeLayout, because all three children are added to it with
     * RelativeLayout params whose rules place them.
     */
    public GlobalSearchView(Context context, AttributeSet attrs, int defStyleAttr, ViewGroup mThis) {
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        backImage = new ImageView(context);
        // A generated id lets the content row refer to this image in its END_OF rule; the button
        // gets one for START_OF.
        backImage.setId(View.generateViewId());
        backImage.setOnClickListener(v -> performSearchBackClick());
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(wrap, wrap);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mThis.addView(backImage, backParams);

        searchButton = new Button(context);
        searchButton.setId(View.generateViewId());
        searchButton.setText(android.R.string.search_go);
        // Hidden until enterSearchStatus shows it.
        searchButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(v -> {
            // A click starts a search only if the listener says searching is enabled; otherwise it
            // does nothing.
            if (listener != null && listener.isSearchEnabled()) {
                listener.onSearchStart();
            }
        });
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(wrap, wrap);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mThis.addView(searchButton, buttonParams);

        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        indicatorIcon = new ImageView(context);
        content.addView(indicatorIcon, new LinearLayout.LayoutParams(wrap, wrap));
        searchEdit = new VSearchEditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setBackground(null);
        searchEdit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
        // Zero width with weight 1 gives the field all the width left over after the two icons.
        content.addView(searchEdit, new LinearLayout.LayoutParams(0, wrap, 1f));
        clearIcon = new ImageView(context);
        clearIcon.setVisibility(View.GONE);
        clearIcon.setOnClickListener(v -> {
            // Emptying the text first runs the watcher below, which hides this icon and reports an
            // empty string, so onSearchEnd arrives after onSearchTextChanged("").
            searchEdit.setText("");
            if (listener != null) {
                listener.onSearchEnd();
            }
        });
        content.addView(clearIcon, new LinearLayout.LayoutParams(wrap, wrap));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every change, including setSearchText and the clear icon, so the icon
                // shows exactly when the field holds text: hidden at length 0, visible at length 1
                // or more.
                clearIcon.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                if (listener != null) {
                    listener.onSearchTextChanged(s.toString());
                }
            }
        });
        // Added last; the END_OF and START_OF rules place the row between the back image and the
        // button by their ids.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrap);
        contentParams.addRule(RelativeLayout.END_OF, backImage.getId());
        contentParams.addRule(RelativeLayout.START_OF, searchButton.getId());
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mThis.addView(content, contentParams);
    }

    @Override
    public void setSearchListener(SearchViewDelegate.SearchListener mSearchListener) {
        listener = mSearchListener;
    }

    @Override
    public boolean isInSearch() {
        return inSearch;
    }

    /** Searching shows the search button and puts the focus in the field. */
    @Override
    public void enterSearchStatus() {
        // Nothing checks for an existing search, so a second call shows the button again and
        // notifies the listener again.
        inSearch = true;
        searchButton.setVisibility(View.VISIBLE);
        searchEdit.requestFocus();
        if (listener != null) {
            listener.onSearchStatusChanged(true);
        }
    }

    /** The box in its search form: the same as entering the search status. */
    @Override
    public void switchToSearch() {
        enterSearchStatus();
    }

    @Override
    public void exitSearchStatus() {
        inSearch = false;
        searchButton.setVisibility(View.GONE);
        searchEdit.clearFocus();
        if (listener != null) {
            listener.onSearchStatusChanged(false);
        }
    }

    @Override
    public void performSearchBackClick() {
        // The listener hears the back click while inSearch is still true; exitSearchStatus then
        // clears the flag and reports false.
        if (listener != null) {
            listener.onSearchBackClick();
        }
        exitSearchStatus();
    }

    @Override
    public EditText getSearchEditor() {
        return searchEdit;
    }

    @Override
    public EditText getSearchEdit() {
        return searchEdit;
    }

    @Override
    public String getSearchText() {
        // Gives the empty string rather than null when the field is empty.
        return searchEdit.getText().toString();
    }

    @Override
    public Button getSearchButton() {
        return searchButton;
    }

    @Override
    public ImageView getSearchBackImage() {
        return backImage;
    }

    @Override
    public void setSearchContentMarginStart(int marginStart) {
        ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).setMarginStart(marginStart);
        // Changing the params object alone does not lay the row out again, so a layout pass is
        // requested; the cast holds because the row was added with RelativeLayout params, which
        // are margin params.
        content.requestLayout();
    }

    @Override
    public void setSearchContentMarginEnd(int marginEnd) {
        ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).setMarginEnd(marginEnd);
        // Needed for the same reason as in setSearchContentMarginStart.
        content.requestLayout();
    }

    @Override
    public void setSearchText(CharSequence searchText) {
        // This goes through the text watcher, so the listener gets onSearchTextChanged and the
        // clear icon updates.
        searchEdit.setText(searchText);
    }

    @Override
    public void setSearchHint(String mSearchHint) {
        searchEdit.setHint(mSearchHint);
    }

    @Override
    public void setSearchHintTextColor(int color) {
        searchEdit.setHintTextColor(color);
    }

    @Override
    public void setSearchButtonTextColor(ColorStateList color) {
        searchButton.setTextColor(color);
    }

    @Override
    public void setClearIcon(Drawable drawable) {
        clearIcon.setImageDrawable(drawable);
    }

    @Override
    public void setSearchIndicatorIcon(Drawable drawable) {
        indicatorIcon.setImageDrawable(drawable);
    }
}
