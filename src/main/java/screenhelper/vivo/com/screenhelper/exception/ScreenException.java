/*
 * Checked exception whose message is the given text after a fixed prefix; for example "init"
 * becomes "ScreenException: init".
 */
package screenhelper.vivo.com.screenhelper.exception;

public class ScreenException extends Exception {
    private static final String ERR_MSG_PRE="ScreenException: ";

    public ScreenException(String errMsg){
        super(ERR_MSG_PRE + errMsg);
    }
}
