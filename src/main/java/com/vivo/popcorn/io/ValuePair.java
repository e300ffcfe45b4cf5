/*
 * Immutable name/value string pair. The no-argument constructor yields empty strings, while the
 * other stores whatever it is given, null included.
 */
package com.vivo.popcorn.io;

import androidx.annotation.Keep;

@Keep
public class ValuePair {

    private String value;

    private String name;

    public ValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public ValuePair() {
        this.value = "";
        this.name = "";
    }

    public String name() {
        return name;
    }

    public String value() {
        return value;
    }
}
