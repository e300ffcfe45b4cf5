/*
 * Static helpers for integer unlock types. normalizeType maps raw codes onto another numbering: it
 * passes some through, shifts some by 100000, renumbers others and turns unknown codes into 0. The
 * predicates classify codes, treating values of 10000 and above as an extended range whose base is
 * the value minus 10000.
 */
package screen.unlock;

public abstract class UnlockTypes {
    /**
     * Examples: 3→4, 4→1, 5→3, 11→6 and 22→19. 2, 24–26, 28, 33, 61–63, 91–95 and 101 stay
     * unchanged; any other code, including negatives, becomes 0. Inputs already at 10000 or above
     * are returned as given.
     */
    public static int normalizeType(int type) {
        if (isExtendedType(type)) {
            return type;
        }
        if (type == 28 || type == 33 || type == 101) {
            return type;
        }
        switch (type) {
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                // The shifted result is at least 10000, so isExtendedType classifies it as
                // extended; for example, 7 becomes 100007.
                type += 100000;
                break;
            case 2:
            case 24:
            case 25:
            case 26:
                break;
            case 3:
                type = 4;
                break;
            case 4:
                type = 1;
                break;
            case 5:
                type = 3;
                break;
            case 11:
                type = 6;
                break;
            case 12:
                type = 7;
                break;
            case 13:
                type = 8;
                break;
            case 14:
                type = 9;
                break;
            case 15:
                type = 10;
                break;
            case 16:
                type = 11;
                break;
            case 17:
                type = 12;
                break;
            case 18:
                type = 13;
                break;
            case 19:
                type = 14;
                break;
            case 20:
                type = 15;
                break;
            case 21:
                type = 16;
                break;
            case 22:
                type = 19;
                break;
            case 23:
                type = 20;
                break;
            default:
                switch (type) {
                    case 61:
                    case 62:
                    case 63:
                        break;
                    default:
                        switch (type) {
                            case 91:
                            case 92:
                            case 93:
                            case 94:
                            case 95:
                                break;
                            default:
                                type = 0;
                                break;
                        }
                }
        }
        return type;
    }

    /**
     * In the extended range, only base 5 (type 10005) counts as a password; below it, only 2, 3
     * and 8 do.
     */
    public static boolean isPasswordType(int type) {
        boolean result = false;
        if (isExtendedType(type)) {
            if (getBaseType(type) == 5) {
                result = true;
            }
            return result;
        }
        if (type == 2 || type == 3 || type == 8) {
            result = true;
        }
        return result;
    }

    public static boolean isExtendedType(int type) {
        return type >= 10000;
    }

    public static boolean isCustomType(int type) {
        return type == 1000;
    }

    public static boolean isBiometricType(int type) {
        return type == 4 || type == 5;
    }

    public static boolean isSpecialType(int type) {
        return type == 92;
    }

    public static boolean isLimitedType(int type) {
        // Also true for 4 and 5 through isBiometricType, and for 92 through isSpecialType.
        return type == 19 || type == 6 || type == 61 || type == 7 || type == 9 || type == 91 || type == 93 || type == 94 || type == 95 || type == 10 || type == 101 || isBiometricType(type) || isSpecialType(type);
    }

    private static int getBaseType(int type) {
        return type - 10000;
    }

    public static int toExtendedType(int type) {
        // Inverse of getBaseType: 5 becomes 10005, which isPasswordType accepts.
        return type + 10000;
    }
}
