/*
 * Holds one row as named values and reads them back with type conversion. Each numeric getter goes
 * through the text from getString and falls back to the caller's default when the name is null,
 * absent or cannot be parsed.
 */
package db.builder;

import android.text.TextUtils;

import logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RowData {

    /**
     * Keeps names in insertion order. Putting a name a second time replaces its value but keeps
     * the name's first position.
     */
    private LinkedHashMap values = new LinkedHashMap();
    /**
     * Every put appends here, so a name put twice is listed twice.
     */
    private ArrayList keys = new ArrayList();

    public double getDouble(String name, double def) {
        if (name == null) {
            return def;
        } else {
            // An absent name yields String.valueOf(def), which parses back to def. A parse error
            // is logged and def is returned.
            String value = getString(name, String.valueOf(def));
            if (!TextUtils.isEmpty(value)) {
                try {
                    return Double.parseDouble(value);
                } catch (Throwable e) {
                    Logger.exception("RowData", e);
                }
            }
            return def;
        }
    }

    public int getInt(String name) {
        return getInt(name, -1);
    }

    public int getInt(String name, int def) {
        if (name == null) {
            return def;
        } else {
            // The cast truncates toward zero: "12.9" gives 12 and "-3.5" gives -3.
            double value = getDouble(name, def);
            return (int) value;
        }
    }

    public long getLong(String name) {
        return getLong(name, -1L);
    }

    public long getLong(String name, long def) {
        if (name == null) {
            return def;
        } else {
            String text = getString(name, null);
            if (text == null) {
                return def;
            }
            try {
                // A plain integer is parsed exactly here, so long values beyond double precision
                // keep every digit. "12.7" fails here and falls through to give 12.
                return Long.parseLong(text.trim());
            } catch (NumberFormatException e) {
                // not a plain integer; read through the double form below
            }
            double value = getDouble(name, def);
            return (long) value;
        }
    }

    public String getString(String name) {
        return getString(name, "");
    }

    public String getString(String name, String def) {
        if (name == null) {
            return def;
        } else {
            Object object = values.get(name);
            if (object != null) {
                return String.valueOf(object);
            }
            return def;
        }
    }

    public void put(String name, Object value) {
        values.put(name, value);
        keys.add(name);
    }
}
