/*
 * Final class with no members beyond its implicit constructor; it cannot be subclassed.
 */
package com.quadedor.vv.search.model;

public final class SearchModelHelper {
}
