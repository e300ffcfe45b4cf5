package slide;

public class SimulateScrollEvent {
}
