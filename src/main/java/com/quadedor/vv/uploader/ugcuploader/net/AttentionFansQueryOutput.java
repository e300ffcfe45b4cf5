package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

import com.quadedor.vv.uploader.ugcuploader.bean.UgcUser;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of followings or fans: the users, the ones no longer valid (the net source moves users
 * whose status is not 1 there for the following list), the total count, whether the list may be
 * shown and more pages follow, the follow time the page ended at, the tip to show at the end and
 * the search word the page answers.
 */
@Keep
public class AttentionFansQueryOutput {
    public List<UgcUser> users = new ArrayList<>();
    public List<UgcUser> invalidUsers = new ArrayList<>();
    public int count;
    public boolean show;
    public boolean hasMore;
    public long lastFollowTime;
    public int noMoreTipType;
    public String searchValue;

    public List<UgcUser> getUsers() {
        return users;
    }

    public List<UgcUser> getInvalidUsers() {
        return invalidUsers;
    }

    public String getSearchValue() {
        return searchValue;
    }
}
