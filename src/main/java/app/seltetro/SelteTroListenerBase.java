/*
 * Makes the trigger-request callback a no-op, so subclasses may skip overriding it.
 */
package app.seltetro;

import com.vivo.magazine.service_module.ad.interfac.ISelteTroListener;

public abstract class SelteTroListenerBase implements ISelteTroListener {
    @Override
    public void onTriggerRequest(String trigger) {}
}
