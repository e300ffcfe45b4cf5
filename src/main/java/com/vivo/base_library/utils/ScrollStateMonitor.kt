package com.vivo.base_library.utils

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent

/**
 * Gives a scrolling view that has no scroll-state callbacks the states a list has: 1 while a finger drags it,
 * 2 while it keeps moving after the finger lifts, and 0 once no scroll change came for IDLE_DELAY_MS with no
 * finger down. The listener hears each change of state.
 */
class ScrollStateMonitor(private val listener: (Int) -> Unit) {

    companion object {
        private const val IDLE_DELAY_MS = 100L
    }

    private val handler = Handler(Looper.getMainLooper())
    private val idleCheck = Runnable { setState(0) }
    private var touching = false
    private var state = 0

    fun onTouchEvent(ev: MotionEvent) {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
                handler.removeCallbacks(idleCheck)
                setState(1)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                handler.removeCallbacks(idleCheck)
                handler.postDelayed(idleCheck, IDLE_DELAY_MS)
            }
        }
    }

    /** Called on each scroll change of the view. */
    fun onScrollStart() {
        if (touching) {
            return
        }
        setState(2)
        handler.removeCallbacks(idleCheck)
        handler.postDelayed(idleCheck, IDLE_DELAY_MS)
    }

    fun stop() {
        handler.removeCallbacks(idleCheck)
        touching = false
        state = 0
    }

    private fun setState(newState: Int) {
        if (newState != state) {
            state = newState
            listener(newState)
        }
    }
}
