package app.transcode;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.ByteBuffer;

import bytes.BytesResource;
import load.DecodeOptions;
import util.ByteBufferUtil;

public class GifDrawableToBytesTranscoder implements ResourceTranscoder {
    @Override
    public Resource transcode(Resource resource, DecodeOptions options) {
        GifDrawable gifData = (GifDrawable) resource.get();
        ByteBuffer buffer = gifData.getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(buffer));
    }
}
