/*
 * Last child-mode step, where the parent enters a mobile number that is shown in groups of 3, 4
 * and 4 digits while typing. A text watcher copies the digits without spaces into mobile,
 * reformats the text, puts the caret back next to the edited digit, and rechecks the confirm
 * button. The button is enabled only for exactly 11 digits that MobileValidator accepts. Confirm
 * hands the unspaced number to the listener's onPasswordConfirmed. The subtitle colours, field
 * border and button colours follow night mode and the theme, and are reapplied on configuration
 * changes.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import android.content.res.Configuration;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SoftInputUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.edittext.VEditText;

/**
 * description 设置手机号
 **/
public final class ChildModeSetMobileFragment extends BaseFragment2 {
    private ChildModeListener listener;
    private TextView stepNum;
    private TextView subTitle;
    private VEditText mobileInput;
    private ImageView clearButton;
    private TextView inputTips;
    /**
     * Caret position captured in beforeTextChanged and moved in afterTextChanged.
     */
    private int cursorPos;
    /**
     * Text length just before the edit, used to work out how far the caret moves.
     */
    private int previousLength;
    private VButton confirmButton;
    /**
     * Current input with spaces removed; it is null until the first edit, which keeps confirm
     * disabled.
     */
    private String mobile;

    /**
     * An error while resolving or applying the colour is logged rather than thrown.
     */
    private void setStrokeColorRes(int colorRes) {
        if (mobileInput != null) {
            try {
                mobileInput.setVbackgroundStrokeColor(ContextCompat.getColor(GlobalContext.get(), colorRes));
            } catch (Exception e) {
                VideoLog.errorWithThrowable("ChildModeSetMobileFragment", "setVbackgroundStrokeColor", e);
            }
        }
    }

    /**
     * Reapplies the subtitle colours, the border and tip state for the current text, and the theme
     * blue on the confirm button.
     */
    private void refreshViews() {
        applyColoredSubtitle(subTitle);
        if (mobileInput != null && mobileInput.getText() != null) {
            updateConfirmState(mobileInput.getText().toString());
        }
        if (null != confirmButton) {
            confirmButton.setTextColor(ThemeShapeUtils.getThemeBlueColor());
            confirmButton.setStrokeColor(ThemeShapeUtils.getThemeBlueColor());
        }
    }

    public ChildModeSetMobileFragment(ChildModeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getContentLayout() {
        return R.layout.kxk_sdk_fragment_child_mode_set_mobile;
    }

    @Override
    public void initContentView() {
        super.initContentView();
        stepNum = findViewById(R.id.tv_step_num);
        FontManager.applyFontWeightEnum(stepNum, FontManager.FontWeight.MEDIUM_500);
        TextView title = findViewById(R.id.tv_set_mobile_title);
        FontManager.applyFontWeightEnum(title, FontManager.FontWeight.BOLD_700);
        subTitle = findViewById(R.id.tv_set_mobile_sub_title);
        FontManager.applyFontWeightEnum(subTitle, FontManager.FontWeight.MEDIUM_500);
        applyColoredSubtitle(subTitle);
        inputTips = findViewById(R.id.tv_input_tips);
        FontManager.applyFontWeightEnum(inputTips, FontManager.FontWeight.REGULAR_400);
        FontManager.applyFontWeightEnum(findViewById(R.id.tv_country_code),
                FontManager.FontWeight.MEDIUM_500);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                if (listener == null) {
                    VideoLog.debug("ChildModeSetMobileFragment", "mChildModeListener is null");
                    return;
                }
                // mobile holds only the digits, so the listener never receives the grouping
                // spaces.
                listener.onPasswordConfirmed(mobile);
            }
        });
        clearButton = findViewById(R.id.iv_clear_input_content);
        clearButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                if (mobileInput != null) {
                    // Setting empty text also runs the watcher, which hides the clear button and
                    // disables confirm in the same way.
                    mobileInput.setText("");
                }
                if (confirmButton != null) {
                    confirmButton.setEnabled(false);
                }
            }
        });
        mobileInput = findViewById(R.id.input_edit_mobile);
        FontScaleUtils.applyTextSizeLevelLimit(mActivity, mobileInput, 3);
        setStrokeColorRes(NightModeUtils.isNightModeEnabled()
                ? R.color.kxk_sdk_child_mode_verify_title_dark_color
                : R.color.kxk_sdk_child_mobile_default_bg_line);
        FontManager.applyFontWeightEnum(mobileInput, FontManager.FontWeight.REGULAR_400);
        mobileInput.addTextChangedListener(new TextWatcher() {
            private String previousText = "";
            private boolean deleting = false;
            private boolean inserting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // An edit counts as deleting when it removes more characters than it adds. It
                // counts as inserting only when it adds without removing, before the end of the
                // text. Appends at the end match neither case, and the caret is then put at the
                // end.
                deleting = false;
                inserting = false;
                if (mobileInput != null) {
                    cursorPos = mobileInput.getSelectionStart();
                }
                previousLength = s.length();
                if (count > after) {
                    deleting = true;
                } else if (count == 0 && start < s.length()) {
                    inserting = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mobile is updated before any reformatting so that updateConfirmState checks the
                // current digits.
                mobile = s.toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                updateConfirmState(s.toString());
                // Text equal to the last formatted result is left alone, which stops repeated
                // reformatting of unchanged text.
                if (!TextUtils.equals(s, previousText)) {
                    String formatted = formatMobileNumber(s.toString()).toString();
                    previousText = formatted;
                    int formattedLength = formatted.length();
                    // The watcher is detached while the text is replaced so that setText does not
                    // re-enter it; it is attached again at the end.
                    mobileInput.removeTextChangedListener(this);
                    mobileInput.setText(formatted);
                    mobile = formatted.replace(" ", "");
                    updateConfirmState(formatted);
                    // diff is the old length minus the length of the raw edited text. Example: in
                    // "138 1234 5678", deleting the '1' after the first space gives cursorPos 5
                    // and previousLength 13. The edited text is "138 234 5678" (12 characters), so
                    // diff is 1 and cursorPos becomes 4. That is then lowered to 3, which puts the
                    // caret after "138" in "138 2345 678".
                    if (deleting) {
                        int deletedCount = s.length();
                        int diff = previousLength - deletedCount;
                        cursorPos = Math.max(0, cursorPos - diff);
                        // Positions 4 and 9 are just after a group space, so after a delete the
                        // caret is moved back before the space.
                        if (cursorPos == 4 || cursorPos == 9) {
                            cursorPos--;
                        }
                        cursorPos = Math.min(cursorPos, formattedLength);
                        mobileInput.setSelection(cursorPos);
                    } else if (inserting) {
                        int insertedCount = s.length();
                        int diff = insertedCount - previousLength;
                        cursorPos = Math.max(0, cursorPos + diff);
                        if (cursorPos == 4 || cursorPos == 9) {
                            cursorPos++;
                        }
                        cursorPos = Math.min(cursorPos, formattedLength);
                        mobileInput.setSelection(cursorPos);
                    } else {
                        // Edits that are neither deletes nor mid-text inserts leave the caret at
                        // the end of the formatted text.
                        mobileInput.setSelection(formatted.length());
                    }
                    mobileInput.addTextChangedListener(this);
                }
            }
        });
        refreshViews();
    }

    /**
     * Colours two fixed character ranges, 6 to 18 and 26 to 36, of the subtitle string. The
     * offsets depend on that string's text, and setSpan throws if the string is shorter than 36
     * characters.
     */
    private static void applyColoredSubtitle(TextView textView) {
        if (textView == null) {
            return;
        }
        String raw = ResourceUtils.getString(R.string.kxk_sdk_setup_set_phone_num_subtitle);
        SpannableString spannable = new SpannableString(raw);
        int blue = ContextCompat.getColor(GlobalContext.get(),
                NightModeUtils.isNightModeEnabled() ? R.color.vv_base_text_page_primary : R.color.kxk_color_btn_common_text_default_light);
        spannable.setSpan(new ForegroundColorSpan(blue), 6, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(blue), 26, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * Strips spaces and regroups the first 11 characters as 3, 4 and 4, separated by single
     * spaces; anything after the eleventh is dropped. For example, "1381234567890" becomes "138
     * 1234 5678" and "1234" becomes "123 4".
     */
    private static StringBuilder formatMobileNumber(String input) {
        StringBuilder formattedNumber = new StringBuilder();
        if (TextUtils.isEmpty(input)) {
            return formattedNumber;
        }
        String cleanedInput = input.replace(" ", "");
        int len = cleanedInput.length();
        if (len > 0) {
            formattedNumber.append(cleanedInput.substring(0, Math.min(3, len)));
        }
        if (len >= 4) {
            formattedNumber.append(" ").append(cleanedInput.substring(3, Math.min(7, len)));
        }
        if (len >= 8) {
            formattedNumber.append(" ").append(cleanedInput.substring(7, Math.min(11, len)));
        }
        return formattedNumber;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshViews();
    }

    /**
     * The length check uses the mobile field, not content. With 11 digits, the displayed content,
     * spaces included, goes to MobileValidator. A rejection shows the tip and a brand-coloured
     * border.
     */
    private void updateConfirmState(String content) {
        if (mobileInput == null) {
            return;
        }
        if (mobile == null || mobile.length() != 11) {
            confirmButton.setEnabled(false);
            setStrokeColorRes(NightModeUtils.isNightModeEnabled()
                    ? R.color.kxk_sdk_child_mode_verify_title_dark_color
                    : R.color.kxk_sdk_child_mobile_default_bg_line);
            // INVISIBLE keeps the tip's space in the layout, so the form does not shift when the
            // tip appears.
            VViewUtils.setVisibility(inputTips, View.INVISIBLE);
            return;
        }
        boolean validMobile = MobileValidator.isValidMobile(content);
        VideoLog.info("ChildModeSetMobileFragment", "isValidMobile: " + validMobile);
        if (validMobile) {
            confirmButton.setEnabled(true);
            setStrokeColorRes(NightModeUtils.isNightModeEnabled()
                    ? R.color.kxk_sdk_child_mode_verify_title_dark_color
                    : R.color.kxk_sdk_child_mobile_default_bg_line);
            VViewUtils.setVisibility(inputTips, View.INVISIBLE);
        } else {
            confirmButton.setEnabled(false);
            setStrokeColorRes(R.color.kxk_sdk_base_btn_text_able_brand);
            mobileInput.setVbackgroundStrokeColor(ContextCompat.getColor(GlobalContext.get(),
                    R.color.kxk_sdk_base_btn_text_able_brand));
            VViewUtils.setVisibility(inputTips, View.VISIBLE);
        }
    }

    @Override
    public boolean supportNewSkinChange() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested first so that the delayed keyboard opens for the number field.
        mobileInput.requestFocus();
        SoftInputUtils.showSoftInputDelayed(mobileInput);
    }
}
