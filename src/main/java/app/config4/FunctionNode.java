/*
 * Base of every policy XML node. parse is called from this constructor, before subclass field
 * initializers run.
 */
package app.config4;

import org.w3c.dom.Element;

public abstract class FunctionNode {

    public FunctionNode(Element element) {
        parse(element);
    }

    public abstract void parse(Element element);

    public abstract void apply();
}
