/*
 * Wraps a canvas renderer around a single AnimManager timeline, forwarding play, group and
 * together playback, stops, effect insertion, frame callbacks and the result callback to that one
 * instance. Start and stop calls are logged with the renderer's name. Tasks are queued with the
 * add and insert methods before the play calls run them. setConfig and setPosition store the state
 * that binders and drawables read back.
 */
package app.norrotra;

import android.content.Context;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;

import anim.AnimManager;
import anim.AnimTask;
import anim.EffectResult;
import com.vivo.base_library.utils.LogUtils2;

public abstract class BaseNorroTra extends CanvasRenderer {
    protected int layerType;
    private int position;
    protected boolean enabled = false;
    /**
     * Created with the renderer and never replaced, so every forwarding method below acts on the
     * same timeline state.
     */
    private final AnimManager timeline = new AnimManager();

    public BaseNorroTra(Context context) {
        super(context);
    }

    /**
     * Returns true here, so EffectDrawable draws this renderer only onto hardware-accelerated
     * canvases unless a subclass overrides it.
     */
    public boolean isHardwareRequired() {
        return true;
    }

    public void play() {
        LogUtils2.debug("BaseNorroTra", "play id:" + getName());
        timeline.play();
    }

    public void playInGroup(int effectGroup) {
        LogUtils2.debug("BaseNorroTra", "play groupId:" + effectGroup + " id:" + getName());
        timeline.playInGroup(effectGroup);
    }

    public void playTogether(int effectGroup) {
        LogUtils2.debug("BaseNorroTra", "playTogether groupId:" + effectGroup + " id:" + getName());
        timeline.playTogether(effectGroup);
    }

    public void addEffectToGroup(int effectGroup, AnimTask animTask) {
        timeline.addEffectToGroup(effectGroup, animTask);
    }

    public void addTogetherEffect(AnimTask animTask) {
        timeline.addTogetherEffect(animTask);
    }

    /**
     * Stored through the timeline's setEffectResult, so getResult reads the same callback back
     * from the timeline rather than from a field here.
     */
    public void addCallback(EffectResult callback) {
        timeline.setEffectResult(callback);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setConfig(boolean enabled, int layerType) {
        this.enabled = enabled;
        this.layerType = layerType;
    }

    public void stop() {
        LogUtils2.debug("BaseNorroTra", "stop id:" + getName());
        timeline.stop();
    }

    public void stopGroup(int effectGroup) {
        LogUtils2.debug("BaseNorroTra", "stop groupId:" + effectGroup + " id:" + getName());
        timeline.stopGroup(effectGroup);
    }

    public void insertEffect(int effectGroup, AnimTask animTask) {
        timeline.insertEffect(effectGroup, animTask);
    }

    public void addEffect(AnimTask animTask) {
        timeline.addEffect(animTask);
    }

    public void setFrameCallback(AnimManager.FrameCallback change) {
        timeline.setFrameCallback(change);
    }

    public EffectResult getResult() {
        return timeline.getEffectResult();
    }

    public int getLayerType(){
        return layerType;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
