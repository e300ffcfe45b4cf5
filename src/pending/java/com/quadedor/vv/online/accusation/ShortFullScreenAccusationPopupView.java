/*
 * A full-screen bottom-popup variant that slides in from the right and lists report reasons for
 * one AccusationData. When the popup framework sets up its content, the reason area is sized for
 * phone, tablet, multi-window and orientation. A one-column list is then bound to an
 * AccusationChoiceAdapter in theme mode 2, with this popup as its close listener. The popup
 * dismisses itself on confirm, on choosing the others reason, on a tap in the space area and on
 * any configuration change. Gestures are disabled.
 */
package com.quadedor.vv.online.accusation;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.ad.view.sixelements.Status;
import com.quadedor.vv.ad.view.sixelements.PopupAnimator;
import com.quadedor.vv.ad.view.sixelements.TranslatePopupAnimator;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.PadUtils;
import com.quadedor.vv.online.R;
import com.quadedor.vv.baselibrary.font.FontManager;

public class ShortFullScreenAccusationPopupView extends BottomPopupView implements
        AccusationCloseListener {

    private Context mContext;
    private LinearLayout mAccusationArea;
    private AccusationData mAccusationData;
    private AccusationChoiceAdapter mAdapter;

    public ShortFullScreenAccusationPopupView(@NonNull Context context) {
        super(context);
    }

    public ShortFullScreenAccusationPopupView(@NonNull Context context,
            AccusationData accusationData) {
        super(context);
        mContext = context;
        mAccusationData = accusationData;
    }

    /**
     * Width is decided in steps, and later steps win. Outside multi-window it uses
     * getContentViewWidth; in multi-window a phone or landscape tablet gets the fixed in-multi
     * width and a portrait tablet the full screen width. Last, any non-landscape window overrides
     * both width and top padding, replacing the tablet padding. Example: a portrait tablet outside
     * multi-window first gets the detail width, then full screen width. Nothing happens if the
     * view has no layout params yet.
     */
    private void adjustSize(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            boolean isLandScape = WindowUtils.isLandscape(getContext());
            if (PadUtils.isPad()) {
                view.setPadding(0, ResourceUtils.getDimensionPixelSize(R.dimen.fullscreen_comment_pop_margin), 0, 0);
            }
            if (!WindowUtils.isInMultiWindowMode(getContext())) {
                params.width = getContentViewWidth();
            } else {
                if (!PadUtils.isPad()) {
                    params.width = ResourceUtils
                            .getDimensionPixelSize(R.dimen.fullscreen_comment_pop_inmulti_detail_width);
                } else if (WindowUtils.getScreenWidth() < WindowUtils.getScreenHeight()) {
                    params.width = WindowUtils.getScreenWidth();
                } else {
                    params.width = ResourceUtils
                            .getDimensionPixelSize(R.dimen.fullscreen_comment_pop_inmulti_detail_width);
                }
            }
            if (!isLandScape) {
                params.width = WindowUtils.getScreenWidth();
                view.setPadding(0,
                        ResourceUtils.getDimensionPixelSize(R.dimen.fullscreen_comment_root_view_margin),
                        0, 0);
            }

        }
    }

    @Override
    protected boolean enableGesture() {
        return false;
    }

    public AccusationChoiceAdapter getAccusationAdapter() {
        return mAdapter;
    }

    /**
     * Protected so a subclass can supply a different panel width; it is used only outside
     * multi-window.
     */
    protected int getContentViewWidth() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.fullscreen_comment_pop_detail_width);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.short_fullscreen_accusation_popupview;
    }

    /**
     * Slides the content in from the right edge instead of up from the bottom.
     */
    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslatePopupAnimator(getPopupContentView(),
                Status.PopupAnimation.TranslateFromRight);
    }

    /**
     * Looks up views by id, so it needs the popup content inflated; initPopupContent calls it. A
     * tap on the space outside the panel dismisses the popup, and the bottom text view is handed
     * to the adapter as its confirm button.
     */
    public void initData(AccusationData accusationData) {
        RecyclerView recyclerView = findViewById(R.id.accusation_flow_group);
        View spaceArea = findViewById(R.id.space_area);
        spaceArea.setOnClickListener(v -> {
            dismiss();
        });
        GridLayoutManager lm = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(lm);
        TextView confirmButton = findViewById(R.id.accusation_cancel_tv);

        confirmButton.setTypeface(FontManager.getTypeface());
        // themeType 2 makes the adapter use its dark layout, dark unchecked colour and
        // FeedDeleteEvent.
        mAdapter = new AccusationChoiceAdapter(mContext, confirmButton, accusationData, this, 2);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initPopupContent() {
        // The base content must be set up before findViewById can locate the accusation area.
        super.initPopupContent();
        mAccusationArea = findViewById(R.id.full_screen_video_accusation_area);
        adjustSize(mAccusationArea);
        initData(mAccusationData);
    }

    @Override
    public void onCloseDialog() {
        dismiss();
    }

    /**
     * adjustSize runs only when the content is set up, so the popup is closed rather than left at
     * its old size.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismiss();
    }
}
