package playerevents;

public class ScrollCancelEvent {
}
