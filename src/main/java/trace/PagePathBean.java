package trace;

public class PagePathBean {
}
