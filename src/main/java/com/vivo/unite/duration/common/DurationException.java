/*
 * A checked exception that carries only a message, which it passes straight to Exception.
 */
package com.vivo.unite.duration.common;

public class DurationException extends Exception {

    public DurationException(String s) {
        super(s);
    }

}
