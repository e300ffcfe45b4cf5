package decoding;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * A local image decoder: tells whether it can decode a model (a file path) and decodes it to a
 * resource of about the size asked.
 */
public interface Decoder {
    boolean canDecode(Object model, Options options);

    Resource decode(Object model, int outWidth, int outHeight, Options options);
}
