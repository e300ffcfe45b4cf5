package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.widget.vbadgedrawable.R;

public abstract class ThemeEnforcement {

    /**
     * Checks text appearance only when the style sets venforceTextAppearance to true. Otherwise it
     * returns without checking.
     */
    private static void enforceTextAppearance(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes, int... textAppearanceResIds) {
        TypedArray attributes = context.obtainStyledAttributes(set, R.styleable.VThemeEnforcement, defStyleAttr, defStyleRes);
        boolean enforce = attributes.getBoolean(R.styleable.VThemeEnforcement_venforceTextAppearance, false);
        if (!enforce) {
            attributes.recycle();
            return;
        }
        boolean textAppearanceSet = false;
        // With explicit ids, every one of them must resolve. With none given,
        // android:textAppearance alone must resolve.
        if (!(textAppearanceResIds == null || textAppearanceResIds.length == 0)) {
            textAppearanceSet = hasAllResourceIds(context, set, attrs, defStyleAttr, defStyleRes, textAppearanceResIds);
        } else {
            int idx = attributes.getResourceId(R.styleable.VThemeEnforcement_android_textAppearance, -1);
            if (idx != -1) {
                textAppearanceSet = true;
            }
        }
        // The array is recycled before the throw, so a failed check does not leak it.
        attributes.recycle();
        if (!textAppearanceSet) {
            throw new IllegalArgumentException("This component requires that you specify a valid VTextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
        }
    }

    /**
     * Returns false at the first id that does not resolve, using -1 as the "not set" marker, and
     * recycles on both exits. An empty ids array yields true.
     */
    private static boolean hasAllResourceIds(Context context, AttributeSet attributeSet, int[] attributeSetId, int themeAttributeId, int defaultStyleResourceId, int... ids) {
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, attributeSetId, themeAttributeId, defaultStyleResourceId);
        for (int id : ids) {
            if (attributes.getResourceId(id, -1) == -1) {
                attributes.recycle();
                return false;
            }
        }
        attributes.recycle();
        return true;
    }

    /**
     * Creates a TypedArray which contains both custom attributes and style attributes with enforcement applied.
     * The validation ensures that a valid textAppearance is supplied.
     *
     * @param context               the associated context.
     * @param attributeSet          set The attribute set, which may be null.
     * @param styleableAttributeIds an int array of attributes that are present in your style resource.
     * @param themeAttributeId      an attribute in the current theme that contains a reference to a style resource that supplies default values for the TypedArray. Can be 0 to not look for defaults.
     * @param defaultStyleResourceId the resource id of a style resource that supplies default values for the TypedArray, used only if defStyleAttr is 0 or can not be found in the theme. Can be 0 to not look for defaults.
     * @param textAppearanceResIds optional id for text appearance resources that need enforcement.
     * @return a TypedArray which contains both custom attributes and style attributes with enforcement applied.
     */
    public static TypedArray obtainEnforcedStyledAttributes(Context context, AttributeSet attributeSet, int[] styleableAttributeIds, int themeAttributeId, int defaultStyleResourceId, int... textAppearanceResIds) {
        //校验TextAppearance是否设置了有效值
        enforceTextAppearance(context, attributeSet, styleableAttributeIds, themeAttributeId, defaultStyleResourceId, textAppearanceResIds);
        // This is a second, separate TypedArray. The caller owns it and must recycle it.
        return context.obtainStyledAttributes(attributeSet, styleableAttributeIds, themeAttributeId, defaultStyleResourceId);
    }
}
