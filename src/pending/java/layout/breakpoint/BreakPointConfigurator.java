package layout.breakpoint;

import com.torviria.widget.responsive.c_2;

/**
 * Fills a BreakPoint with defaults for levels 1, 2, 4, 8 and 16; any other level keeps all fields
 * at zero or null.
 */
public abstract class BreakPointConfigurator {
    public static void applyDefaults(BreakPoint breakPoint) {
        switch (breakPoint.getLevel()) {
            case 1:
                breakPoint.setValue(200).setColumn(2).setColumnSpan(8).setMargin(8).setGutter(8);
                return;
            case 2:
                breakPoint.setValue(480).setColumn(4).setColumnSpan(c_2.c_3.b).setMargin(c_2.c_3.a).setGutter(8);
                return;
            case 4:
                breakPoint.setValue(920).setColumn(8).setColumnSpan(c_2.b_2.b).setMargin(c_2.b_2.a).setGutter(8);
                return;
            case 8:
            // Levels 8 and 16 share the same defaults.
            case 16:
                breakPoint.setValue(2000).setColumn(12).setColumnSpan(c_2.a_2.b).setMargin(c_2.a_2.a).setGutter(8);
                return;
            default:
                return;
        }
    }
}
