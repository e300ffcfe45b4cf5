package trace;

public class ExposeTraceBean {
}
