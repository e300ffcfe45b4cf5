/*
 * Base for list item delegates that builds two image display option sets, one for video covers and
 * one for user icons, once per instance in the constructor. It also reads the title, user-name and
 * like-count switches from SmallVideoConfig at that same moment, so a later config change is only
 * seen by delegates created afterwards.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.content.Context;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoMarker;
import com.quadedor.vv.online.smallvideo.manager.SmallVideoConfig;

public abstract class AbstractVideoItemDelegate implements FooterDelegate {

    public Context context;
    protected RequestHost imageLoader;
    SmallVideoMarker videoCallback;
    protected String tag;
    private DisplayOptions coverOptions;
    private DisplayOptions userIconOptions;
    private boolean showTitle;
    private boolean showUserName;
    private boolean showLikeCount;

    public AbstractVideoItemDelegate(Context context, RequestHost imageLoader) {
        DisplayOptions.Builder builder1 = new DisplayOptions.Builder();
        builder1.useMemoryCache = true;
        builder1.useDiskCache = true;

        // Error and placeholder share one resource, so a failed cover load looks the same as one
        // still loading.
        builder1.errorResId = builder1.placeholderResId = R.color.news_small_video_list_default_color;
        builder1.cornerRadius = 0.5625f;
        builder1.skipDiskCache = true;
        // Cover requests skip both caches, while the user icon options below skip only the disk
        // cache.
        builder1.skipMemoryCache = true;
        coverOptions = builder1.build();

        DisplayOptions.Builder builder2 = new DisplayOptions.Builder();
        builder2.useMemoryCache = true;
        builder2.useDiskCache = true;
        builder2.errorResId = builder2.placeholderResId = R.drawable.vv_base_online_video_default_user_icon;
        builder2.skipDiskCache = true;
        userIconOptions = builder2.build();
        showTitle = SmallVideoConfig.isShowTitle();
        showUserName = SmallVideoConfig.isShowUserName();
        showLikeCount = SmallVideoConfig.isShowLikeCount();

        this.context = context;
        this.imageLoader = imageLoader;
        this.videoCallback = null;
    }

}
