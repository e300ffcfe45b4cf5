/*
 * Builds a privacy notice dialog by composing an inner dialog from VDialogBuilder rather than
 * showing itself. The constructor stores every option and calls initDialog, which inflates one of
 * three content layouts, fills in the state text and checkbox rows, and creates the inner dialog
 * with positive and negative buttons. It then routes the inner dialog's click, show, key, dismiss
 * and cancel events to the shared PrivacyComplianceListener. show() and dismiss() forward to that
 * inner dialog, and show() also restyles its buttons afterwards. The nested Builder gathers
 * options, picks a default theme and button color, and constructs a VPrivacyComplianceDialog.
 */
package com.torviria.widget.privacycompliance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.dialog.BaseDialogBuilder;
import com.torviria.widget.dialog.DialogBuilder;
import com.torviria.widget.dialog.DialogCheckBoxFactory;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.torviria.widget.dialog.VDialogCustomCheckBox;
import com.vivo.privacycompliance.R;
import com.vivo.sybenix.nestedScroll.SpringEffectHelper2;

import java.util.ArrayList;

public class VBasePrivacyComplianceDialog extends Dialog {

    protected Context context;
    protected int themeResId;
    /**
     * Either an Integer drawable resource id or a Drawable; any other object, or null, results in
     * no icon being set.
     */
    protected Object appIcon;
    protected CharSequence title;
    protected CharSequence stateText;
    protected CharSequence extraText;
    protected View operationView;
    /**
     * Raw list whose elements initCheckBoxes casts to String, so a non-String element throws
     * ClassCastException.
     */
    protected ArrayList checkBoxTexts;
    /**
     * Index of the row to pre-check; the default -1 matches no loop index, so nothing starts
     * checked.
     */
    protected int checkedIndex = -1;
    protected boolean alwaysApplyColor;

    protected CharSequence positiveText;
    protected CharSequence negativeText;
    /**
     * Color applied to the positive button on each show(); setButtonColor compares against it but
     * does not write it back.
     */
    protected int buttonColor = -1;
    protected PrivacyComplianceListener listener;
    /**
     * Inner dialog created by initDialog; it, not this Dialog, receives the content view and every
     * listener.
     */
    protected Dialog dialog;

    protected boolean forceNewLayout;
    protected LinearLayout checkboxArea;
    protected LinearLayout operationArea;
    protected TextView stateTextView;
    protected ImageView appIconView;
    protected ScrollView scrollView;
    protected LinearLayout privacyStateContent;
    protected final float minRomVersion = 13.0f;
    /**
     * Holds the created checkboxes in the same order as checkBoxTexts, so index i refers to text
     * i.
     */
    protected ArrayList<CompoundButton> checkBoxes = new ArrayList();
    // Set in the constructor once the context is assigned
    protected boolean domesticStyle;

    /**
     * Arguments map by position: obj to appIcon, charSequence to title, extraText2 to stateText,
     * charSequence2 to extraText, and charSequence3 and charSequence4 to the positive and negative
     * labels. Every field is assigned before initDialog runs because initDialog reads them. Fields
     * a subclass declares are still at their defaults during that call, since Java runs this
     * constructor before the subclass's initializers.
     */
    protected VBasePrivacyComplianceDialog(Context context2, int theme, Object obj, CharSequence charSequence, CharSequence extraText2, CharSequence charSequence2, View view, ArrayList arrayList, CharSequence charSequence3, CharSequence charSequence4, int color, PrivacyComplianceListener privacyComplianceListener, int checkedIndex2, boolean forceNewLayout2, boolean alwaysApplyColor2) {
        super(context2, theme);
        this.forceNewLayout = false;
        this.alwaysApplyColor = true;
        this.context = context2;
        // Computed before initDialog because isNewRomLayout reads it there and setButtonTextWeight
        // reads it later on show().
        this.domesticStyle = VRomVersionUtils.isDomesticStyle(context2);
        this.themeResId = theme;
        this.appIcon = obj;
        this.title = charSequence;
        this.stateText = extraText2;
        this.extraText = charSequence2;
        this.operationView = view;
        this.checkBoxTexts = arrayList;
        this.positiveText = charSequence3;
        this.negativeText = charSequence4;
        this.buttonColor = color;
        this.listener = privacyComplianceListener;
        this.forceNewLayout = forceNewLayout2;
        this.checkedIndex = checkedIndex2;
        this.alwaysApplyColor = alwaysApplyColor2;
        initDialog();
    }

    /**
     * The style depends only on the region: overseas builds wrap the context with the Vos7_0
     * dialog style, others with the domestic Rom13_5 style.
     */
    private Context getThemeResContext(Context context2, boolean forceOldLayout) {
        int i2;
        if (VReflectionUtils.isOverSeas()) {
            i2 = R.style.VPrivacyComplianceDialog_Overseas_Vos7_0;
        } else {
            i2 = R.style.VPrivacyComplianceDialog_Domestic_Rom13_5;
        }
        return new ContextThemeWrapper(context2, i2);
    }

    /**
     * Any one condition is enough: a merged ROM version of 12.5 still gives true when
     * domesticStyle or forceNewLayout is set, and 13.0 gives true on its own.
     */
    private boolean isNewRomLayout() {
        float version = VRomVersionUtils.getMergedRomVersion(this.context);
        return version >= 13.0f || this.domesticStyle || this.forceNewLayout;
    }

    protected void initDialog() {
        View contentView;
        // Layout family a is used only when there is no operation view and an icon is given. For
        // example, operationView null with appIcon set to a resource id picks family a, while any
        // non-null operationView picks family b.
        if (this.operationView == null && this.appIcon != null) {
            VLogUtils.d("vprivacycompliance_6.0.1.2", "initDialog appIcon isOverRomVersion = " + isNewRomLayout());
            // The new variant inflates through the region-themed wrapper; the old one uses this
            // Dialog's own inflater and theme.
            if (isNewRomLayout()) {
                contentView = LayoutInflater.from(getThemeResContext(context, true)).inflate(R.layout.torviria_dialog_a_privacycompliance_rom14, (ViewGroup) null);
            } else {
                contentView = getLayoutInflater().inflate(R.layout.torviria_dialog_a_privacycompliance_rom13, (ViewGroup) null);
            }
            this.stateTextView = (TextView) contentView.findViewById(R.id.privacyState);
            this.privacyStateContent = (LinearLayout) contentView.findViewById(R.id.privacyStateContent);
            this.checkboxArea = (LinearLayout) contentView.findViewById(R.id.checkboxArea);
            this.scrollView = (ScrollView) contentView.findViewById(R.id.scrollerContent);
            // Only the old layout shows the icon inside the content view; the new layout passes it
            // to the dialog builder further down.
            if (!isNewRomLayout()) {
                ImageView imageView = (ImageView) contentView.findViewById(R.id.appIcon);
                this.appIconView = imageView;
                Object obj = this.appIcon;
                if (obj != null && (obj instanceof Integer)) {
                    imageView.setImageResource(((Integer) obj).intValue());
                } else if (obj != null && (obj instanceof Drawable)) {
                    imageView.setImageDrawable((Drawable) obj);
                }
            }
        } else {
            VLogUtils.d("vprivacycompliance_6.0.1.2", "initDialog mOperationArea");
            contentView = LayoutInflater.from(getThemeResContext(this.context, true)).inflate(R.layout.torviria_dialog_b_privacycompliance_rom14, (ViewGroup) null);
            this.stateTextView = (TextView) contentView.findViewById(R.id.privacyState);
            this.privacyStateContent = (LinearLayout) contentView.findViewById(R.id.privacyStateContent);
            this.operationArea = (LinearLayout) contentView.findViewById(R.id.operationArea);
            this.checkboxArea = (LinearLayout) contentView.findViewById(R.id.checkboxArea);
            // A View may have only one parent, so the operation view is detached from any previous
            // ViewGroup first; otherwise addView would throw IllegalStateException.
            View view = this.operationView;
            if (view != null) {
                this.operationArea.setVisibility(View.VISIBLE);
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    VLogUtils.d("vprivacycompliance_6.0.1.2", "initDialog mOperationArea has parent: " + viewGroup.toString());
                    viewGroup.removeView(this.operationView);
                }
                this.operationArea.addView(this.operationView);
            }
            this.scrollView = (ScrollView) contentView.findViewById(R.id.scrollerContent);
        }
        VReflectionUtils.setNightMode(this.stateTextView, 0);
        // With a null or empty state text, the view keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(this.stateText)) {
            this.stateTextView.setText(this.stateText);
            updateStateTextColor();
            this.stateTextView.setVisibility(View.VISIBLE);
        }
        // LinkMovementMethod lets ClickableSpan links inside the state text react to taps.
        this.stateTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Checkbox rows are added to contentView before the inner dialog is built around it.
        initCheckBoxes(this.checkedIndex);
        if (!VReflectionUtils.isOverSeas()) {
            VTextWeightUtils.setTextWeight60(this.stateTextView);
        } else {
            VTextWeightUtils.setTextWeightCustom(this.stateTextView, 400);
            // Overseas text gets 0.5dp of extra line spacing while keeping the current multiplier.
            this.stateTextView.setLineSpacing((float) VPixelUtils.dp2Px(this.context, 0.5f), this.stateTextView.getLineSpacingMultiplier());
        }
        SpringEffectHelper2.setSpringEffect(this.context, this.scrollView, true);
        this.scrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        DialogBuilder builder = new VDialogBuilder(this.context, this.themeResId);
        // Each callback reads the listener field when it fires, so a listener set later through
        // setListener is still used. A positive click calls onPositiveClicked first, then
        // onPositiveButton with the dialog and button id.
        builder.setPositiveButton(this.positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (VBasePrivacyComplianceDialog.this.listener != null) {
                    VBasePrivacyComplianceDialog.this.listener.onPositiveClicked();
                    VBasePrivacyComplianceDialog.this.listener.onPositiveButton(dialogInterface, i);
                }
            }
        }).setNegativeButton(this.negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (VBasePrivacyComplianceDialog.this.listener != null) {
                    VBasePrivacyComplianceDialog.this.listener.onNegativeClicked();
                    VBasePrivacyComplianceDialog.this.listener.onNegativeButton(dialogInterface, i);
                }
            }
        }).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (VBasePrivacyComplianceDialog.this.listener != null) {
                    VBasePrivacyComplianceDialog.this.listener.onShow();
                }
            }
        });
        // In the new layout the icon goes to the dialog header through the builder, using the same
        // Integer-or-Drawable rule as the old layout.
        if (isNewRomLayout()) {
            Object obj2 = this.appIcon;
            if (obj2 != null && (obj2 instanceof Integer)) {
                builder.setIcon(((Integer) obj2).intValue());
            } else if (obj2 != null && (obj2 instanceof Drawable)) {
                builder.setIcon((Drawable) obj2);
            }
        }
        // A null or empty title leaves the builder without a title.
        if (!TextUtils.isEmpty(this.title)) {
            builder.setTitle(this.title);
        }
        this.dialog = builder.create();
        // Touches outside the dialog do not cancel it.
        this.dialog.setCanceledOnTouchOutside(false);
        Dialog dialog2 = this.dialog;
        // The content view is attached according to the concrete type returned by create(); a
        // dialog that is neither a VDialog nor an AlertDialog gets no content view.
        if (dialog2 instanceof VDialog) {
            ((VDialog) dialog2).setCustomView(contentView);
            ((VDialog) this.dialog).setWindowInsetsEnabled(false);
        } else if (dialog2 instanceof AlertDialog) {
            ((AlertDialog) dialog2).setView(contentView);
        }
        // Returning true from onDialogKey consumes the key, so the dialog skips its default
        // handling; with no listener, every key gets default handling.
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (VBasePrivacyComplianceDialog.this.listener != null) {
                    return VBasePrivacyComplianceDialog.this.listener.onDialogKey(dialogInterface, i, keyEvent);
                }
                return false;
            }
        });
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (VBasePrivacyComplianceDialog.this.listener != null) {
                    VBasePrivacyComplianceDialog.this.listener.onDismiss();
                }
            }
        });
        this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (VBasePrivacyComplianceDialog.this.listener != null) {
                    VBasePrivacyComplianceDialog.this.listener.onCancel(dialogInterface);
                }
            }
        });
        // Runs after create() because, in the new layout, the icon view is looked up in the inner
        // dialog's window.
        if (getAppIconView() != null) {
            VReflectionUtils.setNightMode(getAppIconView(), 0);
        }
    }

    /**
     * Replaces the listener used by every callback from the next event on, since none of them
     * caches it.
     */
    public void setListener(final PrivacyComplianceListener listener2) {
        this.listener = listener2;
    }

    /**
     * Under a global theme, the color is resolved by name through getDialogTextColorResId;
     * otherwise the fixed rom13_5 state color is used. Does nothing before the state view exists.
     */
    public void updateStateTextColor() {
        if (this.stateTextView == null) {
            return;
        }
        if (VGlobalThemeUtils.isApplyGlobalTheme(this.context)) {
            this.stateTextView.setTextColor(this.context.getResources().getColor(getDialogTextColorResId(this.context)));
        } else {
            this.stateTextView.setTextColor(this.context.getResources().getColor(R.color.origin_privacy_view_state_color_rom13_5));
        }
    }

    @Override
    public void dismiss() {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
    }

    @Override
    public void show() {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.show();
            try {
                Window window = this.dialog.getWindow();
                Context context2 = this.context;
                // The platform string is looked up by name in the android package. If it is
                // absent, getIdentifier returns 0, getString throws, and the exception is
                // swallowed, so the title stays as it was.
                window.setTitle(context2.getString(context2.getResources().getIdentifier("popup_window_default_title", "string", "android")));
            } catch (Exception unused) {
            }
            // With alwaysApplyColor false, this call passes the stored color to itself, so
            // setButtonColor skips it and the button keeps whatever color it had.
            setButtonColor(this.buttonColor);
            setButtonTextWeight();
        }
    }

    /**
     * Buttons -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. In domestic style
     * the positive button is heavier than the negative (70 vs 60), except overseas, where both get
     * 500. VDialog positive buttons then call updateColorAndFillet.
     */
    private void setButtonTextWeight() {
        if (this.domesticStyle) {
            Dialog dialog2 = this.dialog;
            if (dialog2 instanceof VDialog) {
                if (VReflectionUtils.isOverSeas()) {
                    VTextWeightUtils.setTextWeightCustom(((VDialog) this.dialog).getButton(-1).getButtonTextView(), 500);
                    VTextWeightUtils.setTextWeightCustom(((VDialog) this.dialog).getButton(-2).getButtonTextView(), 500);
                } else {
                    VTextWeightUtils.setTextWeight70(((VDialog) dialog2).getButton(-1).getButtonTextView());
                    VTextWeightUtils.setTextWeight60(((VDialog) this.dialog).getButton(-2).getButtonTextView());
                }
                ((VDialog) this.dialog).getButton(-1).updateColorAndFillet();
            } else if (dialog2 instanceof AlertDialog) {
                if (VReflectionUtils.isOverSeas()) {
                    VTextWeightUtils.setTextWeightCustom(((AlertDialog) this.dialog).getButton(-1), 500);
                    VTextWeightUtils.setTextWeightCustom(((AlertDialog) this.dialog).getButton(-2), 500);
                } else {
                    VTextWeightUtils.setTextWeight70(((AlertDialog) dialog2).getButton(-1));
                    VTextWeightUtils.setTextWeight60(((AlertDialog) this.dialog).getButton(-2));
                }
            }
        } else {
            Dialog dialog3 = this.dialog;
            if (dialog3 instanceof VDialog) {
                int weightDesignLevel = 500;
                // Outside domestic style, a VDialog positive button uses weight 700 on merged ROM
                // version 6.0 or later and 500 below it (e.g. 5.5 gives 500); the negative button
                // stays at 500.
                if (VRomVersionUtils.getMergedRomVersion(this.context) >= 6.0f) {
                    weightDesignLevel = 700;
                }
                VTextWeightUtils.setTextWeightCustom(((VDialog) dialog3).getButton(-1).getButtonTextView(), weightDesignLevel);
                VTextWeightUtils.setTextWeightCustom(((VDialog) this.dialog).getButton(-2).getButtonTextView(), 500);
                ((VDialog) this.dialog).getButton(-1).updateColorAndFillet();
            } else if (dialog3 instanceof AlertDialog) {
                VTextWeightUtils.setTextWeightCustom(((AlertDialog) dialog3).getButton(-1), 500);
                VTextWeightUtils.setTextWeightCustom(((AlertDialog) this.dialog).getButton(-2), 500);
            }
        }
    }

    /**
     * Returns the identifier of the dialog_text_color color resource, found by name through
     * VGlobalThemeUtils for the global theme.
     */
    private int getDialogTextColorResId(Context context2) {
        return VGlobalThemeUtils.getGlobalIdentifier(context2, "dialog_text_color", "color", "vivo");
    }

    /**
     * Builds one row per text only when the list is non-null and non-empty. Otherwise the checkbox
     * area keeps its layout visibility and checkBoxes is left unchanged.
     */
    protected void initCheckBoxes(int checkedIndex2) {
        ArrayList arrayList = this.checkBoxTexts;
        if (arrayList != null && arrayList.size() > 0) {
            this.checkboxArea.setVisibility(View.VISIBLE);
            this.checkBoxes.clear();
            boolean isGreaterThanVos6 = VRomVersionUtils.isGreaterThanVos6_0(this.context);
            for (int i = 0; i < this.checkBoxTexts.size(); i++) {
                final String text = (String) this.checkBoxTexts.get(i);
                final LinearLayout container = new LinearLayout(this.context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.START;
                // Rows after the first get an 8dp top gap; for example, three texts yield margins
                // of 0, 8 and 8dp.
                if (i != 0) {
                    params.topMargin = VPixelUtils.dp2Px(8.0f);
                }
                // The factory's view is cast to CheckBox, so it must create a CheckBox or a
                // subclass of it.
                final CheckBox checkBox = (CheckBox) DialogCheckBoxFactory.get(this.context).create();
                int startMargin = 6;
                if (VReflectionUtils.isOverSeas()) {
                    VTextWeightUtils.setTextWeightCustom(checkBox, 400);
                    startMargin = 7;
                } else {
                    VTextWeightUtils.setTextWeight60(checkBox);
                }
                // Start padding separates the text from the box: 6dp for domestic builds and 7dp
                // overseas.
                checkBox.setPaddingRelative(VPixelUtils.dp2Px((float) startMargin), 0, 0, 0);
                checkBox.setTextAppearance(this.context, R.style.VCheckBoxTextAppearance);
                // Only VDialogCustomCheckBox takes a color resource here. ROMs newer than vos 6.0
                // get the vos_7_0 hint color; others get the rom13_5 one.
                if (checkBox instanceof VDialogCustomCheckBox) {
                    ((VDialogCustomCheckBox) checkBox).setTextColorResId(isGreaterThanVos6 ? R.color.origin_privacy_view_checkbox_hint_color_accessibilityhightext_vos_7_0 : R.color.origin_privacy_view_checkbox_hint_color_rom13_5);
                }
                checkBox.setText(text);
                container.addView(checkBox);
                // Tapping the row outside the box toggles the checkbox by hand and then reports
                // the new state.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkBox.setChecked(!checkBox.isChecked());
                        if (VBasePrivacyComplianceDialog.this.listener != null) {
                            VBasePrivacyComplianceDialog.this.listener.onCheckBoxChanged(text, checkBox.isChecked());
                        }
                    }
                });
                // A CompoundButton toggles itself before its OnClickListener runs, so this reports
                // the already-updated state.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (VBasePrivacyComplianceDialog.this.listener != null) {
                            VBasePrivacyComplianceDialog.this.listener.onCheckBoxChanged(text, checkBox.isChecked());
                        }
                    }
                });
                // Setting the initial check programmatically fires no OnClickListener, so
                // onCheckBoxChanged is not called for it.
                if (checkedIndex2 == i) {
                    checkBox.setChecked(true);
                }
                this.checkBoxes.add(checkBox);
                this.checkboxArea.addView(container, params);
            }
        }
    }

    /**
     * Applies the color only when alwaysApplyColor is true or the color differs from the stored
     * buttonColor. For example, with a stored 0xFF0000FF and alwaysApplyColor false, that same
     * value is ignored but any other is applied.
     */
    public void setButtonColor(int buttonColor2) {
        if (alwaysApplyColor || buttonColor2 != this.buttonColor) {
            Dialog dialog2 = this.dialog;
            if (dialog2 != null) {
                if (dialog2 instanceof VDialog) {
                    // Domestic-style VDialogs color the positive button's stroke; other VDialogs
                    // and AlertDialogs color its text.
                    if (this.domesticStyle) {
                        ((VDialog) dialog2).getButton(-1).setStrokeColor(buttonColor2);
                    } else {
                        ((VDialog) dialog2).getButton(-1).setTextColor(buttonColor2);
                    }
                } else if (dialog2 instanceof AlertDialog) {
                    ((AlertDialog) dialog2).getButton(-1).setTextColor(buttonColor2);
                }
            }
        }
    }

    /**
     * Old layouts return the ImageView found in the content view. New layouts look up
     * android.R.id.icon in the inner dialog's window, so this needs initDialog to have created the
     * dialog.
     */
    public ImageView getAppIconView() {
        if (!isNewRomLayout()) {
            return this.appIconView;
        }
        return (ImageView) this.dialog.getWindow().findViewById(android.R.id.icon);
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    /**
     * Collects options through chained setters and, in build(), passes them together with the
     * constructor's theme and computed button color to a new VPrivacyComplianceDialog.
     */
    public static class Builder extends BaseDialogBuilder {
        private Object appIcon;
        private CharSequence title;
        private CharSequence stateText;
        private View operationView;
        private ArrayList checkBoxTexts;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence extraText;
        private PrivacyComplianceListener listener;
        private int checkedIndex = -1;
        private boolean forceNewLayout = false;
        private boolean alwaysApplyColor = true;
        private Context context;
        private int themeResId;
        private int buttonColor;

        public Builder(Context context) {
            this(context, getDefaultThemeResId(context));
        }

        /**
         * Overseas, the button color is the dynamic primary color at index 40 when dynamic color
         * is enabled, and the theme main color otherwise. Domestically it is the theme color named
         * torviria.button.text_color, falling back to the theme main color.
         */
        public Builder(Context context2, int theme) {
            super(context2, theme);
            context = context2;
            themeResId = theme;
            if (VReflectionUtils.isOverSeas()) {
                if (VThemeIconUtils.isMyDynamicColorEnable(context)) {
                    buttonColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY,
                            VThemeIconUtils.MY_INDEX_40);
                } else {
                    buttonColor = VThemeIconUtils.getThemeMainColor(context);
                }
            } else {
                Context themeContext = context;
                buttonColor = VThemeIconUtils.getThemeColor(themeContext, "torviria.button.text_color",
                        VThemeIconUtils.getThemeMainColor(themeContext));
            }
        }

        /**
         * Returns -2 when VRomVersionUtils reports domestic style and -1 otherwise; the value is
         * passed to the dialog as its theme argument.
         */
        private static int getDefaultThemeResId(Context context) {
            if (VRomVersionUtils.isDomesticStyle(context)) {
                return -2;
            }
            return -1;
        }

        @Override
        public VPrivacyComplianceDialog build() {
            return new VPrivacyComplianceDialog(context, themeResId, appIcon, title, stateText, extraText, operationView,
                    checkBoxTexts, positiveText, negativeText, buttonColor, listener, checkedIndex, forceNewLayout,
                    alwaysApplyColor);
        }

        /**
         * The int is autoboxed to Integer, which initDialog treats as a drawable resource id.
         */
        public Builder setAppIcon(int iconResId) {
            appIcon = iconResId;
            return this;
        }

        public Builder setNegativeButtonText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveButtonText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setStateText(CharSequence text) {
            stateText = text;
            return this;
        }
    }
}
