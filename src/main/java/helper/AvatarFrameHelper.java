package helper;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.account.AvatarFrame;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.ugcuploader.bean.AvatarFrameGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups of the avatar pendant pages: the frame of a given id among the groups (its group and
 * frame index kept until reset), the groups' frames as one list, and a frame's remaining time.
 */
public final class AvatarFrameHelper {
    private static int groupIndex = -1;
    private static int frameIndex = -1;

    private AvatarFrameHelper() {
    }

    /** The frame of the given id, or null; its position is kept for getGroupIndex and getFrameIndex. */
    public static AvatarFrame findFrame(String avatarFrameId, List<AvatarFrameGroup> groups) {
        if (TextUtils.isEmpty(avatarFrameId) || groups == null) {
            return null;
        }
        for (int i = 0; i < groups.size(); i++) {
            AvatarFrameGroup group = groups.get(i);
            if (group == null || group.avatarFrameList == null) {
                continue;
            }
            for (int j = 0; j < group.avatarFrameList.size(); j++) {
                AvatarFrame frame = group.avatarFrameList.get(j);
                if (frame != null && avatarFrameId.equals(frame.avatarFrameId)) {
                    groupIndex = i;
                    frameIndex = j;
                    return frame;
                }
            }
        }
        return null;
    }

    public static int getGroupIndex() {
        return groupIndex;
    }

    public static int getFrameIndex() {
        return frameIndex;
    }

    public static void reset() {
        groupIndex = -1;
        frameIndex = -1;
    }

    /** The frames of all groups, group by group. */
    public static List<AvatarFrame> flattenGroups(List<AvatarFrameGroup> groups) {
        List<AvatarFrame> frames = new ArrayList<>();
        for (AvatarFrameGroup group : groups) {
            if (group != null && group.avatarFrameList != null) {
                frames.addAll(group.avatarFrameList);
            }
        }
        return frames;
    }

    /** The time left of a frame given in minutes: whole days, else whole hours, else minutes. */
    public static String formatRemainingTime(int minutes) {
        if (minutes >= 24 * 60) {
            return ResourceUtils.getFormattedString(R.string.avatar_frame_days_left, minutes / (24 * 60));
        }
        if (minutes >= 60) {
            return ResourceUtils.getFormattedString(R.string.avatar_frame_hours_left, minutes / 60);
        }
        return ResourceUtils.getFormattedString(R.string.avatar_frame_minutes_left, minutes);
    }
}
