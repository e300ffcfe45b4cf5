package evaluation;

public class EvaluationMode {
}
