package com.vivo.ic;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

/** System facts the phone's libraries read. */
public final class SystemUtils {

    private SystemUtils() {
    }

    /** The phone's marketing model name, the build model where the system has none. */
    public static String getProductName() {
        String name = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            name = (String) get.invoke(null, "ro.vivo.product.model");
        } catch (Exception ignored) {
            // No system properties: the build model stands.
        }
        return name == null || name.isEmpty() ? Build.MODEL : name;
    }

    /** The storage chip's id (its card id as the kernel lists it), or "" where the phone shows none. */
    public static String getUfsid() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/block/mmcblk0/device/cid"))) {
            String id = reader.readLine();
            return id == null ? "" : id.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
