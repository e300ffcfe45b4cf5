/*
 * A greenDAO property converter that maps the nested Videos.Ext type to a JSON text column and
 * back through JsonUtils.
 */
package com.quadedor.vv.online.storage;

import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.netlibrary.JsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores Videos.Ext in its column as JSON text and reads it back.
 */
public class VideosExtConverter implements PropertyConverter<Videos.Ext, String> {
    @Override
    public Videos.Ext convertToEntityProperty(String databaseValue) {
        // A null column skips decoding and gives a null Ext.
        return databaseValue == null ? null : JsonUtils.decode(databaseValue, Videos.Ext.class);
    }

    @Override
    public String convertToDatabaseValue(Videos.Ext entityProperty) {
        // A null Ext is saved as NULL, which the read side turns back into null.
        return entityProperty == null ? null : JsonUtils.encode(entityProperty);
    }
}
