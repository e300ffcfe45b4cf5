/*
 * Turns a resource into a resource of another type using the load options.
 */
package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

public interface ResourceTranscoder {
    Resource transcode(Resource resource, Options options);
}
