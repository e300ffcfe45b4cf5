package slide;

public class SlideReporter {
}
