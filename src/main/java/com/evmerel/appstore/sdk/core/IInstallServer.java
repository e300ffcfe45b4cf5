/*
 * Declares install requests for a single APK path or a list of bundle paths, each in a form that
 * reports through IQueryDataCallback and a form that returns an int, plus a decode-support query.
 */
package com.evmerel.appstore.sdk.core;

import android.os.Handler;

import java.util.List;

public interface IInstallServer extends IBaseServer{

    public void isSupportDecode(final Handler handler, final IQueryDataCallback dataCallback);
    /**
     * 安装应用
     */
    public void installApp(final String filePath, boolean update, final  String packageName,final Handler handler, final IQueryDataCallback dataCallback);

    /**
     * Bundle form: takes a list of file paths where installApp takes one filePath.
     */
    public void installAppBundle(final List<String> filePathList, boolean update, final  String packageName,final Handler handler, final IQueryDataCallback dataCallback);

    public int installAppWithResult(final String filePath, boolean update, final  String packageName,final Handler handler);

    public int installAppBundleWithResult(final List<String> filePathList, boolean update, final  String packageName,final Handler handler);

}
