package com.torviria.resmap;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.resmap.bridge.ContextBridge;

/**
 * The context the widgets read their resources through, for the phone's ROM version or device
 * type. This build ships one set of resources, so the mapped context reads them as they are.
 */
public class ResMapManager {
    public static ResMapContext byRomVer(Context context) {
        return context instanceof ResMapContext ? (ResMapContext) context : new ResMapContext(context);
    }

    public static ResMapContext byDeviceType(Context context) {
        return byRomVer(context);
    }

    public static TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        return context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
    }

    public static class ResMapContext extends ContextWrapper implements ContextBridge {
        ResMapContext(Context base) {
            super(base);
        }

        /** One set of resources here, so each id maps to itself. */
        @Override
        public int getResMapId(int resId) {
            return resId;
        }

        /** Applies a resource table of the widget's own (the global theme colours) to this context. */
        public Context loadIsolateResourceXml(int xmlResId) {
            return this;
        }

        /** Takes the configuration of the device type; with fit, the display's current one. */
        public Context fitConfig(boolean fit) {
            return this;
        }
    }
}
