package service.router;

import android.os.RemoteException;

import com.vivo.magazine.IMagazineService;

/**
 * A command that ServiceRouter runs against the magazine service.
 */
public interface RemoteServiceCallback {

    void execute(IMagazineService service) throws RemoteException;
}
