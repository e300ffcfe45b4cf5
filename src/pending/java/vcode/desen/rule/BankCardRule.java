/*
 * Priority-500 rule that finds runs of 19 or 16 digits in a segment and returns one mark per
 * match, carrying the host's desensitized text.
 */
package vcode.desen.rule;

import com.vivo.vcodeimpl.desen.MarkedText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import algorithm.DesensitizeHost;

public class BankCardRule extends SensitiveRule {
    public BankCardRule(DesensitizeHost desensitizeHost) {
        super(desensitizeHost);
    }

    @Override
    public int getPriority() {
        return 500;
    }

    @Override
    protected List findMatches(String str) {
        // Offsets are taken from the text as given, so marks line up
        // with the segment.
        Matcher matcher = Pattern.compile("((\\d{19}|\\d{16}))").matcher(str);
        ArrayList arrayList = new ArrayList();
        while (matcher.find()) {
            arrayList.add(new MarkedText.DesenMark(matcher.start(), matcher.end(), this.host.desensitize(matcher.group())));
        }
        return arrayList;
    }
}
