/*
 * An image view that switches between two drawables, each chosen by an XML attribute with a
 * built-in default, and applies a night-mode setting once during construction. Callers change the
 * image only through setIsPlaying, which picks one of the two stored resource ids.
 */
package com.quadedor.vv.player.vcard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.view.SafeAppCompatImageView;
import com.quadedor.vv.export.R;

public class PausePlayVCardView extends SafeAppCompatImageView {
    private static final int pauseIconRes = R.drawable.vcard_pause_nomal;
    private static final int playIconRes = R.drawable.vcard_play_icon;
    private int pauseBtnImgResource;
    private int playBtnImgResource;

    public PausePlayVCardView(Context context) {
        this(context, null);
    }

    public PausePlayVCardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PausePlayVCardView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        // Both ids are read before recycle, and the TypedArray must not be touched afterwards. An
        // attribute that is absent from the set, or a null set, gives the default drawable.
        final TypedArray ta = getContext().obtainStyledAttributes(attributeSet,
                R.styleable.PausePlayVCardView);
        pauseBtnImgResource = ta.getResourceId(R.styleable.PausePlayVCardView_card_normal_src, pauseIconRes);
        playBtnImgResource = ta.getResourceId(R.styleable.PausePlayVCardView_play_src, playIconRes);
        ta.recycle();
        NightModeUtils.setViewNightMode(this, 0);
    }

    public int getCurrentPauseBtnImgResource() {
        return pauseBtnImgResource;
    }

    public int getCurrentPlayBtnImgResource() {
        return playBtnImgResource;
    }

    /**
     * True shows the id from play_src (default vcard_play_icon). False shows the id from
     * card_normal_src (default vcard_pause_nomal).
     */
    public void setIsPlaying(boolean isPlaying) {
        setImageResource(isPlaying ? getCurrentPlayBtnImgResource() : getCurrentPauseBtnImgResource());
    }
}
