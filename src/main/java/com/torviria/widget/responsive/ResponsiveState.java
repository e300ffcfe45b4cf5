/*
 * Holds one snapshot of screen and window classification values as public fields that other
 * modules read directly or through getters. Setters return this so calls can be chained, and
 * setWindowWidth also rebuilds the grid calculator from the width and the current window value, so
 * window must be set first. copyFrom carries over only the classification values, while update
 * copies every field. supportsDevice and supportsWindow test bit flags against the stored values.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;

/**
 * <p> 储存当前屏幕连续分类法的状态，方便其它模块使用 </p>
 */
public class ResponsiveState {
    /**
     * Fields are public, so assigning window or windowWidth directly does not rebuild gridSystem
     * the way setWindowWidth does.
     */
    public int category;
    public int model;
    public int device;
    public int window;
    public int rom;
    public int screenWidth;
    public int screenHeight;
    public int dpi;
    public int rotation;
    public int orientation;
    public int windowWidth;
    public int windowHeight;
    public Display display;
    public GridSizeCalculator gridSystem;
    public Context context;
    public Configuration configuration;

    public int getCategory() {
        return this.category;
    }

    public int getModel() {
        return this.model;
    }

    public int getDevice() {
        return this.device;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    /**
     * The configuration's orientation (Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE).
     */
    public int getOrientation() {
        return this.orientation;
    }

    public GridSizeCalculator getGridSystem() {
        return this.gridSystem;
    }

    public int getRom() {
        return this.rom;
    }

    public int getWindow() {
        return this.window;
    }

    /**
     * Returns the same value as getWindow.
     */
    public int getWindowStatus() {
        return this.window;
    }

    /**
     * A stored value of 0 or less means no restriction and passes every query; otherwise every bit
     * of the argument must be set. With device 6, supportsDevice(2) is true and supportsDevice(3)
     * is false; an argument of 0 is always true.
     */
    public boolean supportsDevice(int device) {
        if (this.device <= 0) {
            return true;
        }
        return (this.device & device) == device;
    }

    /**
     * Same bit test as supportsDevice, applied to the window value.
     */
    public boolean supportsWindow(int window) {
        if (this.window <= 0) {
            return true;
        }
        return (this.window & window) == window;
    }

    public ResponsiveState setDevice(int device) {
        this.device = device;
        return this;
    }

    public ResponsiveState setDisplay(Display display) {
        this.display = display;
        return this;
    }

    public ResponsiveState setDpi(int dpi) {
        this.dpi = dpi;
        return this;
    }

    public ResponsiveState setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    public ResponsiveState setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        return this;
    }

    /**
     * Copies only window, device, rom, category and model; sizes, dpi, rotation, grid, display and
     * context keep their current values.
     */
    public void copyFrom(ResponsiveState orig) {
        if (orig != null){
            this.window = orig.getWindow();
            this.device = orig.getDevice();
            this.rom = orig.getRom();
            this.category = orig.getCategory();
            this.model = orig.getModel();
        }
    }

    /**
     * Copies every field, so this state keeps what the source was before the source is replaced.
     * A null source does nothing.
     */
    public void update(ResponsiveState orig) {
        if (orig != null) {
            copyFrom(orig);
            // The object fields below are assigned by reference, so both states then share one
            // display, grid, context and configuration.
            this.screenWidth = orig.screenWidth;
            this.screenHeight = orig.screenHeight;
            this.dpi = orig.dpi;
            this.rotation = orig.rotation;
            this.orientation = orig.orientation;
            this.windowWidth = orig.windowWidth;
            this.windowHeight = orig.windowHeight;
            this.display = orig.display;
            this.gridSystem = orig.gridSystem;
            this.context = orig.context;
            this.configuration = orig.configuration;
        }
    }

    public ResponsiveState setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public ResponsiveState setWindow(int window) {
        this.window = window;
        return this;
    }

    public ResponsiveState setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        // Reads window at call time: with window already 256 the grid is built with the flag true,
        // but calling setWindow(256) afterwards leaves the grid built with false.
        this.gridSystem = GridSystemFactory.getInstance().createGridSizeCalculator(windowWidth, window == 256);
        return this;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        // Values of 0 or less are left out, and each later field carries its own leading comma, so
        // with window 0 and device 2 the text is "{, device = 2}".
        if (window > 0) {
            stringBuffer.append(" window = ");
            stringBuffer.append(window);
        }
        if (device > 0) {
            stringBuffer.append(", device = ");
            stringBuffer.append(device);
        }
        if (rom > 0) {
            stringBuffer.append(", rom = ");
            stringBuffer.append(rom);
        }
        if (category > 0) {
            stringBuffer.append(", category = ");
            stringBuffer.append(category);
        }
        if (model > 0) {
            stringBuffer.append(", model = ");
            stringBuffer.append(model);
        }
        if (windowWidth > 0) {
            stringBuffer.append(", windowWidth = ");
            stringBuffer.append(windowWidth);
        }
        if (gridSystem!= null) {
            stringBuffer.append(", gridSystem = ");
            stringBuffer.append(gridSystem.toString());
        }
        stringBuffer.append('}');
        String result = stringBuffer.toString();
        stringBuffer.setLength(0);
        return result;
    }
}
