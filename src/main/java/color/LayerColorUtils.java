package color;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

/** Recolours the layers of a Lottie drawable. */
public final class LayerColorUtils {

    private LayerColorUtils() {
    }

    /** Every layer the path names draws in the colour. */
    public static void setColor(LottieDrawable drawable, KeyPath path, Integer color) {
        drawable.addValueCallback(path, LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(new SimpleColorFilter(color)));
    }
}
