/*
 * An unlock-gated event that opens the app for the stored package name when UnlockManager runs it;
 * postOpenAppEvent builds it with type 6 after the app-open toast is tapped.
 */
package magazine.ugc;

import android.content.Context;

import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.PackageUtils;

class OpenAppEvent extends BaseLimitUnlockEvent {

    final UgcVideoHandlerWrapper wrapper;
    final String packageName;
    OpenAppEvent(UgcVideoHandlerWrapper wrapper,
            int type, Context context, String packageName) {
        super(type, context);
        this.wrapper = wrapper;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        PackageUtils.openApp(context, packageName);
    }

}
