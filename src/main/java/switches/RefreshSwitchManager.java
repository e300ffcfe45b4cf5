package switches;

public class RefreshSwitchManager {
}
