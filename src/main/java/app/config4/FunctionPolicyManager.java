/*
 * Chooses the effective value of a function definition by checking its rules against the last
 * character of the device identifier and against the device model property. Each rule criterion is
 * a list taken from a comma-separated attribute, and a value matches only by exact string
 * equality.
 */
package app.config4;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SystemPropertyUtil2;

import java.util.ArrayList;

public abstract class FunctionPolicyManager {

    /**
     * Only the final character of the identifier is compared, so a device whose identifier ends in
     * 7 matches imei="3,7". An empty identifier makes charAt throw, and resolveResult catches that
     * and returns null.
     */
    private static boolean matchesImei(FunctionRule rule) {
        Context context = AppContextHolder.getApplication();
        String deviceIdentifier = CommonUtil2.getDeviceIdentifier(context);
        String matchKey = String.valueOf(deviceIdentifier.charAt(deviceIdentifier.length() - 1));
        return containsValue(matchKey, rule.imei);
    }

    private static boolean matchesProject(FunctionRule rule) {
        String bbkModel = SystemPropertyUtil2.getBbkModel();
        return containsValue(bbkModel, rule.project);
    }

    /**
     * Rules are tried in order and the first match with a non-null value wins; with no rules or no
     * match, the def's own value is used. A rule without imei or project leaves that criterion
     * unchecked. Country is not checked.
     */
    public static String resolveResult(FunctionDef def) {
        if (def == null)
            return null;
        try {
            // Example: value "0" with rules {imei "1,2", value "A"} and {project "X", value "B"},
            // on a device whose identifier ends in 5 with model X. The first rule fails, the
            // second matches, and the result is "B". A matching rule with no value is passed over.
            String resultCode = def.value;
            if (def.rules == null || def.rules.size() == 0)
                return resultCode;
            for (FunctionRule rule : (ArrayList<FunctionRule>) def.rules) {
                boolean matchesImei = true;
                boolean matchesProject = true;
                if (rule.imei != null) {
                    matchesImei = matchesImei(rule);
                }
                if (rule.project != null) {
                    matchesProject = matchesProject(rule);
                }
                if (matchesImei && matchesProject) {
                    String ruleValue = rule.value;
                    if (ruleValue != null)
                        return ruleValue;
                }
            }
            return resultCode;
        } catch (Exception e) {
            LogUtils2.error("FunctionPolicyManager",  "check result error: " + e.toString());
        }
        return null;
    }

    /**
     * TextUtils.equals treats two nulls as equal and a null against a non-null as unequal.
     */
    private static boolean containsValue(String value, String[] set) {
        for (String element : set) {
            if (TextUtils.equals(value, element))
                return true;
        }
        return false;
    }
}
