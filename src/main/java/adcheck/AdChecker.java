package adcheck;

public class AdChecker {
}
