package slide;

public class SimulateScrollCancelEvent {
}
