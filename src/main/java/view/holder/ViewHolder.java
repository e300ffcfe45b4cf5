package view.holder;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a row's views, its type (-1 when unset) and a raw map for extra data.
 */
public class ViewHolder {
    public int viewType = -1;
    public View itemView;
    public View contentView;
    public Map extras = new HashMap();
}
