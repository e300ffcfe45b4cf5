/*
 * Global mutable holders for the account open id, token, user name and avatar frame, read and
 * written directly.
 */
package com.quadedor.vv.baselibrary.account;

public abstract class AccountState {

    public static String openIdValue;
    public static String tokenValue;
    public static String userNameValue;
    public static AvatarFrame avatarFrame;

}
