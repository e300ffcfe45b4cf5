package imageload;

import com.bumptech.glide.request.RequestOptions;
import com.vivo.preview_module.R;

/**
 * The Glide options of an author's portrait (the media number icon): the plain circle shows until
 * the portrait arrives, and stays when it fails.
 */
public final class ImageLoadOptions {
    private ImageLoadOptions() {
    }

    public static RequestOptions defaultOptions() {
        return new RequestOptions()
                .placeholder(R.drawable.vivo_magazine_circle_for_media_number)
                .error(R.drawable.vivo_magazine_circle_for_media_number);
    }
}
