package tips;

public class ImageSelector {
}
