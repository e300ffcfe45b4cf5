package lifecycle;

public class ActivityChecker {
}
