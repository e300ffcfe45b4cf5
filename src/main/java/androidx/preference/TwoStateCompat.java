/*
 * Base for two-state preferences that holds the checked flag, the on/off texts and the move-button
 * views, and holds back change notifications while a switch animation runs. setChecked and
 * onPerformCheckedChanged do nothing here, and isChecked returns mChecked. refreshAccessState
 * decides whether the whole row acts as the click target and sets the row background to match.
 */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.components.switches.AccessibilityStatusUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;

public class TwoStateCompat extends Preference implements ITwoStateCompat {
    private static final String TAG = "vandroidxpreference_6.0.1.2_VTwoStatePreference";
    protected StringBuilder mAccessNewText;
    protected boolean mChecked;
    protected boolean mTempItemClick;
    protected CharSequence mTextOff;
    protected CharSequence mTextOn;
    protected VLoadingMoveBoolButton mVLoadingMoveBoolButton;
    protected VMoveBoolButton mVMoveBoolButton;
    protected int mWaitType = -1;
    /**
     * While true, isAllowNotify ignores the switch animation state.
     */
    protected boolean isDefaultInit = true;
    protected View singleView;
    /**
     * Returned by isAllowNotify whenever no running animation blocks it; it starts as true, so
     * notifications are allowed by default.
     */
    protected boolean notifySuspend = true;

    public TwoStateCompat(@NonNull Context context) {
        this(context, null);
    }

    public TwoStateCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoStateCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TwoStateCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setChecked(boolean checked) {
    }

    protected void onPerformCheckedChanged(View itemView, boolean isChecked) {
    }

    @Override
    protected boolean isAllowNotify() {
        VLogUtils.d(TAG, "isAllowNotify notifySuspend=" + this.notifySuspend);
        // Blocks the notification only when isDefaultInit is false and the loading button, its
        // inner move button and a running animation all exist; any null along that chain falls
        // through to notifySuspend.
        if (!(this.isDefaultInit || this.mVLoadingMoveBoolButton == null || this.mVLoadingMoveBoolButton.getMoveBoolButton() == null || !this.mVLoadingMoveBoolButton.getMoveBoolButton().isRunAnimation())) {
            VLogUtils.d(TAG, "don't allow notify");
            return false;
        }
        return this.notifySuspend;
    }

    @Override
    public void syncSwitchViewCompat(View view) {
    }

    public boolean isChecked() {
        return this.mChecked;
    }

    public void refreshAccessState() {
        boolean accessibilityStatus = false;
        // The row counts as clickable when mIsItemClick is set or an accessibility service is
        // reported active, so with such a service on, the whole row takes clicks even when item
        // click is off.
        this.mTempItemClick = this.mIsItemClick || AccessibilityStatusUtils.readAccessibilityServicesStatus(this.mContext);
        if (VLogUtils.sIsDebugOn) {
            String str = TAG;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getTitle());
            stringBuilder.append(",refreshAccessState mTempItemClick=");
            stringBuilder.append(this.mTempItemClick);
            stringBuilder.append(",mIsItemClick=");
            stringBuilder.append(this.mIsItemClick);
            stringBuilder.append(",readAccessibilityServicesStatus=");
            // The status is read a second time here for the log only; the code below uses
            // mTempItemClick.
            if (AccessibilityStatusUtils.readAccessibilityServicesStatus(this.mContext)) {
                accessibilityStatus = true;
            }
            stringBuilder.append(accessibilityStatus);
            VLogUtils.d(str, stringBuilder.toString());
        }
        // With no list content nothing changes; otherwise the clickable background is turned on or
        // off to follow mTempItemClick.
        if (!this.mTempItemClick && this.mListContent != null) {
            setListBackground(this.mListContent, false);
        } else if (this.mTempItemClick && this.mListContent != null) {
            setListBackground(this.mListContent, true);
            // Under the global theme and a card type of -1, a theme drawable looked up by name
            // replaces the background that was just set.
            if (this.mIsGlobalTheme && getCardType() == -1) {
                this.mListContent.setBackground(VResUtils.getDrawable(this.mContext, VGlobalThemeUtils.getGlobalIdentifier(this.mContext, com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_background_rom13_5, true, "vigour_preference_unround_light", "drawable", "vivo")));
            }
        }
    }
}
