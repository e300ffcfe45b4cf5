package com.vivo.upgradelibrary.common.bean;

/**
 * The device ids the upgrade library sends with its queries, read from the app each time they are
 * asked for.
 */
public interface Identifier {
    String getGuid();

    String getVaid();
}
