/*
 * A progress overlay that pairs a bar with a volume icon, which switches to a mute image at zero.
 * The constructor calls initView, which inflates the layout from getContentViewId. This is how
 * FullScreenPlayerProgressView substitutes its own layout, and any such layout must contain both
 * ids.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;

public class PlayerProgressView extends FrameLayout {
    protected ProgressBar progressBar;
    protected ImageView volumeIcon;

    public PlayerProgressView(Context context) {
        this(context, null);
    }

    public PlayerProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The constructor already calls this once. Each further call inflates another copy of the
     * layout into this view.
     */
    public void initView() {
        final View view = inflate(getContext(), getContentViewId(), this);
        progressBar = ((ProgressBar) view.findViewById(R.id.volume_progressbar_view));
        volumeIcon = findViewById(R.id.volume_icon);
        NightModeUtils.setViewNightMode(this, 0);
    }

    @LayoutRes
    protected int getContentViewId() {
        return R.layout.vv_player_progress_view;
    }

    /**
     * Only a value of exactly 0 shows the mute icon; any other value, including a negative one,
     * shows the normal icon.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        if (progress == 0) {
            volumeIcon.setImageResource(R.drawable.player_volume_mute);
        } else {
            volumeIcon.setImageResource(R.drawable.player_volume);
        }
    }
}
