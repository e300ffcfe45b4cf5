package livereport;

public class LiveReportHelper {
}
