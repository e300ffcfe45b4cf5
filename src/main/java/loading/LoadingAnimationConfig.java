package loading;

public class LoadingAnimationConfig {
}
