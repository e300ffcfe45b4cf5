package refreshanim;

public class RefreshAnimatorFactory {
}
