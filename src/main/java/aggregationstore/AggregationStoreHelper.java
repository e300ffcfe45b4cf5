package aggregationstore;

import com.quadedor.vv.aggregation.net.AggregationStoreRepository;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationStoreOutput;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.event.PersonInfoChangedEvent;
import com.quadedor.vv.online.widget.AggregationStoreChangedEvent;

import org.greenrobot.eventbus.EventBus;

import event.CollectChangedEvent;
import logging.Logger;
import storeevent.AggregationStoreEvent;
import storeevent.StatusEvent;

/**
 * Takes back the storing of a collection.
 */
public class AggregationStoreHelper {
    private static final String TAG = "AggregationStoreHelper";

    /**
     * Asks the server to unstore the collection (the store request's input with the current,
     * stored, state) and, once it reports success, tells the collect buttons and pages the same
     * events a store posts, with the state false.
     */
    public static void cancel(final String aggregationId) {
        AggregationInput input = new AggregationInput(aggregationId);
        input.mIsStore = true;
        AggregationStoreRepository.getInstance().load(new DataSource2.LoadCallback<AggregationStoreOutput>() {
            @Override
            public void onLoaded(AggregationStoreOutput output) {
                if (output == null || output.isSuccess != 1) {
                    Logger.warn(TAG, "unstore refused " + aggregationId);
                    return;
                }
                EventBus.getDefault().post(new AggregationStoreChangedEvent(aggregationId, false));
                AggregationStoreEvent event = new AggregationStoreEvent();
                event.aggregationId = aggregationId;
                event.isStore = false;
                EventBus.getDefault().post(event);
                EventBus.getDefault().post(new CollectChangedEvent(aggregationId, false));
                EventBus.getDefault().post(new StatusEvent(10002));
                EventBus.getDefault().post(new PersonInfoChangedEvent());
            }

            @Override
            public void onDataNotAvailable(NetException e) {
                Logger.warn(TAG, "unstore failed " + aggregationId);
            }
        }, 1, input);
    }
}
