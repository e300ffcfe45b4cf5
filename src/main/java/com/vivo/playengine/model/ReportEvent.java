/*
 * Carries one report event: an event id, the play model, the player engine and an optional typed
 * extra. Instances come only from the create factories because the constructor is private, and the
 * setters keep every field mutable afterwards.
 */
package com.vivo.playengine.model;

import com.vivo.playengine.engine.IRealPlayer;

public class ReportEvent<T>  {

    private int eventId;
    private IPlayModel model;
    private IRealPlayer engine;
    private T extra;

    /**
     * Returns the raw type, with extra left null.
     */
    public static ReportEvent create(int eventId, IPlayModel model, IRealPlayer engine) {
        return new ReportEvent<>(eventId, model, engine, null);
    }

    public static <T> ReportEvent create(int eventId, IPlayModel model, IRealPlayer engine, T extra) {
        return new ReportEvent<>(eventId, model, engine, extra);
    }

    private ReportEvent(int eventId, IPlayModel model, IRealPlayer engine, T extra) {
        this.eventId = eventId;
        this.model = model;
        this.engine = engine;
        this.extra = extra;
    }

    public IRealPlayer getEngine() {
        return engine;
    }

    public int getEventId() {
        return eventId;
    }

    public T getExtra() {
        return extra;
    }

    public IPlayModel getModel() {
        return model;
    }

    public void setEngine(IRealPlayer engine) {
        this.engine = engine;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setExtra(T extra) {
        this.extra = extra;
    }

    public void setModel(IPlayModel model) {
        this.model = model;
    }
}
