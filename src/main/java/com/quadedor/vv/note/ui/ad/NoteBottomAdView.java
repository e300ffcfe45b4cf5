package com.quadedor.vv.note.ui.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * The note page's bottom ad card: the ad's cover with its title below. Each setData rebuilds the
 * card for the given ad; the controller empties it when the ad is hidden.
 */
public class NoteBottomAdView extends RelativeLayout {

    OnlineVideo adVideo;

    String hostEntrance;

    /**
     * The share of the card last seen on screen (0 to 1), updated as the page scrolls.
     */
    float exposedProportion;

    public NoteBottomAdView(Context context) {
        super(context);
    }

    public NoteBottomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteBottomAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void exposeProportion(float proportion) {
        exposedProportion = proportion;
    }

    public void setData(OnlineVideo video, String hostEntrance) {
        this.adVideo = video;
        this.hostEntrance = hostEntrance;
        removeAllViews();
        if (video == null) {
            return;
        }
        KxkBottomAdCoverView cover = new KxkBottomAdCoverView(getContext());
        cover.setId(generateViewId());
        LayoutParams coverParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(180f));
        addView(cover, coverParams);
        ImageLoader.getInstance().loadWithOptions(getContext(), null, video.getCoverUrl(), cover,
                NightModeUtils.isNightModeEnabled() ? cover.nightOptions : cover.dayOptions);

        TextView title = new TextView(getContext());
        title.setText(video.title);
        title.setMaxLines(2);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(BELOW, cover.getId());
        titleParams.topMargin = ResourceUtils.dpToPx(8f);
        addView(title, titleParams);
    }
}
