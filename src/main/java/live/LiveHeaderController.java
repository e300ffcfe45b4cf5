package live;

public class LiveHeaderController {
}
