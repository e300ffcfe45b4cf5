package router;

public class PageRouter {
}
