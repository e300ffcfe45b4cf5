package record;

public class VideoViewRecorder {
}
