/*
 * Attaches a renderer to a View by wrapping it in an EffectDrawable and placing that drawable in
 * one of four slots. It then wires the renderer's change and frame callbacks so that each one
 * invalidates the View. Both callbacks reach the View only through a weak reference, and each
 * invalidation is wrapped in a trace section.
 */
package app.norrotra;

import android.graphics.drawable.Drawable;
import android.view.View;

import util.ReflectUtils2;
import util.TraceUtils2;

import java.lang.ref.WeakReference;

public abstract class EffectBinder {
    // position: 0 background, 1 after background, 2 foreground, 3 after foreground
    public static BaseNorroTra bindEffect(View view, BaseNorroTra effect, int position){
        EffectDrawable drawable = new EffectDrawable();
        drawable.setEffect(effect);
        effect.setPosition(position);
        // Slots 1 and 3 are set through reflection by method name. A position outside 0 to 3 sets
        // no drawable, but the renderer still gets its position and both callbacks.
        if(position == 0){
            view.setBackground(drawable);
        }else if(position == 1){
            ReflectUtils2.invokeMethod(view, "setAfterBackground", new Class[]{Drawable.class}, new Object[]{drawable});
        }else if(position == 2){
            view.setForeground(drawable);
        }else if(position == 3){
            ReflectUtils2.invokeMethod(view, "setAfterForeground", new Class[]{Drawable.class}, new Object[]{drawable});
        }
        WeakReference<View> reference = new WeakReference<>(view);
        effect.setChangeCallback(() -> redraw(reference));
        // The frame callback resolves the view from the weak reference on each frame, so it does not
        // keep the view reachable while the effect holds this callback.
        effect.setFrameCallback(currentAnimationTimeMillis -> frameUpdate(reference, reference.get(), currentAnimationTimeMillis));
        return effect;
    }

    public static BaseNorroTra bindEffectClipped(View view, BaseNorroTra effect, int position, boolean clipToBounds){
        bindEffect(view, effect, position);
        // Runs after bindEffect, so clipping applies to a view that already holds the drawable;
        // this setter is also looked up by name through reflection.
        ReflectUtils2.invokeMethod(view, "setClipToBounds", new Class[]{boolean.class}, new Object[]{clipToBounds});
        return effect;
    }

    private static void redraw(WeakReference<View> reference){
        View view = reference.get();
        if(view != null){
            TraceUtils2.traceBegin("[LightEffect]Redraw#postInvalidate");
            // postInvalidate queues the redraw on the UI thread, so this can run from whatever
            // thread the renderer signals changes on.
            view.postInvalidate();
            TraceUtils2.traceEnd();
        }
    }

    private static void frameUpdate(WeakReference<View> reference, View view, long ignoredCurrentTimeMillis){
        View weakRefView = reference.get();
        if(weakRefView != null){
            TraceUtils2.traceBegin("[LightEffect]FrameUpdate#postInvalidate");
            view.postInvalidate();
            TraceUtils2.traceEnd();
        }
    }
}
