/*
 * Reads attributes and builds the node tree of the function-policy XML. parseChildren turns each
 * recognized child element into a node whose constructor parses its own children through this
 * class again. One call on a root element therefore recursively builds the whole module, function
 * and rule hierarchy.
 */
package app.config4;

import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class FunctionElementFactory {

    /**
     * Splits the attribute on commas without trimming, e.g. "1,7" gives ["1", "7"] and "1, 7"
     * gives ["1", " 7"]. A missing or empty attribute, which DOM reports as an empty string,
     * yields null.
     */
    public static String[] getAttributeArray(Element element, String name) {
        try {
            String value = element.getAttribute(name);
            if (!TextUtils.isEmpty(value)) {
                return value.split(",");
            }
        } catch (Exception e){
            LogUtils2.error("FunctionElementFactory",  "parse String Array error: " + e.toString());
        }
        return null;
    }

    /**
     * Returns null rather than an empty string for a missing or empty attribute, so callers can
     * treat null as not set.
     */
    public static String getAttributeValue(Element element, String name) {
        try {
            String value = element.getAttribute(name);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception e){
            LogUtils2.error("FunctionElementFactory",  "parse String Value error: " + e.toString());
        }
        return null;
    }

    /**
     * Only direct element children count; text, whitespace and comment nodes are skipped. Tag
     * names are case-sensitive, so "Rule" matches but "rule" does not, and unknown tags are
     * ignored. Any exception, including one thrown while a nested node parses, discards the whole
     * list and returns null. An element with no matching children yields an empty list.
     */
    public static ArrayList parseChildren(Element root) {
        try {
            ArrayList elements = new ArrayList();
            Node node;
            NodeList list = root.getChildNodes();
            LogUtils2.info("FunctionElementFactory",  "root name: " + root.getNodeName() + " , " + root.getNodeValue() + " ," + "child size: " + list.getLength());
            for (int i = 0, len = list.getLength(); i < len; ++i) {
                node = list.item(i);
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                switch (node.getNodeName()) {
                    case "module":
                        elements.add(new FunctionModule((Element) node));
                        break;
                    case "function":
                        elements.add(new FunctionDef((Element) node));
                        break;
                    case "Rule":
                        elements.add(new FunctionRule((Element) node));
                        break;
                    default:
                        break;
                }
            }
            return elements;
        } catch (Exception e) {
            LogUtils2.error("FunctionElementFactory",  "create element error: " + e.toString());
            return null;
        }
    }
}
