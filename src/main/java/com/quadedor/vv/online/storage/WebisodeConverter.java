/*
 * A greenDAO property converter that saves a Webisode as JSON text in its column and decodes that
 * text back into the object when the row is read.
 */
package com.quadedor.vv.online.storage;

import com.quadedor.vv.online.model.Webisode;
import com.quadedor.vv.netlibrary.JsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores Webisode in its column as JSON text and reads it back.
 */
public class WebisodeConverter implements PropertyConverter<Webisode, String> {
    @Override
    public Webisode convertToEntityProperty(String databaseValue) {
        // A null column maps straight to a null Webisode.
        return databaseValue == null ? null : JsonUtils.decode(databaseValue, Webisode.class);
    }

    @Override
    public String convertToDatabaseValue(Webisode entityProperty) {
        // A null Webisode is stored as NULL rather than as encoded text.
        return entityProperty == null ? null : JsonUtils.encode(entityProperty);
    }
}
