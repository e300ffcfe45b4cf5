/*
 * Binds case groups of type 2: a description field capped at 300 characters with a live counter, a
 * two-column grid of the group's case entries, and a non-scrolling horizontal strip of images to
 * upload. Typing flows through ChildTextWatcher into group.description, the AccusationManager
 * singleton and ReportListener.onSubmitStateChanged. A tap on the field without dragging fires an
 * unlock event whose callback makes the field focusable and shows the keyboard. The delegate keeps
 * the views of the last bound row in fields, so isDescriptionValid and onTagSelected act on that
 * row.
 */
package com.quadedor.vv.online.accusation.delegate;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SoftInputUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.adapter.CaseTypeAdapter;
import com.quadedor.vv.online.accusation.adapter.UploadPicAdapter;
import com.quadedor.vv.online.accusation.bean.AccusationCaseGroup;
import com.quadedor.vv.online.accusation.bean.AccusationFormData;
import com.quadedor.vv.online.accusation.itemDecoration.GridItemDecoration;
import com.quadedor.vv.online.accusation.itemDecoration.HorizontalSpacingItemDecoration;
import com.quadedor.vv.online.accusation.listener.PageListener;
import com.quadedor.vv.online.accusation.listener.ReportListener;
import com.quadedor.vv.online.accusation.manager.AccusationManager;
import com.quadedor.vv.online.feedback.FeedbackSelectionListener;

import java.util.List;

public final class AccusationChildDelegate implements FooterDelegate, FeedbackSelectionListener {

    Context context;

    AccusationFormData formData;

    ReportListener listener;

    private PageListener imageListener;

    private TextView descriptionTitleView;

    /**
     * Package-private so ChildTextWatcher can rewrite the text; holds the last bound row's field
     * and is null until convert runs.
     */
    EditText inputEdit;

    private RecyclerView caseTypesRecycler;

    private RecyclerView uploadRecycler;

    /**
     * Null until a group with case entries is bound, hence the check in onTagSelected.
     */
    private CaseTypeAdapter caseAdapter;

    private List caseItems;

    /**
     * One instance reused on every bind; convert removes it before adding it so the spacing never
     * stacks.
     */
    private GridItemDecoration itemDecoration;

    /**
     * Tied to the group and counter view of a single bind, so edits always land in the group that
     * bind showed.
     */
    static final class ChildTextWatcher implements TextWatcher {

        final AccusationChildDelegate delegate;

        final AccusationCaseGroup group;

        final TextView limitView;

        ChildTextWatcher(AccusationChildDelegate delegate, AccusationCaseGroup group, TextView limitView) {
            this.delegate = delegate;
            this.group = group;
            this.limitView = limitView;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Cuts text past 300 characters; pasting 305 shows the toast, deletes 300 to 305, rewrites
         * the field and puts the cursor at 300, re-entering this watcher with at most 300
         * characters, where the cut is skipped.
         */
        public void afterTextChanged(Editable s) {
            boolean hasText = s.length() > 0;
            int len = s.length();
            if (len > 300) {
                ToastUtils.showToast(ResourceUtils.getFormattedString(R.string.kxk_feedback_description_max_length, 300));
                s.delete(300, len);
                delegate.inputEdit.setText(s);
                delegate.inputEdit.setSelection(s.length());
            }
            group.description = s.toString();
            // The shared manager singleton mirrors the latest description text, so other code
            // reading it sees the last edit of any group.
            AccusationManager.InstanceHolder.getInstance().selectedCategory = group.description;
            limitView.setText(String.format(ResourceUtils.getString(R.string.kxk_feedback_description_input_hint),
                    s.length(), 300));
            if (delegate.listener != null) {
                // hasText is any raw input while validity needs at least 2 characters after
                // trimming; "  a " gives hasText true but invalid.
                delegate.listener.onSubmitStateChanged(delegate.isDescriptionValid(), hasText, group.caseType);
            }
        }
    }

    /**
     * Horizontal, with both scroll checks false, so the image strip lays out in one row and cannot
     * be scrolled or dragged.
     */
    final class ChildLayoutManager extends LinearLayoutManager {

        final AccusationChildDelegate delegate;

        ChildLayoutManager(AccusationChildDelegate delegate, Context context) {
            super(context, HORIZONTAL, false);
            this.delegate = delegate;
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     * Treats the gesture as a tap only if the finger stays within the touch slop from down to up;
     * only such a tap starts the unlock flow.
     */
    static final class ChildTouchListener implements View.OnTouchListener {

        final AccusationChildDelegate delegate;

        private float downX;

        private float downY;

        private boolean pressed;

        private final int touchSlop;

        ChildTouchListener(AccusationChildDelegate delegate) {
            this.delegate = delegate;
            this.touchSlop = ViewConfiguration.get(delegate.context).getScaledTouchSlop();
        }

        /**
         * Runs as the unlock callback; enables long click and focus in touch mode, then asks for
         * the soft keyboard after a delay.
         */
        private void makeFocusable(View view, Bundle unlock) {
            if (view != null) {
                view.setLongClickable(true);
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                SoftInputUtils.showSoftInputDelayed(view);
            }
        }

        public boolean onTouch(final View view, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pressed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    float dx = event.getX();
                    float dy = event.getY();
                    // With a slop of 8 px, a down at x 100 and a move to x 109 gives 9 > 8, which
                    // cancels the tap.
                    if ((Math.abs(dx - downX) > touchSlop)
                            || (Math.abs(dy - downY) > touchSlop)) {
                        pressed = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    // Carries the scene class name in the extras and the form's commentId;
                    // returning true consumes the up so the field's own click handling does not
                    // run, while down and move fall through to it.
                    Bundle extra = UnlockSceneDispatcher.putUnlockSceneClassName(new Bundle(), delegate.context);
                    BaseVideoManager.getInstance().unlockEvent(1001,
                            unlockBundle -> makeFocusable(view, unlockBundle),
                            extra,
                            delegate.formData.commentId
                    );
                    return true;
                }
                break;
            }
            return false;
        }
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Assumes every item in the list is an AccusationCaseGroup; any other type throws
        // ClassCastException.
        return ((AccusationCaseGroup) item).groupType == 2;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.kxk_accusation_edit_activity_recyclerview_child;
    }

    /**
     * Forwards the tag change to the ReportListener first, then redraws the whole grid so the
     * entries show their new state.
     */
    @Override
    public void onTagSelected(String tag, boolean selected) {
        ReportListener listener = this.listener;
        if (listener != null) {
            listener.onContentChanged(tag, selected);
        }
        if (caseAdapter != null) {
            caseAdapter.notifyDataSetChanged();
        }
    }

    public AccusationChildDelegate(Context context, AccusationFormData formData,
            ReportListener listener, PageListener imageListener) {
        this.context = context;
        this.formData = formData;
        this.listener = listener;
        this.imageListener = imageListener;
        this.itemDecoration = new GridItemDecoration((byte) 0);
    }

    /**
     * Precondition: convert must have run so inputEdit is set; "ab" is valid, " a " is not.
     */
    boolean isDescriptionValid() {
        String text = inputEdit.getText().toString().trim();
        return !StringUtils2.isEmpty(text) && text.length() >= 2;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object data,
            int position) {
        final AccusationCaseGroup group = (AccusationCaseGroup) data;
        caseTypesRecycler = holder.getView(R.id.case_types_recyclerView);
        descriptionTitleView = holder.getView(R.id.description_title);
        inputEdit = holder.getView(R.id.edit_text);
        FontManager.applyFontWeightEnum(descriptionTitleView,
                FontManager.FontWeight.MEDIUM_500);
        TextView editLimit = holder.getView(R.id.edit_limit);
        VideoSourceConfig.getInstance();
        // Case type 8 colors the character at index 4 of the title red, so that string must have
        // at least 5 characters or setSpan throws.
        if (group.caseType == 8) {
            String titleText = ResourceUtils.getString(R.string.kxk_feedback_description_title);
            SpannableStringBuilder builder = new SpannableStringBuilder(titleText);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            builder.setSpan(span, 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionTitleView.setText(builder);
        } else {
            descriptionTitleView.setText(R.string.kxk_feedback_description_title_normal);
        }
        // Removing the previous bind's watcher first keeps setText from writing this text into the
        // previously bound group.
        Object oldWatcher = inputEdit.getTag(R.id.edit_text);
        if (oldWatcher instanceof TextWatcher) {
            inputEdit.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // The new watcher is not attached yet, so this setText sends no submit-state callback; the
        // end of convert reports it instead.
        inputEdit.setText(group.description);
        // A new touch listener per bind replaces the old one, so its fresh state starts with no
        // press.
        inputEdit.setOnTouchListener(new ChildTouchListener(this));
        editLimit.setText(String.format(ResourceUtils.getString(R.string.kxk_feedback_description_input_hint),
                inputEdit.getText().length(), 300));
        // Each bind removes the previous watcher above and keeps the new one in a view tag, so
        // only one watcher is attached to the view.
        ChildTextWatcher watcher = new ChildTextWatcher(this, group, editLimit);
        inputEdit.addTextChangedListener(watcher);
        inputEdit.setTag(R.id.edit_text, watcher);
        // Case type 8 hides the grid even when entries exist; an empty or null entry list hides it
        // too.
        if (group.caseType == 8 || Utils.isEmpty(group.caseEntries)) {
            caseTypesRecycler.setVisibility(View.GONE);
        } else {
            caseItems = group.caseEntries;
            // Two spans fill row by row, so 5 entries give 3 rows with the last half empty.
            LinearLayoutManager manager = new GridLayoutManager(context, 2);
            manager.setOrientation(RecyclerView.VERTICAL);
            caseTypesRecycler.setLayoutManager(manager);
            caseTypesRecycler.removeItemDecoration(itemDecoration);
            caseTypesRecycler.addItemDecoration(itemDecoration);
            // caseItems is the group's own list, so selections made through the new adapter stay
            // on the group's entries.
            caseAdapter = new CaseTypeAdapter(context, caseItems, this);
            caseTypesRecycler.setAdapter(caseAdapter);
            caseTypesRecycler.setItemAnimator(null);
            caseTypesRecycler.setVisibility(View.VISIBLE);
        }
        uploadRecycler = holder.getView(R.id.rl_accusation_upload);
        // The upload strip is optional in the layout; without it the images and their titles are
        // skipped.
        if (uploadRecycler != null) {
            uploadRecycler.setLayoutManager(new ChildLayoutManager(this, context));
            // Adding the 10 dp gap only when no decoration exists keeps it from stacking on
            // rebinds.
            if (uploadRecycler.getItemDecorationCount() == 0) {
                int gap = ResourceUtils.dpToPx(10.0F);
                uploadRecycler.addItemDecoration(new HorizontalSpacingItemDecoration(gap));
            }
            // The adapter writes into the group's imagePaths, and gets the holder's position to
            // hand to imageListener.
            UploadPicAdapter uploadAdapter = new UploadPicAdapter(context,
                    group.imagePaths, holder.getBindingAdapterPosition(), imageListener);
            uploadRecycler.setAdapter(uploadAdapter);
            uploadRecycler.setItemAnimator(null);
            TextView upTitle = holder.getView(R.id.tv_upload_title);
            FontManager.applyFontWeightEnum(upTitle, FontManager.FontWeight.MEDIUM_500);
            TextView upTips = holder.getView(R.id.tv_upload_title_tips);
            FontManager.applyFontWeightEnum(upTips, FontManager.FontWeight.MEDIUM_500);
        }
        // Reports the starting submit state once per bind with the same rules the watcher uses.
        if (listener != null && inputEdit.getText() != null) {
            boolean hasText = inputEdit.getText().length() > 0;
            listener.onSubmitStateChanged(isDescriptionValid(), hasText, group.caseType);
        }
    }
}
