/*
 * Interceptor that never proceeds: each intercept call throws an IOException whose message
 * imitates an unknown-host failure, letting callers exercise their network-error handling.
 */
package app.http;

import com.vivo.network.okhttp3.a0_2;
import com.vivo.network.okhttp3.t_2;
import com.vivo.network.okhttp3.w_2;

import java.io.IOException;

public class ErrorInterceptor implements t_2 {

    public final w_2 client;

    public ErrorInterceptor(w_2 c) {
        client = c;
    }

    @Override
    public a0_2 intercept(a_2 chain) {

        // 模拟DNS解析失败
        try {
            throw new IOException("java.net.UnknownHostException: Unable to resolve host");
        } catch (Throwable thrown) {
            // Rethrows the checked IOException without declaring it; the RuntimeException return
            // type only lets the throw statement compile.
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
