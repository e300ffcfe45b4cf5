package ui.edge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// 标识窗口内边距行为
@Retention(RetentionPolicy.RUNTIME)
public @interface EdgeInsetsType {
    // 默认值 7 即 WindowInsetsCompat.Type.systemBars()
    int value() default 7;
}
