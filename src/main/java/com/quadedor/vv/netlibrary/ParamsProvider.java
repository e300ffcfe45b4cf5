/*
 * Supplies a map of common parameter names to values, held by NetConfig.
 */
package com.quadedor.vv.netlibrary;

import java.util.Map;

public interface ParamsProvider {

    Map<String, String> fetch();
}
