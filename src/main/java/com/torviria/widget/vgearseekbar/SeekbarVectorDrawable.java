package com.torviria.widget.vgearseekbar;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.util.Xml;

import com.torviria.core.utils.VLogUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * A seekbar vector drawable inflated on its own from a vector resource, so its paths can be
 * recoloured without touching the drawable the resources cache shares.
 */
public class SeekbarVectorDrawable extends VectorDrawable {

    /** The inflated drawable; an empty one when the resource can't be read as a vector. */
    public static SeekbarVectorDrawable create(Resources resources, int resId) {
        SeekbarVectorDrawable drawable = new SeekbarVectorDrawable();
        try (XmlResourceParser parser = resources.getXml(resId)) {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // skip to the root element
            }
            drawable.inflate(resources, parser, attrs, null);
        } catch (Exception e) {
            VLogUtils.e("SeekbarVectorDrawable", "create error:" + e.getMessage());
        }
        return drawable;
    }
}
