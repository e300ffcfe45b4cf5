/*
 * Gson deserializer for int and Integer that keeps an out-of-range number from wrapping.
 * parseElement reads the element both as int and as long and clamps when the two differ. A
 * NumberFormatException is logged and yields 0.
 */
package com.quadedor.vv.netlibrary;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;

import java.lang.reflect.Type;

/**
 * Gson类型解析优化
 */
class IntTypeAdapter implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseElement(json);
    }

    private static Integer parseElement(JsonElement element) {
        int result = 0;
        try {
            result = element.getAsInt();
            // Example: when getAsInt gives a wrapped value for 3000000000, the long check turns it
            // into Integer.MAX_VALUE, while a value below Integer.MIN_VALUE becomes 0.
            if (element.getAsLong() != result) {//超出int范围的long型数字转成int时会溢出，这里转换成int最大值或0
                long tempResult = element.getAsLong();
                if (tempResult > Integer.MAX_VALUE) {
                    result = Integer.MAX_VALUE;
                    DebugUtils2.printLog("IntTypeAdapter deserialize() NumberFormatException,int result > Integer.MAX_VALUE");
                } else if (tempResult < Integer.MIN_VALUE) {
                    result = 0;
                }
            }
        } catch (NumberFormatException e) {
            DebugUtils2.printLog(e.getMessage());
        }
        return result;
    }
}
