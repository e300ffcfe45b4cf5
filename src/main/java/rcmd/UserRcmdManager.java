package rcmd;

public class UserRcmdManager {
}
