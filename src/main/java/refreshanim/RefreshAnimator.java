package refreshanim;

public class RefreshAnimator {
}
