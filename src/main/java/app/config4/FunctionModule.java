/*
 * Represents a module element of the policy XML, owning its function definitions and a map from
 * each function key to its resolved value. After construction has parsed the subtree, buildResults
 * asks FunctionPolicyManager for each function's value and stores it in results.
 */
package app.config4;

import com.vivo.base_library.utils.LogUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class FunctionModule extends FunctionNode {

    public String name;
    public String version;

    public ArrayList functions;

    /**
     * This initializer runs after the superclass constructor has already called parse, which works
     * only because parse never writes this field.
     */
    public Map results = new HashMap();

    public FunctionModule(Element element) {
        super(element);
    }

    @Override
    public void parse(Element element) {
        this.name = FunctionElementFactory.getAttributeValue(element, "name");
        this.version = FunctionElementFactory.getAttributeValue(element, "version");

        ArrayList list = FunctionElementFactory.parseChildren(element);
        if (list != null) {
            this.functions = new ArrayList();
            for (FunctionNode function : (ArrayList<FunctionNode>) list) {
                if (function instanceof FunctionDef) {
                    this.functions.add((FunctionDef) function);
                }
            }
        }
    }

    @Override
    public void apply() {
        LogUtils2.info("Module", "Elemet value: " + name + ", " + version);
        for (FunctionDef function : (ArrayList<FunctionDef>) functions) {
            function.apply();
        }
    }

    /**
     * Keys may repeat, and then the last function with that key wins. A null key, or a null result
     * from resolution, is stored as it is.
     */
    public void buildResults() {
        for (FunctionDef function : (ArrayList<FunctionDef>) functions) {
            String resultCode = FunctionPolicyManager.resolveResult(function);
            results.put(function.key, resultCode);
        }
    }
}
