package com.quadedor.vv.small.detail.bind;

import android.content.Context;
import android.util.AttributeSet;

import com.quadedor.vv.ad.view.DownloadProgressButton;

/**
 * The bound game's download button: the progress button with the helper's four states (1 not
 * downloaded, 2 downloading, 3 waiting, 4 finished, as BindGameDownloadManager.toDownloadStatus
 * gives them) and the progress it last showed, so late ticks never move it back.
 */
public class BindGameDownloadProgressButton extends DownloadProgressButton {

    float currentProgress;
    float minProgress;
    float targetProgress;
    private int state = 1;

    public BindGameDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if (state == 2) {
            changeProgress(currentProgress);
        } else if (state == 3) {
            pause();
        } else if (state == 4) {
            finish();
        } else {
            currentProgress = 0;
            reset();
        }
    }

    /** The label size in sp, as the helper picks it from the font scale. */
    public void setTextSize(float sp) {
        setTextSize((int) (sp * getResources().getDisplayMetrics().scaledDensity));
    }

    @Override
    public void setProgress(float progress) {
        if (state != 1 && progress < currentProgress) {
            return;
        }
        currentProgress = progress;
        super.setProgress(progress);
    }
}
