/*
 * Holds shared static exposure-reporting settings: a default options builder, enabled options with
 * a limit of 100, and a root option that reports on delay and at exposure end.
 */
package privevo;

import com.vivo.expose.model.ExposeOptionsBuilder;
import com.vivo.expose.model.ExposeOptions;
import com.vivo.expose.root.ExposeOption;

public abstract class ExposeConfigs {

    public static final ExposeOptionsBuilder defaultExposeModel = new ExposeOptionsBuilder();
    public static final ExposeOptions limitedExposeModel = new ExposeOptionsBuilder().setLimit(100).enable();
    public static final ExposeOption rootConfig = new ExposeOption.Builder()
            .setReportAtDelayed(true)
            .setReportAtExposeEnd(true)
            .build();
}
