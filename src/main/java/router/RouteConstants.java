package router;

public class RouteConstants {
}
