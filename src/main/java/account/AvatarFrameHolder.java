package account;

public class AvatarFrameHolder {
}
