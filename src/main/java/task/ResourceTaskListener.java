package task;

import feed.bidding.nativead.NativeAd;

/**
 * Told of each resource of a bidding ad that a ResourceTask has stored, then once all are done.
 */
public interface ResourceTaskListener {
    void onProgress(NativeAd ad, int resourceType, long resourceSize);

    void onComplete(NativeAd ad);
}
