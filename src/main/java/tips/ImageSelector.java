/*
 * Eagerly created singleton that supplies the default text for a failed request, read from the
 * export library's string resources.
 */
package tips;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

public final class ImageSelector {
    private static final ImageSelector INSTANCE = new ImageSelector();

    private ImageSelector() {
    }

    public static ImageSelector getInstance() {
        return INSTANCE;
    }

    /** The message of a failed request: the network error. */
    public String getDefaultMessage() {
        return ResourceUtils.getString(R.string.kxk_sdk_online_lib_network_error);
    }
}
