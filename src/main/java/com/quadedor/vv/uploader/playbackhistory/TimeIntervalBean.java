package com.quadedor.vv.uploader.playbackhistory;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.uploader.R;

/**
 * A time group of the playback history ("Today", "Yesterday" or a month and day); its type is the
 * text the list's floating tag shows. Two tags with the same type are the same group.
 */
public class TimeIntervalBean {
    /**
     * Labels are resolved once, when the class loads.
     */
    public interface IntervalType {
        String TODAY = ResourceUtils.getString(R.string.playback_history_today);
        String YESTERDAY = ResourceUtils.getString(R.string.playback_history_yesterday);
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimeIntervalBean)) {
            return false;
        }
        String other = ((TimeIntervalBean) o).type;
        return type == null ? other == null : type.equals(other);
    }

    @Override
    public int hashCode() {
        return type == null ? 0 : type.hashCode();
    }
}
