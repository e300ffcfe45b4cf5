package pageevents;

/**
 * Posted while a push-opened page slides in, with how far it is (0 to 1).
 */
public class PushPrePlayEvent {
    public final float slideOffset;

    public PushPrePlayEvent(float slideOffset) {
        this.slideOffset = slideOffset;
    }
}
