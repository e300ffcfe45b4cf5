/*
 * Broadcasts magazine events to remote IMagazineCallback clients held in a RemoteCallbackList, and
 * runs every broadcast on its own HandlerThread named "MRNotifier". Each notify method checks its
 * input and that the thread is alive, then posts a Runnable that runs beginBroadcast,
 * getBroadcastItem and finishBroadcast and logs each client's failure, so one broken client does
 * not stop the rest. registerCallback and unregisterCallback change the list from the caller's
 * thread. stop quits the looper after queued work, and once the thread has ended the notify
 * methods return early. A state-change broadcast that fails for every registered client passes its
 * Bundle to handleOperation, which reports certain operation codes to FFPMReporter.
 */
package magazine.notify;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import app.report2.FFPMReporter;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.IMagazineCallback;

import notifier.BaseNotifier;

public class MagazineNotifier extends BaseNotifier
{
    /**
     * RemoteCallbackList drops clients whose process dies, and only one broadcast may be open at a
     * time; posting every broadcast to the single handler thread keeps them from overlapping.
     */
    private RemoteCallbackList callbacks = new RemoteCallbackList();
    private final Handler handler;
    private final HandlerThread thread = new HandlerThread("MRNotifier");

    /**
     * The thread must be started before the Handler is built, because getLooper returns null for a
     * thread that has not started.
     */
    public MagazineNotifier()
    {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Maps the Bundle's "operation" int to a fixed pair of reason strings for FFPMReporter. Only
     * 5111, 6301 and 6302 are reported; any other value, including 0 when the key is absent, does
     * nothing. It runs on the handler thread, called from notifyStateChanged.
     */
    private void handleOperation(final Bundle data)
    {
        switch (data.getInt("operation"))
        {
            default:
                return;
            case 6301:
                FFPMReporter.getInstance()
                        .reportWithReason("10051_1", "10051_1_3");
                return;
            case 5111:
                FFPMReporter.getInstance()
                        .reportWithReason("10051_1", "10051_1_1");
                return;
            case 6302:
                FFPMReporter.getInstance()
                        .reportWithReason("10051_1", "10051_1_2");
                break;
        }
    }

    /**
     * The thread check comes first, so a dead thread is logged even when data is null, while null
     * data alone returns silently. The Bundle is captured by reference and read later on the
     * handler thread, so a change the caller makes afterwards may be seen by clients.
     */
    public void notifyAdDataChanged(final Bundle data)
    {
        if (!thread.isAlive())
        {
            LogUtils2.warn("MRNotifier", "onAdDataChanged: return while mThread is not alive");
            return;
        }
        if (data == null)
        {
            return;
        } else
        {
            handler.post(new Runnable() {

                public void run()
                {
                    int i = callbacks.beginBroadcast();
                    for (int j = 0; j < i; j++)
                    {
                        try
                        {
                            ((IMagazineCallback)callbacks.getBroadcastItem(j)).onAdDataChanged(data);
                        }
                        catch (Exception exception)
                        {
                            LogUtils2.warn("MRNotifier", (new StringBuilder()).append("callback fail:  ").append(exception).toString());
                        }
                    }

                    callbacks.finishBroadcast();
                }

            });
            return;
        }
    }

    public void notifyAdVideoLoaded(final String adId, final String path)
    {
        if (!thread.isAlive())
        {
            LogUtils2.warn("MRNotifier", "onAdDataChanged: return while mThread is not alive");
            return;
        }
        // A null or empty adId skips the broadcast without logging; path is not checked and is
        // passed on as given.
        if (!TextUtils.isEmpty(adId))
        {
            handler.post(new Runnable() {

                public void run()
                {
                    int i = callbacks.beginBroadcast();
                    for (int j = 0; j < i; j++)
                    {
                        try
                        {
                            ((IMagazineCallback)callbacks.getBroadcastItem(j)).onAdVideoLoaded(adId, path);
                        }
                        catch (Exception exception)
                        {
                            LogUtils2.warn("MRNotifier", (new StringBuilder()).append("callback fail:  ").append(exception).toString());
                        }
                    }

                    callbacks.finishBroadcast();
                }

            });
            return;
        }
    }

    public void notifyListChanged(final boolean hasMoreFf, final int operation)
    {
        if (!thread.isAlive())
        {
            LogUtils2.warn("MRNotifier", "onListChanged: return while mThread is not alive");
            return;
        } else
        {
            handler.post(new Runnable() {

                public void run()
                {
                    int i = callbacks.beginBroadcast();
                    for (int j = 0; j < i; j++)
                    {
                        try
                        {
                            ((IMagazineCallback)callbacks.getBroadcastItem(j)).onListChanged(hasMoreFf, operation);
                        }
                        catch (RemoteException remoteexception)
                        {
                            LogUtils2.warn("MRNotifier", (new StringBuilder()).append("callback fail:  ").append(remoteexception).toString());
                            // Only for operation 2, 27 or 28 is a failed delivery also reported
                            // with its stack trace, once for each failing client.
                            if (operation == 2 || operation == 27 || operation == 28)
                            {
                                FFPMReporter.getInstance()
                                        .reportFfpm("10051_11", "10051_11_1", LogUtils2.getStackTrace(remoteexception));
                            }
                        }
                    }

                    callbacks.finishBroadcast();
                }

            });
            return;
        }
    }

    /**
     * Unlike the ad methods, data is checked before the thread, so a null Bundle returns silently
     * even when the thread is dead.
     */
    public void notifyStateChanged(final Bundle data)
    {
        if (data == null)
        {
            return;
        }
        if (!thread.isAlive())
        {
            LogUtils2.warn("MRNotifier", "onStateChanged: return while mThread is not alive");
            return;
        } else
        {
            handler.post(new Runnable() {

                public void run()
                {
                    int i = callbacks.beginBroadcast();
                    // j ends as 0 only when at least one client is registered and every update
                    // threw: it starts at 1 when there are no clients, and any successful update
                    // sets it to 1. For example, two clients that both throw leave j at 0 and
                    // trigger handleOperation, while one success among them skips it.
                    int j;
                    if (i <= 0)
                    {
                        j = 1;
                    } else
                    {
                        j = 0;
                    }
                    for (int k = 0; k < i; k++)
                    {
                        try
                        {
                            IMagazineCallback imagazinecallback = (IMagazineCallback)callbacks.getBroadcastItem(k);
                            imagazinecallback.update(data);
                            j = 1;
                        }
                        catch (Exception exception)
                        {
                            LogUtils2.warn("MRNotifier", (new StringBuilder()).append("callback fail:  ").append(String.valueOf(data)).append(exception).toString());
                        }
                    }

                    callbacks.finishBroadcast();
                    // Report the operation only when callbacks exist but none accepted the update
                    if (j == 0)
                    {
                        handleOperation(data);
                    }
                }

            });
            return;
        }
    }

    /**
     * Makes the same update call as notifyStateChanged, but catches only RemoteException and never
     * passes failures to handleOperation.
     */
    public void notifyStatesUpdate(final Bundle data)
    {
        if (data == null)
        {
            return;
        }
        if (!thread.isAlive())
        {
            LogUtils2.warn("MRNotifier", "onStatesUpdate: return while mThread is not alive");
            return;
        } else
        {
            handler.post(new Runnable() {

                public void run()
                {
                    int i = callbacks.beginBroadcast();
                    int j = 0;
                    while (j < i) 
                    {
                        try
                        {
                            IMagazineCallback imagazinecallback = (IMagazineCallback)callbacks.getBroadcastItem(j);
                            imagazinecallback.update(data);
                        }
                        catch (RemoteException remoteexception)
                        {
                            LogUtils2.warn("MRNotifier", (new StringBuilder()).append("callback fail:  ").append(remoteexception).toString());
                        }
                        j++;
                    }
                    callbacks.finishBroadcast();
                }

            });
            return;
        }
    }

    /**
     * A null callback is ignored; the boolean from register is only logged and not returned to the
     * caller.
     */
    public void registerCallback(IMagazineCallback imagazinecallback)
    {
        if (imagazinecallback != null)
        {
            LogUtils2.debug("MRNotifier", (new StringBuilder()).append("registerCallback, status : ").append(callbacks.register(imagazinecallback)).toString());
            LogUtils2.debug("MRNotifier", (new StringBuilder()).append("registerCallback, RegisteredCallbackCount : ").append(callbacks.getRegisteredCallbackCount()).toString());
        }
    }

    /**
     * quitSafely lets broadcasts already queued run before the thread ends. The thread is final
     * and never restarted, so notify calls made after it has died are dropped.
     */
    public void stop()
    {
        if (thread != null)
        {
            thread.quitSafely();
        }
    }

    public void unregisterCallback(IMagazineCallback imagazinecallback)
    {
        if (imagazinecallback != null)
        {
            LogUtils2.debug("MRNotifier", (new StringBuilder()).append("unregisterCallback, status : ").append(callbacks.unregister(imagazinecallback)).toString());
            LogUtils2.debug("MRNotifier", (new StringBuilder()).append("unregisterCallback, RegisteredCallbackCount : ").append(callbacks.getRegisteredCallbackCount()).toString());
        }
    }

}
