/*
 * A class loader placed in the app loader's parent chain that resolves classes from a plugin
 * loader. Lookups first go to its own parent through the inherited loadClass; when that fails,
 * findClass sends com.quadedor.vv names to the plugin and tries the loader of this class before
 * the plugin for all other names.
 */
package com.quadedor.vv.baselibrary.plugin;

import android.util.Log;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Method;

public final class DelegateClassLoader extends PathClassLoader {

    private PathClassLoader originClassLoader;

    private PathClassLoader pluginClassLoader;

    public DelegateClassLoader(ClassLoader p, PathClassLoader pluginClassLoader) {
        super("", p);
        // The loader that defined this class, cast to PathClassLoader; any other loader type
        // throws ClassCastException here.
        originClassLoader = (PathClassLoader) DelegateClassLoader.class.getClassLoader();
        this.pluginClassLoader = pluginClassLoader;
        Log.e("DelegateClassloader", "hook pathClassLoader originClassLoader : " + originClassLoader);
    }

    /**
     * Calls findClass on the plugin loader directly, so only the plugin dex is searched and its
     * parent chain is skipped; any failure yields null.
     */
    private Class findInPlugin(String name) {
        Class clazz = null;
        try {
            Method method = PluginLoaderHelper.findMethod(this.pluginClassLoader, "findClass", String.class);
            clazz = (Class) method.invoke(this.pluginClassLoader, name);
        } catch (Throwable tr) {
            Log.e("DelegateClassloader", "invokeClass");
        }
        return clazz;
    }

    @Override
    protected final Class findClass(String name) {
        try {
            // Names under com.quadedor.vv are always resolved from the plugin loader and never from the
            // original loader.
            if (name.startsWith("com.quadedor.vv")){
                return findInPlugin(name);
            }
            Method method = PluginLoaderHelper.findMethod(this.originClassLoader, "findClass", String.class);
            Class clazz = (Class) method.invoke(originClassLoader, name);
            if (clazz == null){
                return findInPlugin(name);
            }
            Log.e("DelegateClassloader", "invoke findClass return class : " + clazz);
            return clazz;
        } catch (Throwable tr) {
            // Any reflection failure on the original loader falls back to the plugin.
            return findInPlugin(name);
        }
    }

    @Override
    protected final Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        return super.loadClass(name, resolve);
    }

}
