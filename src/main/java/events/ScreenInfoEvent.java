package events;

public class ScreenInfoEvent {
}
