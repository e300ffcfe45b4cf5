/*
 * Builds an HTTP/1.1 request line from the request's f() value, a space, a target and the HTTP/1.1
 * suffix.
 */
package app.http;

import com.vivo.network.okhttp3.s_2;
import com.vivo.network.okhttp3.y_2;

import java.net.Proxy;

public abstract class RequestLineUtil {
    public static String buildRequestLine(y_2 request, Proxy.Type type) {
        StringBuilder sb = new StringBuilder();
        sb.append(request.f());
        sb.append(' ');
        if (isAbsoluteForm(request, type)) {
            sb.append(request.j());
        } else {
            sb.append(requestTarget(request.j()));
        }
        sb.append(" HTTP/1.1");
        return sb.toString();
    }

    /**
     * The full URL is used only when e() is false and the proxy type is HTTP; otherwise only path
     * and query are sent, as in GET /a?b=1 HTTP/1.1.
     */
    private static boolean isAbsoluteForm(y_2 request, Proxy.Type type) {
        return !request.e() && type == Proxy.Type.HTTP;
    }

    /**
     * Joins path and query with ?; a null query gives only the path, while an empty query still
     * adds a trailing ?, as in /a?.
     */
    public static String requestTarget(s_2 url) {
        String path = url.h();
        String query = url.j();
        if (query == null) {
            return path;
        }
        return path + '?' + query;
    }
}
