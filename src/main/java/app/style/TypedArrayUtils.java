/*
 * Reads attributes from a TypedArray, preferring a ColorStateList resolved through VResUtils from
 * the attribute's resource id and falling back to the TypedArray's own value.
 */
package app.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import com.torviria.core.utils.VResUtils;

public abstract class TypedArrayUtils {
    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
        ColorStateList themedColorStateList = null;
        int resourceId;
        if (typedArray.hasValue(index) && (resourceId = typedArray.getResourceId(index, 0)) != 0) {
            themedColorStateList = VResUtils.getColorStateList(context, resourceId);
        }
        if (themedColorStateList != null) {
            return themedColorStateList;
        }
        return typedArray.getColorStateList(index);
    }

    static int getValueIndex(TypedArray typedArray, int i, int i2) {
        // Returns the first index when the array has a value there, otherwise the second.
        return typedArray.hasValue(i) ? i : i2;
    }
}
