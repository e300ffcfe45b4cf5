/*
 * Base class for one HTTP exchange. Setters build up the method, URL, query or form parameters,
 * headers and timeouts. call() checks for a context and a network, builds the final URL, and runs
 * execute(). execute() opens an HttpURLConnection, writes a form body for POST and passes the
 * status, body stream and headers to the subclass's parseNetworkResponse. The outcome reaches the
 * RequestCallback as onSuccess with the parsed value, or as onFailed with a numeric code, the
 * elapsed milliseconds and a message.
 */
package com.vivo.adsdk.vivohttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.vivohttp.net.HttpConnectionUtils;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public abstract class Request<T> implements Callable<T>, Comparable<Request> {
   public static final String TAG = "Request";
   private HashMap<String, String> headerParams;
   private boolean doInput;
   private boolean doOutput;
   private int connectTimeout;
   private int readTimeout;
   /**
    * May be null; every callback call in this class checks for null first, so a request without a
    * callback just returns its result or null.
    */
   protected RequestCallback<T> requestCallback;
   private ChildModeTimeFragment taskCallback;
   /**
    * Sent as the URL-encoded form body, but only when the method is POST.
    */
   private HashMap<String, String> postParams;
   /**
    * Appended to the URL only when the method is GET; for other methods getRequestUrl ignores it.
    */
   private HashMap<String, String> params;
   private int requestedPriority;
   private String url;
   private HttpMethod method;
   private int retryTimes;
   private volatile boolean needCiper;
   private volatile boolean ciperSuccess;

   /**
    * Defaults to a GET that reads the response and writes no body, with 20000 ms (20 s) connect
    * and read timeouts and priority 0.
    */
   public Request() {
      this.method = HttpMethod.GET;
      this.retryTimes = 1;
      this.doOutput = false;
      this.doInput = true;
      this.connectTimeout = 20000;
      this.readTimeout = 20000;
      this.requestedPriority = 0;
      this.needCiper = false;
      this.ciperSuccess = false;
   }

   /**
    * Orders requests by ascending requestedPriority; for example, priorities 2 and 5 give -3, so
    * the request with 2 sorts first.
    */
   public int compareTo(Request o) {
      return this.requestedPriority - o.requestedPriority;
   }

   /**
    * Keeps only the first value of each header, so two Set-Cookie values collapse to the first
    * one. The null key, which HttpURLConnection uses for the status line, is dropped.
    */
   public static Map<String, String> convertHeaders(Map<String, List<String>> headers) {
      Map<String, String> result = new HashMap<>();
      if (headers != null && headers.size() > 0) {
         Iterator<Map.Entry<String, List<String>>> iterator = headers.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry<String, List<String>> entry = iterator.next();
            if (entry.getKey() != null) {
               result.put(entry.getKey(), entry.getValue().get(0));
            }
         }
      }

      return result;
   }

   // 0: no connection, 1: mobile, 2: wifi or other
   public static int getConnectionType(Context context) {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");

      // A nonzero result means the permission is not granted. The network is then reported as
      // absent, and call() fails with 112.
      if (context.checkSelfPermission("android.permission.ACCESS_NETWORK_STATE") != 0) {
         return 0;
      }

      NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
      if (activeNetwork == null) {
         return 0;
      }

      if (activeNetwork.getState() != NetworkInfo.State.CONNECTED) {
         return 0;
      }

      // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE; any other connected
      // type counts as wifi or other.
      if (activeNetwork.getType() == 1) {
         return 2;
      }

      if (activeNetwork.getType() == 0) {
         return 1;
      }

      return 2;
   }

   public static boolean isConnectNull(Context context) {
      return getConnectionType(context) == 0;
   }

   /**
    * Merges into the existing map, so a key added again replaces its earlier value.
    */
   public Request<T> addParams(Map<String, String> params) {
      if (this.params == null) {
         this.params = new HashMap<>();
      }

      this.params.putAll(params);
      return this;
   }

   public Request<T> addPostParams(HashMap<String, String> postParams) {
      if (this.postParams == null) {
         this.postParams = new HashMap<>();
      }

      // If setPostParams was called earlier, this writes into the caller's map, because that map
      // is stored by reference.
      this.postParams.putAll(postParams);
      return this;
   }

   /**
    * Hook that runs in call() just before the URL is built, so an override can still add params or
    * headers that this request will send.
    */
   protected void appendGeneralInfo() {
   }

   /**
    * Failure codes are 111 with no global context and 112 with no usable network; both return null
    * without opening a connection. Only DataLoadError is caught here; other runtime exceptions
    * escape to the caller or to executeSilently.
    */
   public T call() {
      long startTime = System.currentTimeMillis();
      Context context = ContextHolder.getGlobalContext();
      if (context == null) {
         if (this.requestCallback != null) {
            this.requestCallback.onFailed(111, System.currentTimeMillis() - startTime, "context is null");
         }

         return null;
      } else if (isConnectNull(context)) {
         if (this.requestCallback != null) {
            this.requestCallback.onFailed(112, System.currentTimeMillis() - startTime, "isConnectNull");
         }

         return null;
      } else {
         this.appendGeneralInfo();
         T result = null;

         try {
            // getRequestUrl adds the GET params first. getSecurityUrl can then rewrite the full
            // URL, or throw a DataLoadError that is reported like a network error.
            result = this.execute(this.getSecurityUrl(this.getRequestUrl()));
            if (this.requestCallback != null) {
               this.requestCallback.onSuccess(result);
            }
         } catch (DataLoadError e) {
            if (this.requestCallback != null) {
               this.requestCallback.onFailed(e.getErrorCode(), System.currentTimeMillis() - startTime, e.getErrorLoadMessage());
            }
         }

         return result;
      }
   }

   /**
    * A MalformedURLException escapes undeclared through rethrow; in execute it is an IOException
    * and becomes code 110.
    */
   public HttpURLConnection createUrlConnection(String url) {
      try {
         return HttpConnectionUtils.openConnection(new URL(url));
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Hook that runs after the standard settings and before any body is written, so it can still
    * change headers, the method or the timeouts.
    */
   protected void customConnecttion(URLConnection connection) {
   }

   /**
    * Opens, configures and sends one request, then hands the status, body stream and headers to
    * parseNetworkResponse. Errors become DataLoadError: 107 timeout, 109 EOF, 110 other IO, 101
    * anything else; a DataLoadError from parseNetworkResponse keeps its own code.
    */
   protected T execute(String requestUrl) throws DataLoadError {
      int status = -1;
      HttpURLConnection connection = null;
      InputStream is = null;
      OutputStream out = null;
      BufferedOutputStream bos = null;

      try {
         connection = this.createUrlConnection(requestUrl);
         connection.setConnectTimeout(this.connectTimeout);
         connection.setReadTimeout(this.readTimeout);
         HttpConnectionUtils.setHeaders(this.getHeaderParams(), connection);
         HttpConnectionUtils.setHeaders(HttpConfig.getInstance().getHeaders(), connection);
         connection.setUseCaches(false);
         connection.setDoInput(this.doInput);
         connection.setDoOutput(this.doOutput);
         connection.setRequestMethod(this.method.getValue());
         this.customConnecttion(connection);
         Uri.Builder param;
         Iterator<Map.Entry<String, String>> iterator;
         // POST needs doOutput, which requestPost sets. setMethod alone does not set it.
         if (this.method == HttpMethod.POST) {
            param = new Uri.Builder();
            Map<String, String> params = this.getPostParams();
            if (params == null) {
               params = new HashMap<>();
            }

            iterator = params.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry<String, String> entry = iterator.next();
               String key = entry.getKey();
               String value = entry.getValue();
               // Entries with an empty key or value are skipped; for example, {a=1, b=""} sends
               // just "a=1".
               if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                  VivoHttpLogger.logError("Request", "orignal data:  length: " + value.length() + " value： " + value);

                  try {
                     key = URLEncoder.encode(key, "UTF-8");
                     value = URLEncoder.encode(value, "UTF-8");
                     VivoHttpLogger.logError("Request", "utf encode data:  length: " + value.length());
                  } catch (IOException e) {
                     VivoHttpLogger.logError("Request", "doRequest error:" + e.getMessage());
                  }

                  // The key and value are already URL-encoded above, so they are appended to the
                  // encoded query as they are.
                  String encodedQuery = param.build().getEncodedQuery();
                  param.encodedQuery(encodedQuery == null ? key + "=" + value : encodedQuery + "&" + key + "=" + value);
               }
            }

            String query = param.build().getEncodedQuery();
            if (query != null) {
               // The length must equal the bytes written below. After URL-encoding the query is
               // plain ASCII, so the default-charset and UTF-8 byte counts match; for example,
               // "a=1&b=x+y" is 9 bytes.
               connection.setFixedLengthStreamingMode(query.getBytes().length);
            }

            // With no usable params the query is null, and an empty body is still sent.
            out = connection.getOutputStream();
            bos = new BufferedOutputStream(out);
            if (query != null) {
               bos.write(query.getBytes("utf-8"));
            }

            bos.flush();
         }

         // Has no effect if getOutputStream already connected for a POST.
         connection.connect();
         Map<String, String> headers = convertHeaders(connection.getHeaderFields());
         status = connection.getResponseCode();
         VivoHttpLogger.logDebug("Request", "execute: responseCode " + status);
         is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
         T response = this.parseNetworkResponse(status, is, headers);
         return response;
      } catch (DataLoadError e) {
         throw e;
      } catch (SocketTimeoutException e) {
         DataLoadError error = new DataLoadError(107);
         error.setErrorLoadMessage(e.toString());
         throw rethrow(error);
      } catch (EOFException e) {
         status = 109;
         VivoHttpLogger.logError("Request", "execute: EOFException " + e.getMessage());
         DataLoadError error = new DataLoadError(status);
         error.setErrorLoadMessage(e.toString());
         throw rethrow(error);
      } catch (IOException e) {
         status = 110;
         VivoHttpLogger.logError("Request", "execute: IOException " + e.getMessage());
         DataLoadError error = new DataLoadError(status);
         error.setErrorLoadMessage(e.toString());
         throw rethrow(error);
      } catch (Throwable e) {
         status = 101;
         VivoHttpLogger.logError("Request", "execute: Throwable " + e.getMessage());
         DataLoadError error = new DataLoadError(status);
         error.setErrorLoadMessage(e.toString());
         throw rethrow(error);
      } finally {
         // IOExceptions on close are ignored; any other exception stops the cleanup
         try {
            // The buffered wrapper is closed before the raw stream, so buffered bytes are not left
            // behind a closed stream.
            if (bos != null) {
               try {
                  bos.close();
               } catch (IOException ignored) {
               }
            }

            if (out != null) {
               try {
                  out.close();
               } catch (IOException ignored) {
               }
            }

            if (is != null) {
               try {
                  is.close();
               } catch (IOException ignored) {
               }
            }

            if (connection != null) {
               connection.disconnect();
            }
         } catch (Exception e) {
            VivoHttpLogger.logError("Request", "execute: Exception " + e.getMessage());
         }

      }
   }

   /**
    * Catches whatever call() lets escape, such as runtime exceptions from hooks or callbacks, and
    * reports it as 113. If onSuccess itself throws, the callback therefore gets onFailed after
    * onSuccess.
    */
   public T executeSilently() {
      long startTime = System.currentTimeMillis();

      try {
         return this.call();
      } catch (Throwable e) {
         if (this.requestCallback != null) {
            this.requestCallback.onFailed(113, System.currentTimeMillis() - startTime, "executeSilently exception:" + e.toString());
         }

         return null;
      }
   }

   public int getConnectTimeout() {
      return this.connectTimeout;
   }

   public HashMap<String, String> getHeaderParams() {
      return this.headerParams;
   }

   public HttpMethod getMethod() {
      return this.method;
   }

   public HashMap<String, String> getParams() {
      return this.params;
   }

   public HashMap<String, String> getPostParams() {
      return this.postParams;
   }

   public int getReadTimeout() {
      return this.readTimeout;
   }

   /**
    * For GET the params go into the URL through UrlUtils; an empty map is passed when none were
    * added. For other methods the URL is returned unchanged.
    */
   public String getRequestUrl() {
      HashMap<String, String> params = this.method == HttpMethod.GET ? this.getParams() : null;
      if (params == null) {
         params = new HashMap<>();
      }

      return this.method == HttpMethod.GET ? UrlUtils.appendParams(this.getUrl(), params) : this.getUrl();
   }

   public int getRequestedPriority() {
      return this.requestedPriority;
   }

   public int getRetryTimes() {
      return this.retryTimes;
   }

   /**
    * Hook that returns the URL unchanged here; overrides may rewrite it or fail with a
    * DataLoadError.
    */
   public String getSecurityUrl(String url) throws DataLoadError {
      return url;
   }

   public String getUrl() {
      return this.url;
   }

   public boolean isCiperSuccess() {
      return this.ciperSuccess;
   }

   public boolean isDoInput() {
      return this.doInput;
   }

   public boolean isDoOutput() {
      return this.doOutput;
   }

   public boolean isNeedCiper() {
      return this.needCiper;
   }

   public abstract T parseNetworkResponse(int responseCode, InputStream inputStream, Map<String, String> headers) throws DataLoadError;

   /**
    * Unlike setMethod, this also turns off doOutput and turns on doInput.
    */
   public Request<T> requestGet() {
      this.method = HttpMethod.GET;
      this.doOutput = false;
      this.doInput = true;
      return this;
   }

   /**
    * Turns on doOutput so that execute can write the form body.
    */
   public Request<T> requestPost() {
      this.method = HttpMethod.POST;
      this.doOutput = true;
      this.doInput = true;
      return this;
   }

   public Request<T> setCiperSuccess(boolean ciperSuccess) {
      this.ciperSuccess = ciperSuccess;
      return this;
   }

   public Request<T> setConnectTimeout(int connectTimeout) {
      this.connectTimeout = connectTimeout;
      return this;
   }

   public Request<T> setDoInput(boolean doInput) {
      this.doInput = doInput;
      return this;
   }

   public Request<T> setDoOutput(boolean doOutput) {
      this.doOutput = doOutput;
      return this;
   }

   public Request<T> setHeaderParams(HashMap<String, String> headerParams) {
      this.headerParams = headerParams;
      return this;
   }

   /**
    * Changes only the method; doOutput and doInput stay as they were.
    */
   public Request<T> setMethod(HttpMethod method) {
      this.method = method;
      return this;
   }

   public Request<T> setNeedCiper(boolean needCiper) {
      this.needCiper = needCiper;
      return this;
   }

   /**
    * Replaces the map by reference, so later addPostParams calls change the caller's map.
    */
   public Request<T> setPostParams(HashMap<String, String> postParams) {
      this.postParams = postParams;
      return this;
   }

   public Request<T> setReadTimeout(int readTimeout) {
      this.readTimeout = readTimeout;
      return this;
   }

   public Request<T> setRequestCallback(RequestCallback<T> requestCallback) {
      this.requestCallback = requestCallback;
      return this;
   }

   public Request<T> setRequestedPriority(int requestedPriority) {
      this.requestedPriority = requestedPriority;
      return this;
   }

   public Request<T> setRetryTimes(int retryTimes) {
      this.retryTimes = retryTimes;
      return this;
   }

   public void setTaskCallback(ChildModeTimeFragment taskCallback) {
      this.taskCallback = taskCallback;
   }

   public Request<T> setUrl(String url) {
      this.url = url;
      return this;
   }

   /**
    * Queues this request on the shared network pool, passing the callback along with it.
    */
   public Future<T> submit() {
      return ThreadPoolManager.getInstance().submitNetwork(this, this.requestCallback);
   }

   // Throws a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
      // The cast is erased, so the original throwable is thrown as is. Declaring a
      // RuntimeException return lets callers write "throw rethrow(e)", so the compiler sees that
      // the branch ends there.
      throw (E) thrown;
   }
}
