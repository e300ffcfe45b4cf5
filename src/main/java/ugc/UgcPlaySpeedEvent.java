package ugc;

public class UgcPlaySpeedEvent {
}
