/*
 * Mutable holder exposing a single public String field, value.
 */
package com.quadedor.vv.small.videocontainer.model;

public final class StringHolder {
    public String value;
}
