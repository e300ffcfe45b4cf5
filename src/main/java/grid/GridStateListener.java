package grid;

import android.content.res.Configuration;

import com.torviria.widget.responsive.ResponsiveState;

/**
 * A view or container that takes a grid rule and lays itself out at the active breakpoint.
 */
public interface GridStateListener {

    void bindGridRule(GridRule gridRule);

    GridRule getGridRule();

    boolean filterBreakPoint(int breakPoint, Configuration configuration, ResponsiveState responsiveState, Object obj);
}
