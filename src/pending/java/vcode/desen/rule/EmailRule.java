/*
 * Priority-200 rule that marks email-like text: letters, digits, underscores or hyphens, then an
 * @, then a domain with at least one dotted label.
 */
package vcode.desen.rule;

import com.vivo.vcodeimpl.desen.MarkedText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import algorithm.DesensitizeHost;

public class EmailRule extends SensitiveRule {
    public EmailRule(DesensitizeHost desensitizeHost) {
        super(desensitizeHost);
    }

    @Override
    public int getPriority() {
        return 200;
    }

    @Override
    protected List findMatches(String str) {
        // Offsets come from the original string so they line up with the segment.
        Matcher matcher = Pattern.compile("([a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+)").matcher(str);
        ArrayList arrayList = new ArrayList();
        while (matcher.find()) {
            arrayList.add(new MarkedText.DesenMark(matcher.start(), matcher.end(), this.host.desensitize(matcher.group())));
        }
        return arrayList;
    }
}
