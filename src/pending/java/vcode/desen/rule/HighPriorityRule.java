/*
 * Rule with priority 800 whose findMatches returns null, so applyTo adds no marks for it.
 */
package vcode.desen.rule;

import java.util.List;

import algorithm.DesensitizeHost;

public class HighPriorityRule extends SensitiveRule {
    public HighPriorityRule(DesensitizeHost desensitizeHost) {
        super(desensitizeHost);
    }

    @Override
    public int getPriority() {
        return 800;
    }

    @Override
    protected List findMatches(String str) {
        return null;
    }
}
