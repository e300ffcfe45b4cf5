/*
 * Resolves a badge's look by merging an optional overriding State, attributes read from a style
 * resource or the theme, dimension resources and ROM-dependent color pairs into one resolved
 * State. The constructor does this merge once; afterwards the setters write into both the resolved
 * state and initialState, and the getters read only the resolved state. Several getters choose
 * between a plain value and a with-text value, depending on whether the text differs from the "-2"
 * marker. State holds all the fields and writes them to a Parcel in a fixed order, which its
 * Parcel constructor reads back in the same order.
 */
package com.torviria.widget.vbadgedrawable;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import app.ui.ThemeEnforcement;
import v4.XmlAttributes;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;

import java.util.Locale;

public final class VBadgeState {
    /**
     * Resolved values; every getter reads from here.
     */
    private final State state;
    /**
     * The overriding State object passed to the constructor, or a fresh one when none was given;
     * the setters mirror their values into it.
     */
    private final State initialState;
    /**
     * Stays at -1 only until the constructor stores the merged ROM version; that version also
     * selects the color pair.
     */
    private float romVersion;

    VBadgeState(Context context, int styleResId, int defStyleAttr, int defStyleRes, State overridingState) {
        this.state = new State();
        this.romVersion = -1f;
        // A fresh State carries the "unset" markers (-2 for maxCharacterCount, "-2" for text, null
        // for boxed fields), so every value falls through to attributes or defaults.
        if (overridingState == null) {
            overridingState = new State();
        }

        // A zero argument keeps the overriding State's own styleResId, and that is the style used
        // for reading attributes below. The resolved styleResId, however, always takes the
        // argument, even when it is zero.
        if (styleResId != 0) {
            overridingState.styleResId = styleResId;
        }

        this.state.styleResId = styleResId;

        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        TypedArray a = this.obtainAttributes(context, overridingState.styleResId, defStyleAttr, defStyleRes);
        Resources res = context.getResources();

        // Each size comes from the style attribute when set, otherwise from its dimension
        // resource; the override is not consulted for these five.
        this.state.radius = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeRadius, res.getDimensionPixelSize((R.dimen.torviria_vbadge_radius_default_rom13_5)));
        this.state.widePadding = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeWidePadding, res.getDimensionPixelSize((R.dimen.torviria_vbadge_long_text_horizontal_padding_default_rom13_5)));
        this.state.withTextRadius = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeWithTextRadius, res.getDimensionPixelSize((R.dimen.torviria_vbadge_with_text_radius_default_rom13_5)));
        this.state.inset = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeInset, res.getDimensionPixelSize((R.dimen.torviria_vbadge_edge_horizontal_offset_default_rom13_5)));
        this.state.textInset = a.getDimensionPixelSize(R.styleable.VBadge_vbadgeTextInset, res.getDimensionPixelSize((R.dimen.torviria_vbadge_edge_horizontal_offset_default_text_rom13_5)));
        // Only the attribute value 1 selects an outer anchor; a missing attribute reads as 0 and
        // gives false.
        this.state.outerAnchor = a.getInt(R.styleable.VBadge_vbadgeOuterAnchorView, 0) == 1;

        // -2 marks an unset alpha and resolves to fully opaque 255.
        this.state.alpha = overridingState.alpha == -2 ? 255 : overridingState.alpha;
        this.state.visible = overridingState.visible == null || overridingState.visible;
        // -2 means unset, so the attribute applies, with 4 as its default.
        this.state.maxCharacterCount = overridingState.maxCharacterCount == -2 ? a.getInt(R.styleable.VBadge_vbadgeMaxCharacterCount, 4) : overridingState.maxCharacterCount;

        // Text priority: an override text other than "-2", then the number attribute converted to
        // a string (7 becomes "7"), then the "-2" no-text marker.
        if (!VStringUtils.equalNoNull(overridingState.text, String.valueOf(-2))) {
            this.state.text = overridingState.text;
        } else if (a.hasValue(R.styleable.VBadge_vbadgeNumber)) {
            this.state.text = String.valueOf(a.getInt(R.styleable.VBadge_vbadgeNumber, 0));
        } else {
            this.state.text = "-2";
        }
        // Index 0 is the background color and index 1 the text color; a null result skips that
        // step in both chains below.
        int[] colors = VBadgeColors.getColors(context, romVersion, styleResId);

        // Priority: explicit override, then style attribute, then ROM color pair, then the red
        // color resource.
        if (overridingState.backgroundColor != null) {
            this.state.backgroundColor = overridingState.backgroundColor;
        } else if (a.hasValue(R.styleable.VBadge_vbadgeBackgroundColor)) {
            this.state.backgroundColor = a.getColor(R.styleable.VBadge_vbadgeBackgroundColor, VResUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5));
        } else if (colors != null) {
            this.state.backgroundColor = colors[0];
        } else {
            this.state.backgroundColor = VResUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5);
        }

        if (overridingState.textColor != null) {
            this.state.textColor = overridingState.textColor;
        } else if (a.hasValue(R.styleable.VBadge_vbadgeTextColor)) {
            this.state.textColor = a.getColor(R.styleable.VBadge_vbadgeTextColor, VResUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5));
        } else if (colors != null) {
            this.state.textColor = colors[1];
        } else {
            this.state.textColor = VResUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5);
        }

        // Null means the override did not set a gravity; the attribute then applies, with the same
        // 8388661 default that getGravity uses.
        this.state.gravity = overridingState.gravity == null ? a.getInt(R.styleable.VBadge_vbadgeGravity, 8388661) : overridingState.gravity;
        this.state.horizontalOffset = overridingState.horizontalOffset == null ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeHorizontalOffset, 0) : overridingState.horizontalOffset;
        this.state.verticalOffset = overridingState.verticalOffset == null ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeVerticalOffset, 0) : overridingState.verticalOffset;
        // The with-text offsets default to the plain offsets resolved just above, so those two
        // lines must run first. For example, horizontalOffset 6 with no with-text attribute gives
        // horizontalOffsetWithText 6.
        this.state.horizontalOffsetWithText = overridingState.horizontalOffsetWithText == null ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeHorizontalOffsetWithText, this.state.horizontalOffset) : overridingState.horizontalOffsetWithText;
        this.state.verticalOffsetWithText = overridingState.verticalOffsetWithText == null ? a.getDimensionPixelOffset(R.styleable.VBadge_vbadgeVerticalOffsetWithText, this.state.verticalOffset) : overridingState.verticalOffsetWithText;

        // Padding has no attribute; an unset override value becomes 0.
        this.state.paddingX = overridingState.paddingX == null ? 0 : overridingState.paddingX;
        this.state.paddingY = overridingState.paddingY == null ? 0 : overridingState.paddingY;

        // Every attribute read has to happen before this line, because the TypedArray must not be
        // used once recycled.
        a.recycle();
        // Without an override, the default locale for formatting is used.
        if (overridingState.locale == null) {
            this.state.locale = Locale.getDefault(Locale.Category.FORMAT);
        } else {
            this.state.locale = overridingState.locale;
        }

        // When a State was passed in, this is that same object, including any styleResId written
        // at the top of this constructor.
        this.initialState = overridingState;
    }

    // Reads the VBadge attributes, using the style declared in the given XML resource when there is one.
    private TypedArray obtainAttributes(Context context, int styleResId, int defStyleAttr, int defStyleRes) {
        // Stays 0 unless the XML resource declares a style, so the caller's defStyleRes is kept by
        // default.
        int difStyleResId = 0;
        AttributeSet attrs = null;
        // With styleResId 0 the attribute set stays null, and only defStyleAttr and defStyleRes
        // feed the lookup.
        if (styleResId != 0) {
            attrs = XmlAttributes.parse(context, styleResId, "VBadge");
            difStyleResId = attrs.getStyleAttribute();
        }

        // A style declared in the XML replaces the caller's defStyleRes, for example a parsed
        // style X is used instead of the passed one.
        defStyleRes = difStyleResId == 0 ? defStyleRes : difStyleResId;
        int[] theme = R.styleable.VBadge;
        return ThemeEnforcement.obtainEnforcedStyledAttributes(context, attrs, theme, defStyleAttr, defStyleRes);
    }

    // "-2" marks a badge without a number or text.
    boolean hasNumber() {
        return !VStringUtils.equalNoNull(this.state.text, "-2");
    }

    boolean isVisible() {
        return this.state.visible;
    }

    /**
     * Like most setters here, this writes both copies so that initialState carries the latest
     * value alongside the resolved state.
     */
    void setPaddingX(int paddingX) {
        this.initialState.paddingX = paddingX;
        this.state.paddingX = paddingX;
    }

    void setAlpha(int alpha) {
        this.initialState.alpha = alpha;
        this.state.alpha = alpha;
    }

    void setBackgroundColor(int backgroundColor) {
        this.initialState.backgroundColor = backgroundColor;
        this.state.backgroundColor = backgroundColor;
    }

    void setGravity(int gravity) {
        this.initialState.gravity = gravity;
        this.state.gravity = gravity;
    }

    void setOuterAnchor(boolean outerAnchor) {
        this.initialState.outerAnchor = outerAnchor;
        this.state.outerAnchor = outerAnchor;
    }

    void setTextColor(int textColor) {
        this.initialState.textColor = textColor;
        this.state.textColor = textColor;
    }

    /**
     * Unlike the other setters, this changes only the resolved state and leaves initialState's
     * displayMode as it was.
     */
    void setDisplayMode(int displayMode) {
        this.state.displayMode = displayMode;
    }

    void setHorizontalOffsetWithText(int horizontalOffsetWithText) {
        this.initialState.horizontalOffsetWithText = horizontalOffsetWithText;
        this.state.horizontalOffsetWithText = horizontalOffsetWithText;
    }

    void setHorizontalOffset(int horizontalOffset) {
        this.initialState.horizontalOffset = horizontalOffset;
        this.state.horizontalOffset = horizontalOffset;
    }

    void setMaxCharacterCount(int maxCharacterCount) {
        this.initialState.maxCharacterCount = maxCharacterCount;
        this.state.maxCharacterCount = maxCharacterCount;
    }

    void setText(String text) {
        this.initialState.text = text;
        this.state.text = text;
    }

    void setScale(float scale) {
        this.initialState.scale = scale;
        this.state.scale = scale;
    }

    void setVerticalOffsetWithText(int verticalOffsetWithText) {
        this.initialState.verticalOffsetWithText = verticalOffsetWithText;
        this.state.verticalOffsetWithText = verticalOffsetWithText;
    }

    void setVerticalOffset(int verticalOffset) {
        this.initialState.verticalOffset = verticalOffset;
        this.state.verticalOffset = verticalOffset;
    }

    int getPaddingX() {
        return this.state.paddingX;
    }

    int getPaddingY() {
        return this.state.paddingY;
    }

    int getAlpha() {
        return this.state.alpha;
    }

    int getBackgroundColor() {
        return this.state.backgroundColor;
    }

    int getGravity() {
        // Falls back to 8388661 if the stored Integer is null.
        return VStringUtils.safeUnboxInteger(this.state.gravity, 8388661);
    }

    public float getRadius() {
        return state.radius;
    }

    public int getStyleResId() {
        return state.styleResId;
    }

    int getTextColor() {
        return this.state.textColor;
    }

    int getDisplayMode() {
        return this.state.displayMode;
    }

    public float getWidePadding() {
        return state.widePadding;
    }

    public float getWithTextRadius() {
        return state.withTextRadius;
    }

    int getHorizontalOffsetWithText() {
        return this.state.horizontalOffsetWithText;
    }

    int getHorizontalOffset() {
        return this.state.horizontalOffset;
    }

    int getInsetOffset() {
        // A badge with text uses textInset and a dot badge uses inset; the cast drops any fraction
        // of the stored float.
        return (int) (hasNumber() ? state.textInset : state.inset);
    }

    int getMaxCharacterCount() {
        return this.state.maxCharacterCount;
    }

    String getText() {
        return this.state.text;
    }

    Locale getLocale() {
        return this.state.locale;
    }

    public float getRomVersion() {
        return romVersion;
    }

    float getScale() {
        return this.state.scale;
    }

    int getTotalHorizontalOffset() {
        // Example: text "3", horizontalOffsetWithText 4 and paddingX 2 give 6; with text "-2" and
        // horizontalOffset 1, the result is 1 + 2 = 3.
        return (hasNumber() ? getHorizontalOffsetWithText() : getHorizontalOffset()) + getPaddingX();
    }

    int getTotalVerticalOffset() {
        return (hasNumber() ? getVerticalOffsetWithText() : getVerticalOffset()) + getPaddingY();
    }

    int getVerticalOffsetWithText() {
        return this.state.verticalOffsetWithText;
    }

    int getVerticalOffset() {
        return this.state.verticalOffset;
    }

    boolean isOuterAnchor() {
        // This reads the resolved state, which includes the style attribute and any later
        // setOuterAnchor call.
        return this.state.outerAnchor;
    }

    boolean isValidNumber() {
        // The no-text marker counts as valid, so only a real text that is not a parsable int
        // fails.
        if (VStringUtils.equalNoNull(this.state.text, "-2")) {
            return true;
        } else {
            try {
                // "12" passes, while "abc" or an out-of-range value such as "99999999999" throws
                // and yields false; catching Throwable turns any parse failure into false.
                Integer.parseInt(this.state.text);
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
    }

    /**
     * Holds every badge value; when used as an override, null boxed fields and -2 values mean "not
     * set" to the VBadgeState constructor.
     */
    public static final class State implements Parcelable {
        private int styleResId;
        private Integer backgroundColor;
        private Integer textColor;
        private int alpha = 255;
        private String text = "-2";
        private int maxCharacterCount;
        private int displayMode = 1;
        private Integer gravity;
        private Integer horizontalOffset;
        private Integer verticalOffset;
        private Integer horizontalOffsetWithText;
        private Integer verticalOffsetWithText;
        private Integer paddingX;
        private Integer paddingY;
        private Boolean visible;
        private Locale locale;
        private boolean outerAnchor;
        private float scale = 1f;
        private float radius;
        private float widePadding;
        private float withTextRadius;
        private float inset;
        private float textInset;

        /**
         * These defaults are the "unset" markers the resolving constructor checks for.
         */
        public State() {
            this.maxCharacterCount = -2;
            this.visible = true;
            this.outerAnchor = false;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, so any change to one
         * method must be made in the other too.
         */
        State(Parcel in) {
            this.maxCharacterCount = -2;
            this.visible = true;
            this.outerAnchor = false;
            this.styleResId = in.readInt();
            this.backgroundColor = (Integer) in.readSerializable();
            this.textColor = (Integer) in.readSerializable();
            this.alpha = in.readInt();
            this.text = in.readString();
            this.maxCharacterCount = in.readInt();
            this.displayMode = in.readInt();
            this.gravity = (Integer) in.readSerializable();
            this.horizontalOffset = (Integer) in.readSerializable();
            this.verticalOffset = (Integer) in.readSerializable();
            this.horizontalOffsetWithText = (Integer) in.readSerializable();
            this.verticalOffsetWithText = (Integer) in.readSerializable();
            this.paddingX = (Integer) in.readSerializable();
            this.paddingY = (Integer) in.readSerializable();
            this.visible = (Boolean) in.readSerializable();
            this.locale = (Locale) in.readSerializable();
            // The Boolean read here is unboxed into the primitive field; writeToParcel autoboxes
            // it the same way.
            this.outerAnchor = (Boolean) in.readSerializable();
            this.radius = in.readFloat();
            this.withTextRadius = in.readFloat();
            this.widePadding = in.readFloat();
            this.inset = in.readFloat();
            this.textInset = in.readFloat();
        }

        @Override
        public int describeContents() {
            // The parcel holds no file descriptors, so no special content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the wire format: ints and Serializable values first, then the
            // five floats in the order radius, withTextRadius, widePadding, inset, textInset.
            dest.writeInt(this.styleResId);
            dest.writeSerializable(this.backgroundColor);
            dest.writeSerializable(this.textColor);
            dest.writeInt(this.alpha);
            dest.writeString(this.text);
            dest.writeInt(this.maxCharacterCount);
            dest.writeInt(this.displayMode);
            dest.writeSerializable(this.gravity);
            dest.writeSerializable(this.horizontalOffset);
            dest.writeSerializable(this.verticalOffset);
            dest.writeSerializable(this.horizontalOffsetWithText);
            dest.writeSerializable(this.verticalOffsetWithText);
            dest.writeSerializable(this.paddingX);
            dest.writeSerializable(this.paddingY);
            dest.writeSerializable(this.visible);
            dest.writeSerializable(this.locale);
            dest.writeSerializable(this.outerAnchor);
            dest.writeFloat(this.radius);
            dest.writeFloat(this.withTextRadius);
            dest.writeFloat(this.widePadding);
            dest.writeFloat(this.inset);
            dest.writeFloat(this.textInset);
        }

        /**
         * The Parcelable contract requires this static creator in order to rebuild State instances
         * from a Parcel.
         */
        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };

    }
}
