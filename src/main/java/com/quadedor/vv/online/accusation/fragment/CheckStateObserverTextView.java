/*
 * A TextView whose selected state follows the boolean flags of a set of other views. Views are
 * added with registerObserver, changed with updateObserver and dropped with removeObserver. Each
 * of these calls writes the map and then calls checkState, which recomputes the selection from
 * every stored flag.
 */
package com.quadedor.vv.online.accusation.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description: 可选中观察者状态的TextView
 */
public class CheckStateObserverTextView extends AppCompatTextView {

    /**
     * Keyed by view, so registering the same view twice keeps only its latest flag.
     */
    private final Map<View, Boolean> mObservers = new HashMap<View, Boolean>();

    public CheckStateObserverTextView(Context context) {
        this(context, null);
    }

    public CheckStateObserverTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckStateObserverTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void registerObserver(View view) {
        mObservers.put(view, false);
        checkState();
    }

    public void registerObserver(View view, boolean state) {
        mObservers.put(view, state);
        checkState();
    }

    /**
     * 检查mObservers所有注册项的选中状态，全部为true时，本TextView选中。
     */
    public void checkState() {
        // With no observers the selected state is left as it was, so removing the last view does
        // not clear an existing selection.
        if (mObservers.values().isEmpty()) {
            return;
        }
        boolean allChecked = true;
        Iterator<Boolean> it = mObservers.values().iterator();
        while (it.hasNext()) {
            // Stops at the first false flag, since one unchecked view is enough to deselect.
            if (!it.next()) {
                allChecked = false;
                break;
            }
        }
        setSelected(allChecked);
    }

    /**
     * 移除一个注册项
     *
     * @param view 注册项
     */
    public void removeObserver(View view) {
        mObservers.remove(view);
        checkState();
    }

    /**
     * 更新选中状态
     *
     * @param view  注册项
     * @param state 状态
     */
    public void updateObserver(View view, boolean state) {
        // A view that was never registered is ignored rather than added, but the selection is
        // still recomputed.
        if (mObservers.containsKey(view)) {
            mObservers.put(view, state);
        }
        checkState();
    }
}
