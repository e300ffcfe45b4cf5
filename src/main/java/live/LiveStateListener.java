package live;

public class LiveStateListener {
}
