/*
 * A plain holder of the profile fields, all public and mutable, filled by its single constructor.
 */
package com.quadedor.vv.baselibrary.account;

/** The signed-in user's profile as the module shows it. */
public class PersonInfo {
    public String userId;
    public String avatar;
    public String nickname;
    public String location;
    public int age;
    public int gender;
    public String birthday;
    public int forbidTalkStatus;

    /**
     * Every field is set by position, with several Strings and ints side by side, so swapping two
     * arguments of the same type still compiles.
     */
    public PersonInfo(String userId, String avatar, String nickname, String location, int age, int gender,
                      String birthday, int forbidTalkStatus) {
        this.userId = userId;
        this.avatar = avatar;
        this.nickname = nickname;
        this.location = location;
        this.age = age;
        this.gender = gender;
        this.birthday = birthday;
        this.forbidTalkStatus = forbidTalkStatus;
    }
}
