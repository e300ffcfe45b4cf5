package com.quadedor.vv.baselibrary.model;

/** The package that started the module this session. */
public class LaunchSource {

    private final String packageName;

    public LaunchSource(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
