package uievent;

/**
 * Posted when the channel selects its follow or recommend page.
 */
public class PageSelectedEvent {
    public boolean fromFollow;

    public PageSelectedEvent() {
    }

    public PageSelectedEvent(boolean fromFollow) {
        this.fromFollow = fromFollow;
    }
}
