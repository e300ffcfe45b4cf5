package com.vivo.magazine.classloader.util;

import android.graphics.text.LineBreaker;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewProcessor {
    public static void processLimitedLineCount(TextView textView, String body, String suffix, int maxLineCount) {
        // Ellipsize is cleared so that the loop below trims the text itself and line counts
        // reflect the full text.
        textView.setEllipsize(null);
        textView.setBreakStrategy(LineBreaker.BREAK_STRATEGY_SIMPLE);

        // 使用post(Runnable)来在测量完TextView之后通过TextView的getLineCount()得到行数
        textView.post(new Runnable() {
            @Override
            public void run() {
                String ellipsizedBody = body;
                // 将内容设置到TextView里
                textView.setText(ellipsizedBody + suffix);
                // 只要行数多于限制的行数, 就一直删除末尾的三个字
                while (textView.getLineCount() > maxLineCount && !TextUtils.isEmpty(ellipsizedBody)) {
                    // Each pass drops three characters and re-measures. This only ends once the
                    // text fits, or once the body is empty.
                    ellipsizedBody = truncateBody(ellipsizedBody);
                    textView.setText(ellipsizedBody + "..." + suffix);
                }
            }
        });
    }

    private static String truncateBody(String body) {
        if (TextUtils.isEmpty(body)) {
            return body;
        }
        // Expects a non-empty body. A body of 1 or 2 characters is cut to empty.
        return body.substring(0, Math.max(0, body.length() - 3));
    }
}
