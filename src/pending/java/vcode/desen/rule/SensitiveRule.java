/*
 * Base class for desensitizing rules. A subclass supplies a priority and a matcher that works on
 * one segment. applyTo runs that matcher over each non-empty segment of a MarkedText and adds
 * every match back as a mark with its replacement. getPriority is declared for callers and is not
 * read here.
 */
package vcode.desen.rule;

import android.text.TextUtils;

import com.vivo.vcodeimpl.desen.MarkedText;

import java.util.ArrayList;
import java.util.List;

import algorithm.DesensitizeHost;

public abstract class SensitiveRule {
    protected DesensitizeHost host;

    public abstract int getPriority();

    protected abstract List findMatches(String str);

    public SensitiveRule(DesensitizeHost desensitizeHost) {
        this.host = desensitizeHost;
    }

    public void applyTo(MarkedText markedText) {
        List<MarkedText.DesenMark> findMatches;
        // A null MarkedText, or one with a null or empty segment list, is left unchanged.
        if (markedText != null) {
            List textSegments = markedText.getTextSegments();
            if (textSegments != null && textSegments.size() != 0) {
                // Iterates over a copy of the segment list, so any change addMark makes to the
                // list does not affect this loop.
                for (MarkedText.TextSegment textSegment : new ArrayList<MarkedText.TextSegment>(textSegments)) {
                    // Null or empty segments are skipped, and so are null or empty match lists.
                    if (textSegment != null && !TextUtils.isEmpty(textSegment.text) && (findMatches = findMatches(textSegment.text)) != null && findMatches.size() != 0) {
                        // Match offsets are relative to the segment, so shift them by its start.
                        for (MarkedText.DesenMark next : findMatches) {
                            if (next != null) {
                                // A match at 3–19 in a segment that starts at 40 becomes a mark at
                                // 43–59; null matches are skipped.
                                markedText.addMark(next.start + textSegment.start, next.end + textSegment.start, next.replacement);
                            }
                        }
                    }
                }
            }
        }
    }
}
