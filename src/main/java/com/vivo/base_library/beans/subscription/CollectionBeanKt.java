/*
 * Holds three public integer constants, two ids and a group position, with no behavior of their
 * own.
 */
package com.vivo.base_library.beans.subscription;

public final class CollectionBeanKt {
    public static final int DEFAULT_ID = -1;
    public static final int LOCAL_TYPE_ID = -4;
    public static final int SUBSCRIBE_GROUP_POSITION = 1;
}
