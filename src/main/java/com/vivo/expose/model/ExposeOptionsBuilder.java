/*
 * Mutable ExposeOptions whose setters return this for chaining; it starts disabled with a limit of
 * 50.
 */
package com.vivo.expose.model;

public class ExposeOptionsBuilder implements ExposeOptions {
    private int limit = 50;
    private boolean enabled = false;

    public ExposeOptionsBuilder() {
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public int getLimit() {
        return this.limit;
    }

    public ExposeOptionsBuilder enable() {
        this.enabled = true;
        return this;
    }

    /**
     * Any int is stored as given, with no range check.
     */
    public ExposeOptionsBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }
}
