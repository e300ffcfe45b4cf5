package pager;

public class FragmentPageController {
}
