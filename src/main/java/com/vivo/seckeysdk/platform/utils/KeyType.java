/*
 * Enum of key kinds, each holding a fixed integer code returned by getValue.
 */
package com.vivo.seckeysdk.platform.utils;

public enum KeyType {
    NONE(0),
    EK(1),
    SK(2),
    VK(4),
    END(5);
    
    private int value;

    private KeyType(int i) {
        this.value = i;
    }

    int getValue() {
        return this.value;
    }
}
