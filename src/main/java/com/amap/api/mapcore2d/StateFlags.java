/*
 * Holds enabled and active flags set at construction; only active is readable.
 */
package com.amap.api.mapcore2d;

class StateFlags {
    private boolean enabled = false;
    private boolean active = false;

    public StateFlags(boolean enabled, boolean active) {
        this.enabled = enabled;
        this.active = active;
    }

    public boolean getActive() {
        return this.active;
    }
}
