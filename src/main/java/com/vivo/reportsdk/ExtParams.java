package com.vivo.reportsdk;

/**
 * The media's extra parameters that an info-ad request carries to the report SDK; the request
 * holds it and nothing reads members of it.
 */
public class ExtParams {
}
