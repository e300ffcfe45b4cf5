package security.util;

import android.text.TextUtils;

import com.vivo.security.AgentManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Static helpers for splitting, joining, encoding and parsing URL query strings.
 */
public abstract class UrlParams {

    /**
     * Returns the query of the existing URL followed by the new parameters.
     * <p>
     * No separator is added between the existing query and the first new parameter.
     *
     * @param existingUrl the existing URL
     * @param newParams   parameters appended as name=value pairs joined by '&'
     * @return the combined query string
     */
    public static String mergeQueryParams(final String existingUrl,
                                          final Map<String, String> newParams) {
        final StringBuilder queryStringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(existingUrl) && existingUrl.contains("?")) {
            // Only the text between the first and second '?' is kept; a URL ending in "?" makes
            // split drop the empty tail, so index 1 throws.
            final String query = existingUrl.split("[?]")[1];
            queryStringBuilder.append(query);
        }
        // With nothing to add, the existing query is returned untouched, with no trailing
        // separator.
        if (newParams == null || newParams.isEmpty()) {
            return queryStringBuilder.toString();
        }
        // Order follows the map's iteration order; keys and values are appended raw, and a null
        // value becomes the text "null".
        for (final Map.Entry<String, String> entry : newParams.entrySet()) {
            queryStringBuilder.append(entry.getKey());
            queryStringBuilder.append('=');
            queryStringBuilder.append(entry.getValue());
            queryStringBuilder.append('&');
        }
        // Never zero here, since at least one pair with its trailing '&' was appended.
        final int lastIndex = queryStringBuilder.length();
        if (lastIndex != 0) {
            // remove the last ampersand
            queryStringBuilder.deleteCharAt(lastIndex - 1);
        }

        return queryStringBuilder.toString();
    }

    /**
     * @param url URL to remove the query param from
     * @return String representing URL without query params
     */
    public static String stripQuery(final String url) {
        String result = url;
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            // Keeps everything before the first '?'; a URL starting with '?' yields an empty
            // string.
            result = url.split("[?]")[0];
        }
        return result;
    }

    /**
     * Attempts to build the query parameter string from Map<query, value>
     *
     * @param queryNameValue map containing query, value pairs
     * @param sortValues     whether to sort the pairs by name
     * @param encodeValues   whether or not to encode values with utf-8 encoding
     * @return the whole query string, encoded with utf-8 encoding
     * @throws UnsupportedEncodingException if source string cannot be converted
     */
    public static String buildEncodedQuery(final Map<String, String> queryNameValue,
                                           final boolean sortValues,
                                           final boolean encodeValues) throws UnsupportedEncodingException {
        // Throws on a null map; an empty map yields an empty string.
        final List<String> queries = new ArrayList<String>(queryNameValue.keySet());
        if (sortValues) {
            Collections.sort(queries);
        }
        final StringBuilder valueBuilder = new StringBuilder();
        for (int i = 0; i < queries.size(); i++) {
            final String query = queries.get(i);
            String value = queryNameValue.get(query);

            // Empty values are left as they are, and a null value appends as "null".
            if (encodeValues && !TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, "utf-8");
            }
            if (i == queries.size() - 1) {
                valueBuilder.append(query).append("=").append(value);
            } else {
                valueBuilder.append(query).append("=").append(value).append("&");
            }
        }
        // The joined string is encoded once more, so the separators '=' and '&' become %3D and
        // %26, and values already encoded are encoded twice, e.g. a space becomes "+" and then
        // "%2B".
        String encoded = URLEncoder.encode(valueBuilder.toString(), "utf-8");
        return encoded;
    }

    /**
     * Attempts to build the query parameter string from Map<query, value>
     *
     * @param queryNameValue map containing query, value pairs
     * @param sortValues     whether to sort the pairs by name
     * @param encodeQuery    whether or not to encode names and values with utf-8 encoding
     * @return the query string
     * @throws UnsupportedEncodingException if source string cannot be converted
     */
    public static String buildQueryString(final Map<String, String> queryNameValue,
                                          final boolean sortValues,
                                          final boolean encodeQuery) throws UnsupportedEncodingException {
        final List<String> queries = new ArrayList<String>(queryNameValue.keySet());
        if (sortValues) {
            Collections.sort(queries);
        }
        final StringBuilder valueBuilder = new StringBuilder();
        for (int i = 0; i < queries.size(); i++) {
            String query = queries.get(i);
            String value = queryNameValue.get(query);

            // Unlike buildEncodedQuery, the joined result is not re-encoded, so '=' and '&' stay
            // literal.
            if (encodeQuery) {
                if (!TextUtils.isEmpty(query)) {
                    query = URLEncoder.encode(query, "utf-8");
                }
                if (!TextUtils.isEmpty(value)) {
                    value = URLEncoder.encode(value, "utf-8");
                }
            }

            if (i == queries.size() - 1) {
                valueBuilder.append(query).append("=").append(value);
            } else {
                valueBuilder.append(query).append("=").append(value).append("&");
            }
        }
        return valueBuilder.toString();
    }

    /**
     * Parses the request parameters found in a HTTP request.
     *
     * @param queryString to be parsed
     * @return map of request parameters with query as the key and value, or null for an empty string;
     *         on a malformed pair the parameters read before it are returned
     */
    public static HashMap<String, String> parseQueryParams(final String queryString) {
        if (TextUtils.isEmpty(queryString)) {
            return null;
        }
        final HashMap<String, String> params = new HashMap<>();
        Scanner lineScanner = null;
        try {
            lineScanner = new Scanner(queryString);
            lineScanner.useDelimiter("&");

            while (lineScanner.hasNext()) {
                // The limit of 2 keeps any further '=' inside the value, so "a=b=c" gives a ->
                // "b=c"; a pair with no '=' fails.
                final String[] nameValue = lineScanner.next().split("=", 2);
                if (nameValue.length != 2) {
                    throw new IllegalArgumentException("bad parameter");
                }
                // A duplicate name overwrites the earlier value.
                params.put(nameValue[0], nameValue[1]);
            }
        } catch (Exception e) {
            SecurityLog.logErrorWithCause(AgentManager.TAG, "parseRequestParams", e);
        } finally {
            if (lineScanner != null) {
                lineScanner.close();
            }
        }
        return params;
    }
}
