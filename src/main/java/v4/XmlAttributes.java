/*
 * Finds the first element named startTag in a compiled XML resource and returns its attributes;
 * any parse or read failure becomes a Resources.NotFoundException naming the resource id in hex.
 */
package v4;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads the attributes of a drawable's XML resource.
 */
public final class XmlAttributes {
    private XmlAttributes() {
    }

    /**
     * The attributes of the first element named startTag in the XML resource xmlResId.
     */
    public static AttributeSet parse(Context context, int xmlResId, CharSequence startTag) {
        try {
            XmlResourceParser parser = context.getResources().getXml(xmlResId);
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && parser.getName().contentEquals(startTag)) {
                    // The returned attribute set reads from the parser while it sits on this start
                    // tag.
                    return Xml.asAttributeSet(parser);
                }
            }
            // A document with no matching tag is thrown here, so the catch below reports it like
            // any read failure.
            throw new XmlPullParserException("Must have a <" + startTag + "> start tag");
        } catch (XmlPullParserException | IOException e) {
            Resources.NotFoundException exception =
                    new Resources.NotFoundException("Can't load badge resource ID #0x" + Integer.toHexString(xmlResId));
            // initCause keeps the parse or I/O error as the cause.
            exception.initCause(e);
            throw exception;
        }
    }
}
