/*
 * Reports the result of an unlock started from the authentication-settings dialog. On success it
 * first stores authorize type 10003 through the wrapper. Both success and failure then show a long
 * toast and hide the caller's unlock view. handleAuthenticationChoice creates it and passes it to
 * postUnlockEvent.
 */
package magazine.ugc;

import android.os.Bundle;

import com.quadedor.vv.baselibrary.unlock.IUnlockListener;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.R;
import com.vivo.base_library.utils.ToastUtil2;

class AuthUnlockResult implements IUnlockResult {

    final IUnlockListener listener;
    final UgcVideoHandlerWrapper wrapper;

    AuthUnlockResult(UgcVideoHandlerWrapper wrapper,
            IUnlockListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onUnlockFailed() {
        ToastUtil2.showLongToastRes(
                AppContextHolder.getApplication(),
                R.string.vivo_magazine_authentication_unlock_cancel_tip
        );
        // The listener is optional, so each callback checks it before reporting visibility false.
        if (listener != null) {
            listener.onVisibleChanged(false);
        }
    }

    @Override
    public void onUnlockSuccess(Bundle tExtras) {
        // 设置用户确认授权类型
        wrapper.setAuthorizeType(10003);
        ToastUtil2.showLongToastRes(
                AppContextHolder.getApplication(),
                R.string.vivo_magazine_authentication_unlock_tip
        );
        if (listener != null) {
            listener.onVisibleChanged(false);
        }
    }
}
