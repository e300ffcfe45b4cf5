/*
 * Supplies a map of header names to values; NetConfig keeps it.
 */
package com.quadedor.vv.netlibrary;

import java.util.Map;

public interface HeaderProvider {

    Map<String, String> fetch();
}
