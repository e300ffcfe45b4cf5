/*
 * Supplies a FrameTicker driven by the default Choreographer. start marks the ticker running,
 * records the current uptime and posts a frame callback. On each frame the callback passes the
 * milliseconds since the previous tick to the listener, stores the new time and posts itself
 * again. It fires once per frame until stop clears the flag and removes it.
 */
package com.vivo.preview_module.view.HoldingLayout;

import android.os.SystemClock;
import android.view.Choreographer;

abstract class FrameTickerFactory {

    public static FrameTicker create() {
        return ChoreographerFrameTicker.createDefault();
    }

    private static class ChoreographerFrameTicker extends FrameTicker {
        private final Choreographer choreographer;

        private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                // Returning without reposting ends the loop when the ticker is stopped or has no
                // listener.
                if (!running || listener == null) {
                    return;
                }

                long currentMillis = SystemClock.uptimeMillis();
                listener.onFrame(currentMillis - lastFrameTimeMillis);
                lastFrameTimeMillis = currentMillis;
                choreographer.postFrameCallback(frameCallback);

            }
        };

        private boolean running;
        private long lastFrameTimeMillis;

        public ChoreographerFrameTicker(Choreographer choreographer) {
            this.choreographer = choreographer;
        }

        public static ChoreographerFrameTicker createDefault() {
            return new ChoreographerFrameTicker(Choreographer.getInstance());
        }

        @Override
        public void start() {
            if (running) {
                return;
            }
            running = true;
            // Seeds the clock so the first delta runs from start to the first frame; a start at
            // 1000 and a frame at 1016 give onFrame(16).
            lastFrameTimeMillis = SystemClock.uptimeMillis();
            // Removing before posting keeps at most one copy of the callback queued.
            choreographer.removeFrameCallback(frameCallback);
            choreographer.postFrameCallback(frameCallback);
        }

        @Override
        public void stop() {
            running = false;
            choreographer.removeFrameCallback(frameCallback);
        }
    }

}
