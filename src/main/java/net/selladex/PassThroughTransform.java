/*
 * Identity JsonTransform: returns the very input object, unchanged.
 */
package net.selladex;

import org.json.JSONObject;

public class PassThroughTransform implements JsonTransform {
    @Override
    public JSONObject transform(final JSONObject original) {
        return original;
    }
}
