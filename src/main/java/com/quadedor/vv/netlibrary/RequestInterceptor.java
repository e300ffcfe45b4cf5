package com.quadedor.vv.netlibrary;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public interface RequestInterceptor {

  /**
   * Intercept the request and modify if needed.
   *
   * @param request the request.
   */
  void intercept(RequestFacade request);

  interface RequestFacade {

    /**
     * Add an Http header to a request.
     *
     * @param name  header name.
     * @param value header value.
     */
    void addHeader(String name, String value);


    /** Custom request params encode strategy. */
    void encodeStrategy(EncodeStrategy strategy);
  }

  interface EncodeStrategy {

    /**
     * Encode request params according to the params Map.
     *
     * @param params the request params Map.
     */
    String encodeParams(Map<String, String> params);
  }


  String TAG = "RequestInterceptor";

  EncodeStrategy DEFAULT_ENCODER =
      new EncodeStrategy() {
        @Override
        public String encodeParams(Map<String, String> params) {
          // Null params give an empty string, not a lone question mark.
          if (params == null) {
            return "";
          }
          final StringBuilder sb = new StringBuilder();
          for (Map.Entry<String, String> entry : params.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            // Pairs with an empty key or value are skipped entirely.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
              try {
                // The first pair gets a leading question mark and the rest an ampersand, so the
                // result is a ready query string such as "?a=1&b=2".
                sb.append(sb.length() > 0 ? '&' : '?');

                // URLEncoder turns spaces into plus signs.
                final String encodedKey = URLEncoder.encode(key, "UTF-8");
                final String encodedValue = URLEncoder.encode(value, "UTF-8");

                sb.append(encodedKey).append('=').append(encodedValue);
              } catch (UnsupportedEncodingException e) {
                VideoLog.logException(e);
              }
            }
          }
          return sb.toString();
        }
      };
}
