package playerevents;

public class ExitFullScreenEvent {
}
