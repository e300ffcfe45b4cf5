/*
 * Keeps the view references and display state for an uploader's profile header, together with the
 * delegate and context given at construction. Views and strings are public fields assigned from
 * outside and stay null until then, so hideHint needs hintLayout to be set first. All avatar loads
 * share one static set of display options, built once when the class loads. It implements the
 * click and share-event listener types, but its onClick does nothing.
 */
package com.quadedor.vv.uploader.ugcuploader.controller;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;
import com.quadedor.vv.baselibrary.view.os.CommonVToolbar;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.base.ShareEventListener;
import com.quadedor.vv.uploader.ugcuploader.delegate.UploaderDetailDelegate;

public final class UploaderController
    implements View.OnClickListener, ShareEventListener {

    public UploaderDetailDelegate delegate;
    public Context context;
    public CommonVToolbar toolbar;
    public TextView followCountView;
    public TextView nicknameView;
    public TextView signatureView;
    public LinearLayout actionContainer;
    public ObjectAnimator enterAnimator;
    public LinearLayout infoContainer;
    public ExpandableTextView bioView;
    public ExpandableTextView expandedBioView;
    public LinearLayout hintLayout;
    public ImageView verifiedIcon;
    public TextView ageTextView;
    public CircleImageView avatarView;
    public ObjectAnimator exitAnimator;
    public TextView idTextView;
    public RequestHost imageLoader;
    public boolean bioExpanded = false;
    /**
     * Built in the static block below, so every controller loads avatars with the same options.
     */
    public static final DisplayOptions AVATAR_OPTIONS;
    public String uploaderId;
    public String nicknameText;
    public String avatarUrl;
    /**
     * The avatar url loaded into avatarView; set once, so later calls do not reload it.
     */
    public String loadedAvatarUrl;
    public TextView worksCountView;
    public TextView worksLabelView;
    public LinearLayout descriptionLayout;
    public String description;
    public LinearLayout ipAddressLayout;
    public TextView ipLocationView;
    public LinearLayout sourceLayout;
    public TextView sourceNameView;
    public ImageView sourceIconView;
    /**
     * Set once a source name has been shown; the source row then stays visible.
     */
    public boolean hasSourceInfo;
    /**
     * The avatar's breathing scale animators, made once per controller.
     */
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;

    /**
     * Stores only the context and the delegate; no views are looked up here.
     */
    public UploaderController(Context context,
                              UploaderDetailDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    public final void hideHint() {
        this.hintLayout.setVisibility(View.GONE);
    }

    static {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useDiskCache = true;
        // A failed load and a pending load both show the default user icon.
        builder.errorResId = builder.placeholderResId = R.drawable.ugc_uploader_default_user_icon;
        builder.skipDiskCache = true;
        AVATAR_OPTIONS = builder.build();
    }


    /**
     * Clicks routed to this listener are ignored.
     */
    @Override
    public final void onClick(View v) {

    }
}
