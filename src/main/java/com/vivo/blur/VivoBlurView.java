/*
 * View exposing blur settings (type, radius, corners, sample ratio, window refresh) and frame and
 * session hooks. Every method body here is empty, so these calls return without effect.
 */
package com.vivo.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.View;

public class VivoBlurView extends View {
    /**
     * setBlurType takes an int, but its body does not read it, so neither constant changes
     * anything here.
     */
    public static final int BLUR_TYPE_VIEW = 2;
    public static final int BLUR_TYPE_WINDOW = 1;

    private void frameAvailable() {
    }

    private void initInternal() {
    }

    private void onFinishWaitingForFirstFrame() {
    }

    private void onStartWaitingForFirstFrame() {
    }

    private void releaseComposer() {
    }

    private void releaseInternal() {
    }

    private void setupBlurSession() {
    }

    private void startInternal() {
    }

    private void stopInternal() {
    }

    protected final void onInit() {
    }

    public final void setBlurRadius(float radius) {
    }

    public final void setBlurType(int blurType) {
    }

    public void setBufferSampleRatio(float ratio) {
    }

    public void setCornerFlag(int flag) {
    }

    public final void setEnableWindowRefresh(boolean enable) {
    }

    public void setCornerRadius(float x, float y) {
    }

    protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    }

    public final void onFrameAvailable(SurfaceTexture surface) {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected final void onRelease() {
    }

    public final void onFrameReplaced(SurfaceTexture surface) {
    }

    public final void onLayerUpdated() {
    }

    public final void onBlurSessionDied() {
    }

    public void onFrameComplete() {
    }

    private void blockDrawing(int count) {
    }

    private void unBlockDrawing(int count) {
    }

    protected void onDraw(Canvas canvas) {
    }

    /**
     * draw does not call super.draw, so neither the background nor onDraw runs for this view.
     */
    public void draw(Canvas canvas) {
    }

    public VivoBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VivoBlurView(Context context) {
        // Passing null attributes sends both constructors through the same super call.
        this(context, null);
    }
}
