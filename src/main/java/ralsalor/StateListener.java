/*
 * Single-method callback that receives a StateEvent through onStateChanged.
 */
package ralsalor;

import com.vivo.preview_module.favorite.StateEvent;

public interface StateListener {
    void onStateChanged(StateEvent stateEvent);
}
