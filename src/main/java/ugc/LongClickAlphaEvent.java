package ugc;

public class LongClickAlphaEvent {
}
