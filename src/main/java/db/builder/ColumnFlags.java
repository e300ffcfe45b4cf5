package db.builder;

/**
 * utils functions for column flags
 * (0x1 auto-increment, 0x10 not null, 0x100 primary key)
 */
public abstract class ColumnFlags {
    /**
     * check whether AUTO_INCREMENT flag is setted
     */
    public static boolean isAutoIncrement(int flags) {
        // Each flag is a separate bit, so one int can carry several: 0x111 means auto-increment,
        // not null and primary key together.
        return (flags & 0x1) == 0x1;
    }

    /**
     * check whether NOT_NULL flag is setted
     */
    public static boolean isNotNull(int flags) {
        return (flags & 0x10) == 0x10;
    }

    /**
     * check whether PRIMARY_KEY flag is setted
     */
    public static boolean isPrimaryKey(int flags) {
        return (flags & 0x100) == 0x100;
    }

    /**
     * return conflict clause for specified flags
     */
    public static String conflictClause(int flags) {
        String result = "";

        // This switch matches the whole value, so a combined value such as 0x11 yields no conflict
        // clause; 0x1000 is used only here and not tested by the other checks.
        switch (flags) {
            case 0x1:
                result = " ON CONFLICT " + "REPLACE ";
                break;
            case 0x10:
                result = " ON CONFLICT " + "FAIL ";
                break;
            case 0x100:
                result = " ON CONFLICT " + "IGNORE ";
                break;
            case 0x1000:
                result = " ON CONFLICT " + "ABORT ";
                break;
            // Unknown or zero flags give an empty string, so callers can append the result
            // unconditionally.
            default:
                break;
        }

        return result;
    }
}
