/*
 * Rule with priority 50 whose findMatches returns null, so applyTo adds no marks for it.
 */
package vcode.desen.rule;

import java.util.List;

import algorithm.DesensitizeHost;

public class LowPriorityRule extends SensitiveRule {
    public LowPriorityRule(DesensitizeHost desensitizeHost) {
        super(desensitizeHost);
    }

    @Override
    public int getPriority() {
        return 50;
    }

    @Override
    protected List findMatches(String str) {
        return null;
    }
}
