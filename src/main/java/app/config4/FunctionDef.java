/*
 * Holds one function entry of the parsed policy XML: its key, its default value, and the Rule
 * children that can override that value. Parsing runs from the FunctionNode constructor, and
 * FunctionPolicyManager resolves the effective value.
 */
package app.config4;

import com.vivo.base_library.utils.LogUtils2;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class FunctionDef extends FunctionNode {

    public String key;
    public String value;

    public ArrayList rules;

    public FunctionDef(Element element) {
        super(element);
    }

    @Override
    public void parse(Element element) {
        this.key = FunctionElementFactory.getAttributeValue(element, "key");
        this.value = FunctionElementFactory.getAttributeValue(element, "value");

        // Only FunctionRule children are kept; modules or functions nested under a function are
        // dropped. If child parsing failed and returned null, rules stays null.
        ArrayList list = FunctionElementFactory.parseChildren(element);
        if (list != null) {
            this.rules = new ArrayList();
            for (FunctionNode rule : (ArrayList<FunctionNode>) list) {
                if (rule instanceof FunctionRule) {
                    this.rules.add((FunctionRule) rule);
                }
            }
        }
    }

    @Override
    public void apply() {
        LogUtils2.info("Function", "Elemet value: " + key + ", " + value);
        for (FunctionRule rule : (ArrayList<FunctionRule>) rules) {
            rule.apply();
        }
    }
}
