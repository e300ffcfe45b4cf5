/*
 * Sends buried params to the remote service through a ServiceRouter while connected. Otherwise it
 * holds up to 50 of them until the connection listener reports onConnected, which flushes the
 * backlog.
 */
package app.buried;

import android.os.Bundle;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.business.buried.BuriedReportParam;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import service.router.BundleBuilder;
import service.router.ServiceRouter;

public class BuriedReportQueue {


    private static final BuriedReportQueue INSTANCE = new BuriedReportQueue();
    private boolean connected = false;
    /**
     * CopyOnWriteArrayList lets flushPending remove entries while iterating, because its iterator
     * walks a snapshot.
     */
    private List pendingParams = new CopyOnWriteArrayList();

    private ServiceRouter.ConnectionListener listener = new ServiceRouter.ConnectionListener() {
        @Override
        public void onConnected() {
            connected = true;
            flushPending();
        }

        @Override
        public void onConnectFailed() {
            // Reports made after this are queued again instead of sent.
            connected = false;
        }
    };

    private ServiceRouter connection;

    private BuriedReportQueue() {
        this.connection =
                new ServiceRouter(AppContextHolder.getApplication(), this.listener, false);
    }

    public static BuriedReportQueue getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true only when the param was handed to the router; queued and dropped params both
     * return false. Example: while disconnected with 50 pending, a 51st report is dropped and
     * returns false.
     */
    private boolean sendOrQueue(BuriedReportParam param, boolean queue) {
        if (this.connected) {
            Bundle bundle =
                    new BundleBuilder(6000).put("KEY_BURIED_PARCELABLE_DATA", param).build();
            this.connection.reportBuriedData(bundle);
            return true;
        } else if (queue && this.pendingParams.size() < 50) {
            this.pendingParams.add(param);
            return false;
        }

        return false;
    }

    /**
     * Pending params are sent without requeueing and removed one by one; any added during the loop
     * but not iterated stay pending.
     */
    private void flushPending() {
        Iterator it = this.pendingParams.iterator();

        while (it.hasNext()) {
            BuriedReportParam p = (BuriedReportParam) it.next();
            // With queue false, a param whose send finds the connection gone is not re-added, and
            // the next line still removes it.
            sendOrQueue(p, false);
            this.pendingParams.remove(p);
        }
    }

    public boolean report(BuriedReportParam param) {
        return sendOrQueue(param, true);
    }
}
