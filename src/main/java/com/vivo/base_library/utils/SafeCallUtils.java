package com.vivo.base_library.utils;

public abstract class SafeCallUtils {
    /**
     * 安全调用
     * @param tag 日志tag
     * @param msg 调用错误时提示消息
     * @param callable 要执行的回调
     */
    public static void safeCall(String tag, String msg, SafeCallable2 callable) {
        try {
            callable.call();
        } catch (Throwable e) {
            LogUtils2.error(tag, "trySafeCall e " + msg + " " + e);
        }
    }

    public interface SafeCallable2 {
        void call();
    }
    
}
