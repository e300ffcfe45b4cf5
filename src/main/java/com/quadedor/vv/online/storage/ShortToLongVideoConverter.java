/*
 * A greenDAO property converter that persists a ShortToLongVideo through JsonUtils, so the whole
 * object lives in one text column of its entity.
 */
package com.quadedor.vv.online.storage;

import com.quadedor.vv.online.model.ShortToLongVideo;
import com.quadedor.vv.netlibrary.JsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores ShortToLongVideo in its column as JSON text and reads it back.
 */
public class ShortToLongVideoConverter implements PropertyConverter<ShortToLongVideo, String> {
    @Override
    public ShortToLongVideo convertToEntityProperty(String databaseValue) {
        // A null column gives a null property, and the decoder is skipped.
        return databaseValue == null ? null : JsonUtils.decode(databaseValue, ShortToLongVideo.class);
    }

    @Override
    public String convertToDatabaseValue(ShortToLongVideo entityProperty) {
        // Writes SQL NULL for a missing object, so a read returns null again.
        return entityProperty == null ? null : JsonUtils.encode(entityProperty);
    }
}
