/*
 * A greenDAO property converter that keeps a whole AdsItem in one text column by encoding it to
 * JSON on write and decoding it on read.
 */
package com.quadedor.vv.online.storage;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.netlibrary.JsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores AdsItem in its column as JSON text and reads it back.
 */
public class AdsItemConverter implements PropertyConverter<AdsItem, String> {
    @Override
    public AdsItem convertToEntityProperty(String databaseValue) {
        // A null column stays null instead of reaching the decoder.
        return databaseValue == null ? null : JsonUtils.decode(databaseValue, AdsItem.class);
    }

    @Override
    public String convertToDatabaseValue(AdsItem entityProperty) {
        // A null field is written as SQL NULL, matching the read side.
        return entityProperty == null ? null : JsonUtils.encode(entityProperty);
    }
}
