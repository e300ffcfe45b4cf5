package preloadreport;

public class PreloadStateReporter {
}
