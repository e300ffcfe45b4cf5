/*
 * Static entry that forwards a drama id list and a string to the shared FavouriteListProvider
 * query, returning its result unchanged.
 */
package com.quadedor.vv.online.mine;

import com.quadedor.vv.online.mine.model.FavouriteListProvider;

import java.util.List;

/**
 * 我的收藏工具类
 *
 */
public abstract class MineFavouriteHelper {

    public static List queryFavouriteList(List dramaIdList, String favouriteList) {
        return FavouriteListProvider.getInstance().getFavouriteList(dramaIdList, favouriteList);
    }
}
