/*
 * Holds a pop-push's icon, main title, subtitle, action button and close view in a
 * ConstraintLayout. onFinishInflate finds each one by ID after inflation, then sets night mode,
 * text weight, line height and a font size limit on them. The getters hand these views to callers
 * such as VInternal and return null until inflation has finished. A static helper sets an exact
 * line height on any TextView across API levels.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.vpoppush.R;

import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class VContentLayoutInternal extends ConstraintLayout {
    private VButton actionView;
    private ImageView mCloseView;
    private ImageView mIcon;
    private EndTextInOneLineTextView mainTitleTV;
    private TextView subTitleTV;

    public VContentLayoutInternal(@NonNull Context context) {
        this(context, null);
    }

    public VContentLayoutInternal(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * On API 28 and above the platform sets the line height directly. Earlier, the font's default
     * line height is compared with the target and the difference becomes extra spacing with
     * multiplier 1; for example, target 60 and font 52 add 8 px. When they match, existing spacing
     * is left untouched.
     */
    public static void setTextViewLineHeight(TextView textView, int heightPx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android 9.0 及以上可直接使用 LineHeight 属性
            textView.setLineHeight(heightPx);
        } else {
            int origLineHeight = textView.getPaint().getFontMetricsInt(null);
            if (heightPx != origLineHeight) {
                float add = heightPx - origLineHeight;
                textView.setLineSpacing(add, 1f);
            }
        }
    }

    public VButton getActionView() {
        return this.actionView;
    }

    public ImageView getCloseView() {
        return this.mCloseView;
    }

    public ImageView getIcon() {
        return this.mIcon;
    }

    public EndTextInOneLineTextView getMainTitleView() {
        return this.mainTitleTV;
    }

    public TextView getSubTitleView() {
        return this.subTitleTV;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each ID must resolve to a view of the cast type, and the action view is dereferenced
        // later in this method, so it must exist in the layout.
        this.mIcon = (ImageView) findViewById(R.id.vpoppush_icon);
        this.mainTitleTV = (EndTextInOneLineTextView) findViewById(R.id.vpoppush_main_text);
        this.subTitleTV = (TextView) findViewById(R.id.vpoppush_sub_text);
        this.actionView = (VButton) findViewById(R.id.vpoppush_action);
        this.mCloseView = (ImageView) findViewById(R.id.vpoppush_close);

        VReflectionUtils.setNightMode(this.mainTitleTV, 0);
        VReflectionUtils.setNightMode(this.subTitleTV, 0);
        this.actionView.getButtonTextView().setElegantTextHeight(true);

        //文字线性权重化
        VTextWeightUtils.setTextWeightCustom(mainTitleTV, 60);
        VTextWeightUtils.setTextWeightCustom(subTitleTV, 55);

        //行高处理
        int lineHeight = getContext().getResources().getDimensionPixelSize(R.dimen.torviria_vpoppush_lineheight);
        int subLineHeight = getContext().getResources().getDimensionPixelSize(R.dimen.torviria_vpoppush_lineheight_sub);
        setTextViewLineHeight(mainTitleTV, lineHeight);
        setTextViewLineHeight(subTitleTV, subLineHeight);

        //字号处理
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(mainTitleTV);
        textViews.add(subTitleTV);
        // The button gets the same limit value as the text views through its own setter, since it
        // is not in the shared list.
        actionView.setLimitFontSize(5);//按钮
        VFontSizeLimitUtils.resetFontsizeIfneeded(getContext(), textViews, 5);//控件统一处理
    }
}
