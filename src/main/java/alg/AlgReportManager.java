package alg;

public final class AlgReportManager {
    private static final AlgReportManager INSTANCE = new AlgReportManager();

    private AlgReportManager() {
    }

    public static AlgReportManager getInstance() {
        return INSTANCE;
    }
}
