/*
 * Empty marker type, used as the return type of ExposeEvent.getExposeTag.
 */
package com.vivo.expose.model;

public interface ExposeTag {
}
