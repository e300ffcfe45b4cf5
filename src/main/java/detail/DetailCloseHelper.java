package detail;

public class DetailCloseHelper {
}
