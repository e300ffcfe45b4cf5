/*
 * Renders a preference category header and styles the visible child rows beneath it as cards. On
 * each bind, onBindViewHolder lets the base class bind and marks the row as an accessibility
 * heading on API 28+. loadVivoListItem then sizes the content area, shows or hides the divider,
 * and fills the VListHeading with title, summary, loading state and widget. initCardStyle then
 * gives the visible children card types by position and copies the group's card margin, radius,
 * background and divider colour onto them. The setters store a flag or view and call notifyChanged
 * only on a real change, so the next bind applies it.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.TypedArrayUtils;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.listitem.VListHeading;

public class PreferenceCategory extends PreferenceGroup {
    private static final String TAG = "vandroidxpreference_6.0.1.2_PreferenceCategory";
    /**
     * Minimum heading height in pixels, 38dp on tablets and 40dp otherwise, used for card-group
     * headings that are not turned into a fixed spacer.
     */
    private final int mMinHeight;
    /**
     * Visible child count recorded by initCardStyle; stays 0 until a card-group category has been
     * styled.
     */
    private int mVisiblePreferenceCount;

    public PreferenceCategory(@NonNull Context context) {
        this(context, null);
    }

    public PreferenceCategory(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, TypedArrayUtils.getAttr(context, R.attr.preferenceCategoryStyle, android.R.attr.preferenceCategoryStyle));
    }

    public PreferenceCategory(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PreferenceCategory(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mMinHeight = VPixelUtils.dp2Px((float) (VDeviceUtils.isPad() ? 38 : 40));
        this.mVisiblePreferenceCount = 0;
        // Dispatches to the override below, which reads vshowWidget after the base-class
        // attributes are loaded.
        loadVivoStyleRes(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean shouldDisableDependents() {
        // isEnabled is overridden to always return false, so the real enabled state comes from
        // super; dependents are disabled only when the category itself has been disabled.
        return !super.isEnabled();
    }

    /**
     * Each view is looked up by id, and its step is skipped when that view is absent, so layouts
     * without a divider, heading or content area still bind.
     */
    private void loadVivoListItem(@NonNull PreferenceViewHolder pViewHolder) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTitle() + " loadVivoListItem holder=" + pViewHolder.itemView + ",mShowDivider=" + this.mShowDivider);
        }
        View dividerView = pViewHolder.itemView.findViewById(R.id.preference_divider);
        View headingView = pViewHolder.itemView.findViewById(R.id.preference_heading);
        LinearLayout linearLayout = (LinearLayout) pViewHolder.itemView.findViewById(R.id.preference_category_content);
        if (linearLayout != null) {
            // A category with no title, summary, icon or widget collapses to zero height and top
            // padding and is hidden from focus and accessibility, so it only spaces groups apart.
            if (TextUtils.isEmpty(getTitle()) && TextUtils.isEmpty(getSummary()) && getIcon() == null && getWidgetLayoutResource() == 0) {
                linearLayout.setMinimumHeight(0);
                linearLayout.setPadding(linearLayout.getPaddingLeft(), 0, linearLayout.getPaddingRight(), linearLayout.getPaddingBottom());
                pViewHolder.itemView.setFocusable(false);
                pViewHolder.itemView.setFocusableInTouchMode(false);
                pViewHolder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } else {
                pViewHolder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                linearLayout.setMinimumHeight(VPixelUtils.dp2Px(44.0f));
                linearLayout.setPadding(linearLayout.getPaddingLeft(), VPixelUtils.dp2Px(12.0f), linearLayout.getPaddingRight(), linearLayout.getPaddingBottom());
            }
        }
        if (dividerView != null) {
            // Visibility follows mShowDivider on every bind, so a GONE set earlier is undone once
            // the flag turns on.
            dividerView.setVisibility(this.mShowDivider ? View.VISIBLE : View.GONE);
            if (this.mShowDivider) {
                // Tablet margins are 20dp vertically and 30dp horizontally; the overseas check
                // below runs afterwards, so on an overseas ROM below 6.0 the horizontal margins
                // end at 0 even on a tablet.
                if (VDeviceUtils.isPad()) {
                    LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
                    localLayoutParams.topMargin = VPixelUtils.dp2Px(20.0f);
                    localLayoutParams.bottomMargin = VPixelUtils.dp2Px(20.0f);
                    localLayoutParams.leftMargin = VPixelUtils.dp2Px(30.0f);
                    localLayoutParams.rightMargin = VPixelUtils.dp2Px(30.0f);
                    dividerView.setLayoutParams(localLayoutParams);
                }
                if (VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(this.mContext) < 6.0f) {
                    LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
                    localLayoutParams.leftMargin = VPixelUtils.dp2Px(0.0f);
                    localLayoutParams.rightMargin = VPixelUtils.dp2Px(0.0f);
                    dividerView.setLayoutParams(localLayoutParams);
                }
            }
            // The divider is kept out of focus and accessibility whether it is shown or not.
            dividerView.setFocusable(false);
            dividerView.setFocusableInTouchMode(false);
            dividerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        if (headingView instanceof VListHeading) {
            // Kept in the field so the card-group branch below works on this row's heading.
            this.mListHeading = (VListHeading) headingView;
            // The heading is hidden and kept out of focus only when it has no title, no summary
            // and neither the loading nor the widget flag is set; otherwise it is shown and, on
            // API 28+, announced as a heading.
            if (TextUtils.isEmpty(getTitle()) && !this.mShowLoading && TextUtils.isEmpty(getSummary()) && !this.mShowWidget) {
                this.mListHeading.setFocusable(false);
                this.mListHeading.setFocusableInTouchMode(false);
                this.mListHeading.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                this.mListHeading.setVisibility(View.GONE);
            } else {
                this.mListHeading.setVisibility(View.VISIBLE);
                this.mListHeading.setFocusable(View.FOCUSABLE_AUTO);
                this.mListHeading.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    this.mListHeading.setAccessibilityHeading(true);
                }
            }
            // Title, loading state and summary are pushed on every bind, even when the heading is
            // hidden.
            this.mListHeading.setTitle(getTitle());
            this.mListHeading.setLoadingVisible(this.mShowLoading);
            this.mListHeading.setSummary(getSummary());
            // An explicit view from setWidget wins and is passed with type 4; otherwise a widget
            // layout resource is inflated and passed the same way; otherwise type 2 is used; with
            // mShowWidget off, type 1.
            if (this.mShowWidget) {
                if (this.mWidgetView != null) {
                    this.mListHeading.setWidgetType(4, this.mWidgetView);
                } else if (getWidgetLayoutResource() != 0) {
                    // Inflates only when the resource differs from the one last inflated; the
                    // result is kept in mWidgetView, so later binds take the explicit-view branch
                    // and reuse it instead of inflating again.
                    if (this.mCustomWidgetLayout != getWidgetLayoutResource()) {
                        this.mCustomWidgetLayout = getWidgetLayoutResource();
                        this.mWidgetView = LayoutInflater.from(getContext()).inflate(this.mCustomWidgetLayout, null);
                        this.mListHeading.setWidgetType(4, this.mWidgetView);
                    }
                } else {
                    this.mListHeading.setWidgetType(2);
                }
            } else {
                this.mListHeading.setWidgetType(1);
            }
            // -1 is treated as unset and skips the call.
            if (this.mListHeadingSAEMargin != -1) {
                setMarginStartAndEnd(this.mListHeadingSAEMargin);
            }
            if (this.mIsGlobalTheme && this.mListHeading.getTitleView() != null) {
                this.mListHeading.getTitleView().setTextColor(VResUtils.getColor(this.mContext, VGlobalThemeUtils.getGlobalIdentifier(this.mContext, PreferenceResUtils.getCategoryTitleThemeColorResID(), true, "vigour_preference_summary_ex_text_color", "color", "vivo")));
            }
        } else {
            // Without a VListHeading, the plain title TextView is coloured through
            // categoryFollowSystemColor instead.
            categoryFollowSystemColor(getContext(), (TextView) pViewHolder.findViewById(android.R.id.title));
        }
        if (isCardGroup()) {
            // Card groups never show the divider, whatever mShowDivider says.
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
            // An untitled heading in a card group becomes a fixed spacer of mCardSpacing pixels
            // with no top margin; a titled one wraps content above
            // mTitleCardSpacing.
            if (TextUtils.isEmpty(getTitle()) && this.mListHeading != null) {
                this.mListHeading.setVisibility(View.VISIBLE);
                this.mListHeading.setMinimumHeight(this.mCardSpacing);
                LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) this.mListHeading.getLayoutParams();
                localLayoutParams.height = this.mCardSpacing;
                localLayoutParams.topMargin = 0;
                this.mListHeading.setLayoutParams(localLayoutParams);
            } else if (!TextUtils.isEmpty(getTitle()) && this.mListHeading != null) {
                this.mListHeading.setMinimumHeight(this.mMinHeight);
                LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) this.mListHeading.getLayoutParams();
                localLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                localLayoutParams.topMargin = this.mTitleCardSpacing;
                this.mListHeading.setLayoutParams(localLayoutParams);
            } else if (this.mListHeading != null) {
                this.mListHeading.setMinimumHeight(this.mMinHeight);
                LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) this.mListHeading.getLayoutParams();
                localLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                localLayoutParams.topMargin = 0;
                this.mListHeading.setLayoutParams(localLayoutParams);
            }
            if (this.mListHeading != null) {
                // Card-group headings get 10dp start and end margins on tablets and 4dp otherwise.
                this.mListHeading.setMarginStartAndEnd(VPixelUtils.dp2Px((float) (VDeviceUtils.isPad() ? 10 : 4)));
            }
        }
        // Called last, so the listener receives the row after all the styling above has been
        // applied.
        if (this.mViewListener != null) {
            this.mViewListener.viewInit(pViewHolder.itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        // The base bind runs first; loadVivoListItem then sets mListHeading and the layout,
        // initCardStyle styles the children, and finally this category's own card type is set to
        // -1.
        super.onBindViewHolder(holder);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            holder.itemView.setAccessibilityHeading(true);
        }
        loadVivoListItem(holder);
        initCardStyle(holder);
        setCardType(-1);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void refreshCardStyle() {
        // Children are sorted before card types are assigned, because each type depends on the
        // child's position among the visible ones.
        sortPreferences();
        // initCardStyle never reads its holder argument, so null is passed when restyling without
        // a bind.
        initCardStyle(null);
        // Only children whose card type differs from their last one are rebound; going from three
        // visible children to four, the former last child changes from 3 to 4 and is notified,
        // while the first stays at 2 and is not.
        synchronized (this) {
            for (Preference preference : this.mVisiblePreferences) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, preference.getTitle() + " lastCardType =  " + preference.getLastCardType() + ",current=" + preference.getCardType());
                }
                if (preference.getLastCardType() != preference.getCardType()) {
                    preference.notifyChanged();
                }
            }
        }
    }

    @Override
    public void initCardStyle(PreferenceViewHolder pViewHolder) {
        if (!isCardGroup()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, getTitle() + " initCardStyle fail : is not cardGroup");
            }
            return;
        }
        // Called before any visible count is read.
        getVisiblePreference();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTitle() + " initCardStyle isCardGroup:" + isCardGroup() + ",count=" + getPreferenceCount() + ",visibleCount=" + getVisiblePreferenceCount() + ",mListContentSAEMargin=" + this.mListContentSAEMargin + ",mCardRadius=" + this.mCardRadius);
        }
        int i = 0;
        this.mVisiblePreferenceCount = getVisiblePreferenceCount();
        try {
            // With no visible children the method returns here, which skips the styling loop as
            // well.
            if (getVisiblePreferenceCount() == 0 || !isCardGroup()) {
                return;
            }
            int i2;
            // Worked cases: one child gets 1; two get 2 and 3; five get 2, 4, 4, 4, 3, with 4 for
            // every child between the first and the last.
            if (getVisiblePreferenceCount() == 1) {
                getVisiblePreference(0).setCardType(1);
            } else if (getVisiblePreferenceCount() == 2) {
                getVisiblePreference(0).setCardType(2);
                getVisiblePreference(1).setCardType(3);
            } else {
                getVisiblePreference(0).setCardType(2);
                for (i2 = 1; i2 < getVisiblePreferenceCount() - 1; i2++) {
                    getVisiblePreference(i2).setCardType(4);
                }
                getVisiblePreference(getVisiblePreferenceCount() - 1).setCardType(3);
                if (VLogUtils.sIsDebugOn) {
                    i2 = 0;
                    while (i2 < getVisiblePreferenceCount()) {
                        VLogUtils.d(TAG, getVisiblePreference(i2).getTitle() + " getCardType:" + getVisiblePreference(i2).getCardType() + ",order=" + getOrder());
                        i2++;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached after the try even if type assignment threw. Copies the SAE margin, card margin
        // and radius to every non-null visible child, and copies background and divider colour
        // only when they are nonzero, so 0 leaves each child's own value.
        while (i < getVisiblePreferenceCount()) {
            VPreference pre = getVisiblePreference(i);
            if (pre != null) {
                pre.mListContentSAEMargin = this.mListContentSAEMargin;
                pre.setCardMargin(this.mCardMargin);
                pre.setCardRadius(this.mCardRadius);
                if (this.mCardBackground != 0) {
                    pre.setCardBackground(this.mCardBackground);
                }
                if (this.mCardDividerColor != 0) {
                    pre.setDividerLineColor(this.mCardDividerColor);
                }
            }
            i++;
        }
    }

    public void setDividerVisibility(boolean visibility) {
        // No-op when the flag is unchanged; otherwise notifyChanged leads to a rebind, where
        // loadVivoListItem applies it.
        if (this.mShowDivider != visibility) {
            this.mShowDivider = visibility;
            notifyChanged();
        }
    }

    @Override
    protected void loadVivoStyleRes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.loadVivoStyleRes(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VPreference, defStyleAttr, defStyleRes);
        // Defaults to false unless the style sets vshowWidget; it also feeds the empty-heading
        // check in loadVivoListItem.
        this.mShowWidget = a.getBoolean(R.styleable.VPreference_vshowWidget, false);
        a.recycle();
    }

    public void setLoadingVisibility(boolean visibility) {
        if (this.mShowLoading != visibility) {
            this.mShowLoading = visibility;
            notifyChanged();
        }
    }

    @Override
    public void setWidgetVisibility(boolean visibility) {
        if (this.mShowWidget != visibility) {
            this.mShowWidget = visibility;
            notifyChanged();
        }
    }

    @Override
    public void setWidget(View custom) {
        // Compared by reference; when mShowWidget is on, a view set here takes precedence over any
        // widget layout resource on the next bind.
        if (this.mWidgetView != custom) {
            this.mWidgetView = custom;
            notifyChanged();
        }
    }
}
