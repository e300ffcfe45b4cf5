/*
 * Holds one interest record's key, status and count for InterestManager.
 */
package com.quadedor.vv.online.interest;

public final class InterestInfo {
    public String key;
    public int status;
    public int count;
}
