/*
 * Records replacements over one string and produces the masked result. Rules call addMark with
 * half-open spans and a replacement, and render splices the replacements into the original text.
 * Marks are kept sorted by start and are rejected when they overlap an existing mark, so the first
 * rule to claim a span keeps it. A window [rangeStart, rangeEnd) shrinks as marks cover its edges,
 * and addMark ignores every call once the window is empty. textSegments lists the still-unmarked
 * pieces with their offsets and is exposed through getTextSegments.
 */
package com.vivo.vcodeimpl.desen;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import log.sensitive.SensitiveLogFormatter;

public class MarkedText {
    public String content;
    public List<DesenMark> marks;
    public List<String> segments;
    public List<TextSegment> textSegments;
    private int rangeStart;
    private int rangeEnd;

    /**
     * Walks the sorted marks, emitting the unmarked text before each mark and then its
     * replacement, and after the last mark any remaining tail. For "abcdef" with marks [1,3)->"*"
     * and [4,5)->"#", the segments are "a", "*", "d", "#", "f", giving "a*d#f". With no marks the
     * content is returned as is.
     */
    public String render() {
        if (marks.size() == 0) {
            return content;
        }

        if (segments == null) {
            segments = new ArrayList<>();
        }
        // segments is reused across calls, so it is cleared first to avoid repeating output from
        // an earlier render.
        segments.clear();

        int lastSegStart = 0;
        int index = 0;

        for (DesenMark mark : marks) {
            if (lastSegStart < mark.start) {
                String textSegment = content.substring(lastSegStart, mark.start);
                segments.add(textSegment);
            }
            segments.add(mark.replacement);
            if (index == marks.size() - 1 && mark.end != content.length()) {
                String lastTextSegment = content.substring(mark.end);
                segments.add(lastTextSegment);
            }
            lastSegStart = mark.end;
            index++;
        }

        StringBuilder result = new StringBuilder();
        if (segments != null && segments.size() != 0) {
            for (String seg : segments) {
                result.append(seg);
            }
        } else {
            result.append(content);
        }

        return result.toString();
    }

    /**
     * Null or whitespace-only content is rejected with NullPointerException. A fresh instance has
     * no marks, one text segment covering the whole string, and a window spanning all of it.
     */
    public MarkedText(String content) {
        if (content == null || TextUtils.isEmpty(content.trim())) {
            throw new NullPointerException("Content should not be null or empty!!");
        }

        this.content = content;
        this.marks = new ArrayList<>();
        this.textSegments = new ArrayList<>();
        // 第一个的占位字符是原文
        textSegments.add(new TextSegment(0, content));
        this.rangeStart = 0;
        this.rangeEnd = content.length();
    }

    public List<TextSegment> getTextSegments() {
        return textSegments;
    }

    // 左闭右开区间
    public void addMark(int start, int end, String replacement) {
        // 当前脱敏的范围已经为空
        if (rangeStart == rangeEnd) {
            return;
        }

        // there is nothing to do if [start, end) is out of
        // current range [rangeStart, rangeEnd)
        if (start < rangeStart || end > rangeEnd) {
            return;
        }

        // (start, end) 跟现有的mark有交叉或有区间包含
        if (marks.size() != 0) {
            for (DesenMark aggregation : marks) {
                // A new mark is also rejected when it overlaps or encloses an existing mark,
                // but it may end exactly at another mark's start.
                if (aggregation.contains(start) || (start < aggregation.end && end > aggregation.start)) {
                    return;
                }
            }
        }

        DesenMark mark = new DesenMark(start, end, replacement);
        SensitiveLogFormatter.logSensitive(DesenManager.TAG, "add mark " + mark);
        // Appending and then sorting keeps marks ordered by start, which both render and the
        // segment rebuild below rely on.
        marks.add(mark);

        // 排序
        Collections.sort(marks);

        // mark位于范围开头时，收缩rangeStart
        if (rangeStart == start) {
            // Only a mark flush with an edge moves that edge. For content of length 10, marks
            // [0,3) and then [3,6) move rangeStart to 3 and then to 6. A later mark [7,8) leaves
            // the window at [6,10), and a mark [2,5) is then dropped by the range check.
            rangeStart = end;
        }

        // mark位于范围末尾时，收缩rangeEnd
        if (rangeEnd == end) {
            rangeEnd = start;
        }

        // textSegments is rebuilt from scratch after each accepted mark and stays empty once the
        // window has closed; rejected marks leave it untouched.
        textSegments.clear();
        if (this.rangeStart == this.rangeEnd) {
            // 没有可脱敏的数据
            return;
        }

        // 重新分割TextSegment
        int lastSegStart = 0;
        // Emits the gap before each sorted mark and, after the last mark, the tail. For
        // "0123456789" with marks [2,4) and [6,8), the segments are (0,"01"), (4,"45") and
        // (8,"89").
        for (int i = 0; i < this.marks.size(); i++) {
            DesenMark lastMark = this.marks.get(i);
            // 当前脱敏mark之前还有未脱敏的文本
            if (lastMark.start > lastSegStart) {
                // 拆分中间文本
                String text = this.content.substring(lastSegStart, lastMark.start);
                this.textSegments.add(new TextSegment(lastSegStart, text));
            }
            // 拆分末尾文本
            if (i == this.marks.size() - 1 && lastMark.end < this.content.length()) {
                this.textSegments.add(new TextSegment(lastMark.end, this.content.substring(lastMark.end)));
            }
            lastSegStart = lastMark.end;
        }
    }

    /**
     * A half-open span [start, end) of content, together with the text that replaces it on render.
     */
    public static class DesenMark implements Comparable<DesenMark> {
        public String replacement;
        // [)
        public int start;
        public int end;

        private boolean contains(int off) {
            return off >= start && off < end;
        }

        @Override
        public int compareTo(DesenMark o) {
            // Null compares as equal; otherwise marks are ordered by start alone.
            if (o == null) {
                return 0;
            }

            return (this.start - o.start);
        }

        public DesenMark(int start, int end, String replacement) {
            this.start = start;
            this.end = end;
            this.replacement = replacement;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[").append(start).append(", ").append(end).append(", desen = ").append(replacement).append("]");
            return stringBuilder.toString();
        }
    }

    /**
     * An unmarked stretch of content and its offset in the full string.
     */
    public static class TextSegment {
        public String text;
        public int start;

        private TextSegment(int start, String text) {
            this.start = start;
            this.text = text;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[").append(start).append(", ").append(text).append("]");
            return stringBuilder.toString();
        }
    }
}
