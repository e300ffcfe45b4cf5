package com.vivo.upgradelibrary.common.bean;

/**
 * An upgrade push message: its type, the package it is for, and the version codes it upgrades
 * from and to.
 */
public class PushMsgInfo {
    public String type;
    public String pkgName;
    public String baseVersionCode;
    public String targetVersionCode;
}
