package com.torviria.widget.about;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.toolbar.VToolbar;

/**
 * VAboutView
 * 关于页面：标题栏，应用图标、名称、版本，设置项列表（id 为 vigour_preference_container 的容器），
 * 协议与隐私政策文字，版权信息
 */
public class VAboutView extends LinearLayout {
    /**
     * The child views are kept as final fields, so callers only reach them through the setters and
     * getters below.
     */
    private final VToolbar mTitleBar;
    private final ScrollView mScrollView;
    private final ImageView mAppIconView;
    private final TextView mAppNameView;
    private final TextView mAppVersionView;
    private final FrameLayout mPreferenceContainer;
    private final ClickableSpanTextView mAgreementView;
    private final TextView mCopyRightView;

    public VAboutView(Context context) {
        this(context, null);
    }

    public VAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleBar = new VToolbar(context);
        mTitleBar.setNavigationIcon(3859);
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mScrollView = new ScrollView(context);
        // Filling the viewport stretches the column to at least the screen height, which gives the
        // spacer below room to push the footer down.
        mScrollView.setFillViewport(true);
        // Zero height with weight 1 lets the scroll view take all the height left under the
        // toolbar.
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        mScrollView.addView(content, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mAppIconView = new ImageView(context);
        int iconSize = VPixelUtils.dp2Px(72);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.topMargin = VPixelUtils.dp2Px(32);
        content.addView(mAppIconView, iconParams);
        // Name and version use 20 sp and 13 sp text, with 12 dp and 4 dp top gaps.
        mAppNameView = addText(content, 20, VPixelUtils.dp2Px(12));
        mAppVersionView = addText(content, 13, VPixelUtils.dp2Px(4));

        mPreferenceContainer = new FrameLayout(context);
        // The id comes from the toolbar module's R class, so code looking up that id finds this
        // container. It stays hidden until showPreferenceList(true) is called.
        mPreferenceContainer.setId(com.torviria.widget.toolbar.R.id.vigour_preference_container);
        mPreferenceContainer.setVisibility(GONE);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listParams.topMargin = VPixelUtils.dp2Px(24);
        content.addView(mPreferenceContainer, listParams);

        View space = new View(context);
        // A weighted empty view that only absorbs spare height; when the content is taller than
        // the screen it collapses to nothing.
        content.addView(space, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mAgreementView = new ClickableSpanTextView(context);
        mAgreementView.setGravity(Gravity.CENTER);
        mAgreementView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // LinkMovementMethod makes the clickable spans in the agreement text respond to taps.
        mAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
        LayoutParams agreementParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        agreementParams.topMargin = VPixelUtils.dp2Px(24);
        content.addView(mAgreementView, agreementParams);
        mCopyRightView = addText(content, 11, VPixelUtils.dp2Px(8));
        ((LayoutParams) mCopyRightView.getLayoutParams()).bottomMargin = VPixelUtils.dp2Px(24);
    }

    /**
     * Adds a centred, wrap-content TextView to the column with the given sp size and pixel top
     * margin, and returns it so the caller can keep it.
     */
    private TextView addText(LinearLayout parent, int sizeSp, int topMargin) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        parent.addView(view, params);
        return view;
    }

    public VToolbar getTitleBar() {
        return mTitleBar;
    }

    public void setTitleBarText(CharSequence text) {
        mTitleBar.setTitle(text);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        mTitleBar.setNavigationOnClickListener(listener);
    }

    /**
     * 是否显示设置项列表
     */
    public void showPreferenceList(boolean show) {
        // GONE, not INVISIBLE, so a hidden list takes no space and the 24 dp gap above it goes as
        // well.
        mPreferenceContainer.setVisibility(show ? VISIBLE : GONE);
    }

    public void setAppIcon(Drawable icon) {
        mAppIconView.setImageDrawable(icon);
    }

    public void setAppName(CharSequence name) {
        mAppNameView.setText(name);
    }

    public void setAppVersion(CharSequence version) {
        mAppVersionView.setText(version);
    }

    public void setFollowSystemColor(boolean follow) {
        mTitleBar.setFollowSystemColor(follow);
    }

    public void setAgreementPolicy(CharSequence agreement) {
        mAgreementView.setText(agreement);
    }

    /** The agreement and policy line, which AgreementTextHelper lays out into clickable spans. */
    public TextView getAgreementPolicyView() {
        return mAgreementView;
    }

    public void setCopyRight(CharSequence copyRight) {
        mCopyRightView.setText(copyRight);
    }

    public void setScrollToTop() {
        // Animates back to the top rather than jumping there.
        mScrollView.smoothScrollTo(0, 0);
    }
}
