package alg;

public class AlgReportManager {
}
