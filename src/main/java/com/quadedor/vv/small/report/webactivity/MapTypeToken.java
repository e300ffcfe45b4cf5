/*
 * Gives Gson the generic type Map<String, Object>, so JSON objects can be parsed into maps.
 */
package com.quadedor.vv.small.report.webactivity;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, Object>> {}
