/*
 * A greenDAO property converter that stores a GameAdsItem field as JSON text in a single column
 * and rebuilds the object from that text on load.
 */
package com.quadedor.vv.online.storage;

import com.quadedor.vv.online.model.GameAdsItem;
import com.quadedor.vv.netlibrary.JsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores GameAdsItem in its column as JSON text and reads it back.
 */
public class GameAdsItemConverter implements PropertyConverter<GameAdsItem, String> {
    @Override
    public GameAdsItem convertToEntityProperty(String databaseValue) {
        // A null column value short-circuits to a null field without calling the decoder.
        return databaseValue == null ? null : JsonUtils.decode(databaseValue, GameAdsItem.class);
    }

    @Override
    public String convertToDatabaseValue(GameAdsItem entityProperty) {
        // A null object is stored as SQL NULL rather than as encoded text.
        return entityProperty == null ? null : JsonUtils.encode(entityProperty);
    }
}
