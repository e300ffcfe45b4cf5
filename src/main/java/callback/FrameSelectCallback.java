package callback;

/**
 * Told when an avatar frame of a list is picked: the group it stands in (in a list without groups,
 * the frame's item type), its position, and whether it is only previewed.
 */
public interface FrameSelectCallback {
    void selectFrame(int groupIndex, int frameIndex, boolean previewOnly);
}
