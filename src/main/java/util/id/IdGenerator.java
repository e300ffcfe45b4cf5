/*
 * Produces identifiers and numbers: a random UUID string, with a time-plus-sequence string as
 * fallback, and a sequence value that mixes random parts with a shared counter.
 */
package util.id;

import android.text.TextUtils;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class IdGenerator {
    /**
     * Shared counter starting at 1000; getAndIncrement makes each caller take a distinct counter
     * value even across threads.
     */
    private static final AtomicInteger sequence = new AtomicInteger(1000);

    public static String generateId() {
        String id = UUID.randomUUID().toString();
        if (TextUtils.isEmpty(id)) {
            long currentTimeMillis = System.currentTimeMillis();
            // Fallback form is "id-", the current milliseconds, "-", then a nextSequence value.
            return "id-" + currentTimeMillis + "-" + nextSequence();
        }
        return id;
    }

    public static int nextSequence() {
        // Four draws of 0 to 999 add up to between 0 and 3996, plus the counter; the first call
        // therefore returns between 1000 and 4996, for example 1000 + 1500 = 2500.
        return new Random().nextInt(1000) + new Random().nextInt(1000)
                + new Random().nextInt(1000) + new Random().nextInt(1000)
                + sequence.getAndIncrement();
    }
}
