/*
 * Evicts the oldest key first by keeping inserted keys in a list beside the base map. Each
 * object's size is the byte length of its JSON text in the platform default charset.
 */
package app.cache;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class FifoJsonCache extends BaseJsonCache {

   private final List keys = Collections.synchronizedList(new LinkedList<String>());

   @Override
   public boolean put(String key, JSONObject object) {
      if (super.put(key, object)) {
         // The key is added only after the base accepts the object. The base put already called
         // this remove, so a replaced key moves to the end.
         keys.add(key);
         return true;
      }

      return false;
   }

   @Override
   public JSONObject remove(String key) {
      // The list entry is dropped only when the map holds the key.
      if (super.get(key) != null) {
         keys.remove(key);
      }

      return super.remove(key);
   }

   @Override
   protected String nextKeyToEvict() {
      return (String) keys.remove(0);
   }

   @Override
   protected int sizeOf(JSONObject object) {
      byte[] bytes = object.toString().getBytes();
      return bytes.length;
   }
}
