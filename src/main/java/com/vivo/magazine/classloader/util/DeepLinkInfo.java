/*
 * Plain holder filled by DeepLinkUtil.createDeepLinkInfo from a JSON object and read when building
 * the launch intent; any field stays null when its key is absent.
 */
package com.vivo.magazine.classloader.util;

public class DeepLinkInfo {
    //目标移动应用的包名
    public String tPackName;
    //目标移动应用的入口activity名称
    public String tClass;
    //intent内容的Action
    public String tAction;
    //intent内容的Category
    public String tCategory;
    //intent内容的Data
    public String tData;
    //intent内容的Extra
    public String extra;
    //内容为“1”时，表示目标应用版本满足时可不解锁启动
    public String unlock;
    //目标移动应用的版本号
    public String tVersion;
    //默认web地址
    public String defaultUrl;
}
