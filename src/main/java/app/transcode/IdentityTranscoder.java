package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

public class IdentityTranscoder implements ResourceTranscoder {
    /**
     * A single shared instance, since the transcoder holds no state.
     */
    private static final IdentityTranscoder instance = new IdentityTranscoder();

    /**
     * The registry returns this instance when the source type already fits the target.
     */
    public static ResourceTranscoder getInstance() {
        return instance;
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        return resource;
    }
}
