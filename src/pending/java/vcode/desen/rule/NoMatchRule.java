/*
 * Rule with priority 1000 whose findMatches returns null, so applyTo adds no marks for it.
 */
package vcode.desen.rule;

import java.util.List;

import algorithm.DesensitizeHost;

public class NoMatchRule extends SensitiveRule {
    public NoMatchRule(DesensitizeHost desensitizeHost) {
        super(desensitizeHost);
    }

    @Override
    public int getPriority() {
        return 1000;
    }

    @Override
    protected List findMatches(String str) {
        return null;
    }
}
