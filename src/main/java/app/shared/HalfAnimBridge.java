/*
 * Wraps the binder stored in a Bundle under "half_img_anim_callback" as an IHalfAnimCallback and
 * exposes two calls on it. If the constructor can't obtain it, it logs and leaves callback null,
 * and from then on both methods do nothing. Remote failures are logged and swallowed, so callers
 * never see a RemoteException.
 */
package app.shared;

import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.IHalfAnimCallback;

/**
 * HalfAnimBridge 将半图动效控制转发给远端 IHalfAnimCallback
 *
 */
public class HalfAnimBridge
{
    public static interface HalfAnimListener
    {

        public abstract void prepareAutoScrollBack();

        public abstract void updateLinkageViewState(float f, float f1);
    }


    private IHalfAnimCallback callback;

    public HalfAnimBridge(Bundle bundle)
    {
        try
        {
            // Any exception here, including one from a null bundle, is caught below and leaves
            // callback null.
            callback = com.vivo.magazine.IHalfAnimCallback.HalfAnimCallbackStub.asInterface(bundle.getBinder("half_img_anim_callback"));
            return;
        }
        catch (Exception exception)
        {
            LogUtils2.warn("HalfAnimBridge", (new StringBuilder()).append("HalfAnimBridge ").append(exception).toString());
        }
    }

    public void prepareScrollBack()
    {
        if (callback != null)
        {
            try
            {
                callback.prepareAutoScrollBack();
                return;
            }
            catch (RemoteException remoteexception)
            {
                LogUtils2.warn("HalfAnimBridge", (new StringBuilder()).append("onPrepareScrollBack ").append(remoteexception).toString());
                return;
            }
        } else
        {
            return;
        }
    }

    public void updateLinkageView(float f)
    {
        if (callback != null)
        {
            try
            {
                // The single value f is sent as the middle of three arguments, with 0 and 1 fixed
                // around it.
                callback.updateLinkageViewState(0.0F, f, 1.0F);
                return;
            }
            catch (RemoteException remoteexception)
            {
                LogUtils2.warn("HalfAnimBridge", (new StringBuilder()).append("triggerLinkageViewUpdate ").append(remoteexception).toString());
                return;
            }
        } else
        {
            return;
        }
    }
}
