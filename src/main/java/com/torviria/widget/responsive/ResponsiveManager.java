/*
 * Tracks the responsive state of the activity bound through a GridIndentInterface subject and
 * tells the subject when the configuration changes. bindResponsiveSubject must run first: it
 * stores the subject, builds the first state and reports it through onBindResponsive. Each later
 * updateResponsiveState keeps the previous state in initialState, builds a new one, and passes the
 * new state with a same-state flag to onResponsiveLayout.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * 响应式状态管理
 */
public class ResponsiveManager {

    protected ResponsiveState currentState;
    private GridIndentInterface responsiveSubject;
    protected final ResponsiveState initialState = new ResponsiveState();

    public void updateResponsiveState(Configuration configuration) {
        // initialState is refreshed from the outgoing state before that state is replaced, so
        // notifyResponsiveLayout compares old against new.
        initialState.update(currentState);
        currentState = ResponsiveManager2.createResponsiveState(getActivity());
        notifyResponsiveLayout(configuration, currentState);
    }

    public void bindResponsiveSubject(GridIndentInterface responsiveSubject) {
        this.responsiveSubject = responsiveSubject;
        currentState = ResponsiveManager2.createResponsiveState(getActivity());
        initialState.update(currentState);
        if (this.responsiveSubject != null) {
            this.responsiveSubject.onBindResponsive(currentState);
        }
    }

    public Activity getActivity() {
        if (this.responsiveSubject != null) {
            return this.responsiveSubject.getResponsiveSubject();
        }
        return null;
    }

    public ResponsiveState getResponsiveState() {
        return currentState;
    }

    protected boolean isSameState(ResponsiveState oldState , ResponsiveState newState){
        // A missing state on either side counts as a change.
        if(oldState == null || newState == null){
            return false;
        }

        if (oldState.getWindow() != newState.getWindow()
                || oldState.getOrientation() != newState.getOrientation()
                || oldState.getScreenWidth() != newState.getScreenWidth()
                || oldState.getDevice() != newState.getDevice()
                || oldState.getScreenHeight() != newState.getScreenHeight()) {
            return false;
        }
        return true;
    }

    public void notifyResponsiveLayout(Configuration newConfig, ResponsiveState responsiveState) {
        if (responsiveSubject != null) {
            boolean isSameState = isSameState(currentState,initialState);
            responsiveSubject.onResponsiveLayout(newConfig, responsiveState, isSameState);
        }
    }
}
