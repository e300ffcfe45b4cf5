/*
 * Converts between JSON text and Java objects through one shared Gson instance. Every decode,
 * encode and toMap call catches the error, logs it and returns null, so callers must treat null as
 * failure. The two list helpers instead use a plain Gson without the int adapters, and return
 * whatever was parsed before an error rather than null.
 */
package com.quadedor.vv.netlibrary;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.quadedor.vv.netlibrary.internal.NetLog;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class JsonUtils {

  /**
   * int and Integer fields are read and written through IntTypeAdapter, and characters such as <
   * and = are written as-is rather than as unicode escapes.
   */
  private static final Gson sGson = new GsonBuilder()
    .registerTypeAdapter(int.class, new IntTypeAdapter())
    .registerTypeAdapter(Integer.class, new IntTypeAdapter())
    .disableHtmlEscaping()
    .create();

  public static <T> T decode(String string, Class<T> clazz) {
    try {
      return sGson.fromJson(string, clazz);
    } catch (Exception e) {
      NetLog.e(e.getMessage());
    }
    return null;
  }

  public static <T> T decode(String string, Type type) {
    try {
      return sGson.fromJson(string, type);
    } catch (Exception e) {
      NetLog.e(e.getMessage());
    }
    return null;
  }

  /**
   * Converts one object shape into another by round-tripping through JSON, for example a map into
   * a typed model.
   */
  public static <T> T decode(Object object, Type type) {
    try {
      return sGson.fromJson(sGson.toJson(object), type);
    } catch (Exception e) {
      NetLog.e(e.getMessage());
    }
    return null;
  }

  public static String encode(Object object) {
    if (object == null) {
      return null;
    }

    try {
      return sGson.toJson(object);
    } catch (Exception e) {
      NetLog.e(e.getMessage());
    }
    return null;
  }

  public static <T> LinkedList<T> jsonToLinkedList(String jsonStr, Class<T> cls) {
    if (TextUtils.isEmpty(jsonStr)) {
      return null;
    }
    Gson gson = new Gson();
    LinkedList<T> list = new LinkedList<>();
    try {
      // Input that is not a JSON array throws here and yields an empty list; an error partway
      // through keeps the elements already added.
      JsonArray array = new JsonParser().parse(jsonStr).getAsJsonArray();
      for (final JsonElement elem : array) {
        T t = gson.fromJson(elem, cls);
        list.add(t);
      }
    } catch (Exception e) {
      VideoLog.logException(e);
    }
    return list;
  }

  public static <T> List<T> jsonToList(String jsonStr, Class<T> cls) {
    if (TextUtils.isEmpty(jsonStr)) {
      return null;
    }
    Gson gson = new Gson();
    List<T> list = new ArrayList<>();
    try {
      JsonArray array = new JsonParser().parse(jsonStr).getAsJsonArray();
      for (final JsonElement elem : array) {
        T t = gson.fromJson(elem, cls);
        list.add(t);
      }
    } catch (Exception e) {
      VideoLog.logException(e);
    }
    return list;
  }

  public static Map<String, String> toMap(Object object) {
    if (object == null) return null;
    try {
      String jsonVersion = sGson.toJson(object);
      // A String is taken as JSON text itself instead of being serialized as a quoted string; a
      // nested object or array value makes parsing fail, and the catch returns null.
      if (object instanceof String) {
        jsonVersion = (String) object;
      }

      return sGson.fromJson(jsonVersion, new TypeToken<Map<String, String>>() {
      }.getType());
    } catch (Exception | Error e) {
      VideoLog.logMessage(e.getMessage());
      return null;
    }
  }
}
