package net.selladex;

import org.json.JSONObject;

/**
 * Turns a request's JSON response into what its caller reads (the object itself, a map, ...).
 */
public interface JsonTransform {

    Object transform(JSONObject json);
}
