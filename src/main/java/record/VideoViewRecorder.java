package record;

public final class VideoViewRecorder {
    private static final VideoViewRecorder INSTANCE = new VideoViewRecorder();

    private VideoViewRecorder() {
    }

    public static VideoViewRecorder getInstance() {
        return INSTANCE;
    }
}
