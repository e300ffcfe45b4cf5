package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.uploader.minecollections.beans.CollectionCategoryBean;

import java.util.List;

/**
 * The tabs of the user's collections page.
 */
@Keep
public class CollectionsTagOutput {
    public List<CollectionCategoryBean> categoryList;
}
