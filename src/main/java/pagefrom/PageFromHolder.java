package pagefrom;

public class PageFromHolder {
}
