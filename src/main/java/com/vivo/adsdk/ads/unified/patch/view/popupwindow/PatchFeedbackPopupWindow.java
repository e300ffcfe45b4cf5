/*
 * Shows a feedback popup anchored to an ad's close view, with two pages: a first page with a
 * not-interested entry and an entry that opens the second page, and a second page that lists the
 * model's dislike reasons. The constructor records the anchor's screen position, sizes the window
 * from the model, then inflates and wires the layout. show() dims the host window by adding a
 * translucent layer to the anchor's root view, then places the popup below or above the anchor.
 * Switching pages resizes the popup and moves it with update(). dismiss() removes the layer, and
 * each choice is reported through DislikeListener after the popup has been dismissed.
 */
package com.vivo.adsdk.ads.unified.patch.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.patch.utils.UIUtil;
import com.vivo.adsdk.common.model.ADDislikeInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.List;

public class PatchFeedbackPopupWindow extends PopupWindow {
    private DislikeListener mDislikeListener;
    private PatchFeedbackDislikeAdapter adapter;
    private ADModel adModel;
    private View closeView;
    /**
     * Set once in initWindowView from the constructor's height argument: nonzero places the popup
     * below the anchor with the top arrow, and zero places it above with the bottom arrow.
     */
    private boolean showTopArrow;
    private int[] viewSize = new int[2];
    /**
     * Anchor's on-screen coordinates, captured once in the constructor; show() and every update()
     * reuse them, so the anchor must not move after construction.
     */
    private int[] position = new int[2];
    private ListView dislikeList;

    private String sourceAppend;

    private FrameLayout transparentBackgroundLayout;
    private ViewGroup mDecorView;
    /**
     * Pixel heights from initialWindowSize, applied with setHeight whenever the visible page
     * changes.
     */
    private int windowFirstPageHeight;
    private int windowSecondPageHeight;

    /**
     * The height argument is read only as a zero or nonzero flag. isPortraitOrLands is passed to
     * both init methods: a true value selects the 312dp width and the landscape arrow offsets and
     * positions.
     */
    public PatchFeedbackPopupWindow(Context context, View closeView, int height, ADModel adModel, String
            sourceAppend, boolean isPortraitOrLands) {
        super(context);
        this.adModel = adModel;
        setFocusable(true);
        setOutsideTouchable(true);
        // With outside touches enabled, a non-null background is what lets a tap outside the popup
        // dismiss it on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        this.closeView = closeView;
        mDecorView = (ViewGroup) closeView.getRootView();
        closeView.getLocationOnScreen(position);
        viewSize[0] = closeView.getMeasuredWidth();
        viewSize[1] = closeView.getMeasuredHeight();

        initialWindowSize(context, adModel, isPortraitOrLands);
        initWindowView(context, height, isPortraitOrLands);
    }

    /**
     * Builds a new full-size, clickable dimming layer on each call, so taps don't reach the host
     * views underneath; it fades in from alpha 0 over 150 ms.
     */
    private void addTransparentBackgroundLayout() {
        transparentBackgroundLayout = new FrameLayout(getContentView().getContext());
        transparentBackgroundLayout.setBackgroundColor(getContentView().getContext().getResources().getColor(R
                .color.blur_bg_color));
        transparentBackgroundLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        transparentBackgroundLayout.setClickable(true);
        decorViewAddView(transparentBackgroundLayout);
        transparentBackgroundLayout.setAlpha(0f);
        transparentBackgroundLayout.animate().alpha(1f).setDuration(150).start();
    }

    /**
     * A view can have only one parent, so the child is detached from any existing parent first;
     * otherwise addView would throw.
     */
    private View decorViewAddView(View child) {
        ViewGroup parent = (ViewGroup) child.getParent();
        if (parent != null) {
            parent.removeView(child);
        }
        mDecorView.addView(child);
        return child;
    }

    /**
     * Removes the child only while the root view still holds it, so calling dismiss before show,
     * with a null layer, does nothing.
     */
    private void decorViewRemoveView(View child) {
        if (child != null && child.getParent() != null) {
            if (child.getParent() == mDecorView) {
                mDecorView.removeView(child);
            }
        }
    }

    private void initWindowView(final Context context, int height, final boolean isLandscapeScreen) {
        View shakeWindow = LayoutInflater.from(context).inflate(R.layout
                .dialog_patch_negative_one_screen_layout, null);
        final View firstPage = shakeWindow.findViewById(R.id.first_page);
        final View secondPage = shakeWindow.findViewById(R.id.second_page);
        ImageView secondPageBack = (ImageView) shakeWindow.findViewById(R.id.second_page_back);
        ImageView topArrow = (ImageView) shakeWindow.findViewById(R.id.feedback_top_arrow);
        ImageView bottomArrow = (ImageView) shakeWindow.findViewById(R.id.feedback_bottom_arrow);
        RelativeLayout notInterestedView = (RelativeLayout) shakeWindow.findViewById(R.id
                .not_interesting);
        RelativeLayout reportFeedbackView = (RelativeLayout) shakeWindow.findViewById(R.id
                .report_feedback);
        RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topArrow.getLayoutParams();
        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomArrow
                .getLayoutParams();
        // Align the arrows horizontally with the close view
        if (isLandscapeScreen) {
            // Arrow margins follow the anchor's x coordinate. For example, with the anchor at
            // x=600 px and a density of 3, the landscape margin is 600-105=495 px.
            topLayoutParams.leftMargin = position[0] - DensityUtils.dp2px(context, 35F);
            bottomLayoutParams.leftMargin = position[0] - DensityUtils.dp2px(context, 35F);
        } else {
            topLayoutParams.leftMargin = position[0] - DensityUtils.dp2px(context, 5F);
            bottomLayoutParams.leftMargin = position[0] - DensityUtils.dp2px(context, 5F);
        }
        final View outerPage = shakeWindow.findViewById(R.id.outer_page);


        notInterestedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDislikeListener != null) {
                    mDislikeListener.onNotInterestedListener();
                }
            }
        });
        reportFeedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondPage.setVisibility(View.VISIBLE);
                // The reasons are read from the current model when the page opens, so a model
                // passed in later through setData is shown, but the window height still comes from
                // the constructor's model.
                List<ADDislikeInfo> adDislikeInfos = adModel.getADDislikeInfos();
                adapter.setData(adDislikeInfos);
                firstPage.setVisibility(View.GONE);
                outerPage.requestLayout();
                // The height is set before update() so that getHeight() in the above-anchor branch
                // returns the second page's height. For example, with the anchor's top at 1000, a
                // height of 500 and 3dp=9 px, y is 509, so the popup overlaps the anchor by 3dp.
                setHeight(windowSecondPageHeight);
                if (isLandscapeScreen) {
                    if (showTopArrow)
                        update(0, position[1] + closeView.getHeight(), DensityUtils.dp2px
                                (context, 312F), windowSecondPageHeight);
                    else
                        update(0, position[1] - getHeight() + DensityUtils.dp2px(context, 3F),
                                DensityUtils.dp2px(context, 312F), windowSecondPageHeight);

                } else {
                    if (showTopArrow)
                        update(position[0], position[1] + closeView.getHeight(), DensityUtils
                                .getScreenWidth(context), windowSecondPageHeight);
                    else
                        update(position[0], position[1] - getHeight() + DensityUtils.dp2px
                                        (context,
                                                3F),
                                DensityUtils
                                        .getScreenWidth(context), windowSecondPageHeight);
                }


            }
        });
        secondPageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reverse of the report click: the first page and its height come back, and
                // the popup keeps the same anchor-relative placement rules.
                firstPage.setVisibility(View.VISIBLE);
                secondPage.setVisibility(View.GONE);
                outerPage.requestLayout();
                setHeight(windowFirstPageHeight);
                if (isLandscapeScreen) {
                    if (showTopArrow)
                        update(0, position[1] + closeView.getHeight(), DensityUtils.dp2px
                                (context, 312F), windowFirstPageHeight);
                    else
                        update(0, position[1] - getHeight() + +DensityUtils.dp2px(closeView
                                .getContext(), 3F), DensityUtils.dp2px(context, 312F),
                                windowFirstPageHeight);
                } else {
                    if (showTopArrow)
                        update(position[0], position[1] + closeView.getHeight(), DensityUtils
                                .getScreenWidth(context), windowFirstPageHeight);
                    else
                        update(position[0], position[1] - getHeight() + +DensityUtils.dp2px
                                        (closeView
                                                .getContext(), 3F),
                                DensityUtils
                                        .getScreenWidth(context), windowFirstPageHeight);
                }
            }
        });
        // The adapter is created after the click listeners that use it, but before any click can
        // happen, so those listeners always find it set.
        adapter = new PatchFeedbackDislikeAdapter(context);
        dislikeList = (ListView) shakeWindow.findViewById(R.id.list_view);
        dislikeList.setDividerHeight(0);
        dislikeList.setAdapter(adapter);
        dislikeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a non-null item dismisses the popup and reports its id; a null item leaves
                // the popup open.
                ADDislikeInfo item = adapter.getItem(position);
                if (item != null) {
                    dismiss();
                    if (mDislikeListener != null) {
                        mDislikeListener.onListener(item.getId());
                    }
                }
            }
        });
        // A height of zero means there is no room below the anchor, so the popup is placed above
        // it; the arrow that is not used is INVISIBLE rather than GONE, so it keeps its layout
        // space.
        if (height == 0) {
            showTopArrow = false;
            topArrow.setVisibility(View.INVISIBLE);
            bottomArrow.setVisibility(View.VISIBLE);
        } else {
            showTopArrow = true;
            topArrow.setVisibility(View.VISIBLE);
            bottomArrow.setVisibility(View.INVISIBLE);
        }
        setContentView(shakeWindow);
    }

    /**
     * Computes the window width and the heights of the first and second feedback pages.
     */
    private void initialWindowSize(Context context, ADModel model, boolean isPortraitOrLands) {
        int width = DensityUtils.getScreenWidth(context);
        windowFirstPageHeight = DensityUtils.dp2px(context, 137F) + DensityUtils.dp2px(context, 10F) * 2;
        List<ADDislikeInfo> adDislikeInfos = model.getADDislikeInfos();
        int netSize = adDislikeInfos != null && adDislikeInfos.size() > 0 ? adDislikeInfos.size() : 0;

        windowSecondPageHeight =
                DensityUtils.dp2px(context, 49F) * (netSize + 1) + DensityUtils.dp2px(context, 10F) * 2 +
                DensityUtils.dp2px(context, 0.5F) * (netSize - 1);
        // True gives a fixed 312dp width; false spans the full screen width.
        if (isPortraitOrLands) {
            setWidth(DensityUtils.dp2px(context, 312F));
        } else {
            setWidth(width);
        }
        setHeight(windowFirstPageHeight);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        decorViewRemoveView(transparentBackgroundLayout);
    }

    /**
     * Only replaces the stored values; the window sizes are not computed again.
     */
    public void setData(ADModel adModel, String sourceAppend) {
        this.adModel = adModel;
        this.sourceAppend = sourceAppend;
    }

    public void setDislikeListener(DislikeListener dislikeListener) {
        mDislikeListener = dislikeListener;
    }

    /**
     * The landscape check is made again here from the anchor's context instead of using the
     * constructor flag. Landscape pins x to 0, while portrait offsets by the anchor's x, matching
     * the update() calls.
     */
    public void show() {
        addTransparentBackgroundLayout();
        if (UIUtil.isLandscapeScreen(closeView.getContext())) {
            if (showTopArrow)
                showAtLocation(closeView, Gravity.TOP | Gravity.LEFT, 0, position[1] + closeView
                        .getHeight());
            else
                showAtLocation(closeView, Gravity.TOP | Gravity.LEFT, 0, position[1] - getHeight() +
                        +DensityUtils.dp2px(closeView.getContext(), 3F));
        } else {
            if (showTopArrow)
                showAtLocation(closeView, Gravity.TOP, position[0], position[1] + closeView
                        .getHeight());
            else
                showAtLocation(closeView, Gravity.TOP, position[0], position[1] - getHeight() +
                        +DensityUtils.dp2px(closeView.getContext(), 3F));
        }
    }

    /**
     * Both callbacks run after the popup has been dismissed: onListener receives the chosen
     * reason's id, and onNotInterestedListener comes from the first page.
     */
    public interface DislikeListener {

        void onListener(String id);

        void onNotInterestedListener();
    }

}
