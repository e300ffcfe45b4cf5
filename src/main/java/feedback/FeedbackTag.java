package feedback;

/**
 * One negative-feedback tag the user can tick: its name and whether it is ticked.
 */
public class FeedbackTag {
    public String name;
    public boolean selected;
}
