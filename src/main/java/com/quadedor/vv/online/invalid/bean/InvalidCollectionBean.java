package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

/**
 * An invalid collection in a batch delete request, by its id and type.
 */
@Keep
public class InvalidCollectionBean {
    public String collectionId;
    public int collectionType;

    public InvalidCollectionBean(String collectionId, int collectionType) {
        this.collectionId = collectionId;
        this.collectionType = collectionType;
    }
}
