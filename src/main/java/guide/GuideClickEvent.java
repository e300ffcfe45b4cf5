package guide;

public class GuideClickEvent {
}
