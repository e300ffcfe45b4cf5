package com.vivo.popcorn.mp4;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Discards the first budgetForWriting bytes given to write and passes everything after them on to
 * the wrapped channel.
 */
public class LimitedWriteChannel implements WritableByteChannel {

    public WritableByteChannel channel;
    public AtomicInteger remainingBudget;

    public LimitedWriteChannel(WritableByteChannel channel, int budgetForWriting) {
        this.channel = channel;
        this.remainingBudget = new AtomicInteger(budgetForWriting);
    }

    @Override
    public void close() throws IOException {
        this.channel.close();
    }

    @Override
    public boolean isOpen() {
        return this.channel.isOpen();
    }

    @Override
    public int write(ByteBuffer src) throws IOException {
        int amountWeCanWrite = src.remaining();
        // Discarded bytes count as written, so callers see progress even though nothing reaches
        // the channel.
        if (amountWeCanWrite <= this.remainingBudget.get()) {
            // The whole buffer fits in the remaining budget: consume it without writing.
            // Decrement `remainingBudget` accordingly.
            this.remainingBudget.addAndGet(-amountWeCanWrite);
            //noinspection RedundantCast
            ((Buffer) src).position(src.position() + amountWeCanWrite);
            return amountWeCanWrite;
        } else {
            // `amountWeCanWrite` exceeds `this.remainingBudget.get()`
            // Consume the rest of the budget, then write what is left of the buffer.
            //noinspection RedundantCast
            ((Buffer) src).position(src.position() + this.remainingBudget.get());
            this.remainingBudget.set(0);
            return this.channel.write(src);
        }
    }

}
