/*
 * One override rule of a function: lists of allowed projects, identifier endings and countries,
 * plus the value chosen when the rule matches. Each list comes from a comma-separated attribute
 * and is null when the attribute is absent, which FunctionPolicyManager treats as no restriction.
 */
package app.config4;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.StringUtils2;

import org.w3c.dom.Element;

public class FunctionRule extends FunctionNode {

    public String[] project;
    public String[] imei;
    public String[] country;

    public String value;


    public FunctionRule(Element element) {
        super(element);
    }

    @Override
    public void parse(Element element) {
        this.project = FunctionElementFactory.getAttributeArray(element, "project");
        this.imei = FunctionElementFactory.getAttributeArray(element, "imei");
        this.country = FunctionElementFactory.getAttributeArray(element, "country");

        this.value = FunctionElementFactory.getAttributeValue(element, "value");
    }

    @Override
    public void apply() {
        // Only project, country and value are logged; the imei list is not.
        LogUtils2.info("Rule", "Elemet value: " + StringUtils2.joinArray(project) + ", " + StringUtils2.joinArray(country) + ", " + value);
    }
}
