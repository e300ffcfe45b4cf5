/*
 * Decides from the product model whether to load the V5 web engine and, if so, loads it.
 * isV5Product matches the system product model against a fixed list; initV5Sdk then stores and
 * logs the loader result.
 */
package app.magazine;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.classloader.util.SystemPropertiesFacade;
import com.vivo.v5.webkit.V5Loader;

public abstract class V5SdkController {

    private static boolean v5LoadResult;
    private static String[] supportV5ModelList = {"PD1824", "PD1708", "PD1709", "PD1710", "PD1728", "PD1911", "PD1914", "PD1916", "PD1809", "PD1635", "PD1616", "PD1814",
            "PD1832", "PD1836", "PD1838", "PD1922", "PD1930", "PD1936","PD1941","PD1805",};

    public static boolean initV5Sdk(Context context) {

        // The return value says only whether the model matched: a failed load still returns true,
        // and the outcome is kept in v5LoadResult.
        if (isV5Product()) {
            v5LoadResult = V5Loader.loadV5(context);
            LogUtils2.info("V5SdkOpenController", "v5 loadResult: " + v5LoadResult + ", " + V5Loader.getErrorCode());
            return true;
        } else {
            LogUtils2.info("V5SdkOpenController", "Not v5 product.");
            return false;
        }
    }

    private static boolean isV5Product() {
        String modelName = SystemPropertiesFacade.PRODUCT_MODEL;
        if (TextUtils.isEmpty(modelName)) {
            LogUtils2.info("V5SdkOpenController", "modelName is null");
            return false;
        }
        for (String model : supportV5ModelList) {
            // This uses contains rather than equals, so any model string that holds an entry as a
            // substring counts.
            if (modelName.contains(model)) {
                return true;
            }
        }
        return false;
    }
}
