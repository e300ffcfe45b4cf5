package slide;

public class PlayNextVideoEvent {
}
