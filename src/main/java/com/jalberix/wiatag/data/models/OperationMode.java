/*
 * Every field is boxed, so each may be set to null; the initializers give mode 0, switching
 * allowed and a new CustomMode.
 */
package com.jalberix.wiatag.data.models;

/**
 * The tracking mode of the config: 0 standard, 1 lite, 2 custom (with its custom settings).
 * Written in Java because callers use both the property and the setter form of mode.
 */
public class OperationMode {
    private Integer mode = 0;
    private Boolean canSwitchMode = true;
    private CustomMode custom = new CustomMode();

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Boolean getCanSwitchMode() {
        return canSwitchMode;
    }

    public void setCanSwitchMode(Boolean canSwitchMode) {
        this.canSwitchMode = canSwitchMode;
    }

    public CustomMode getCustom() {
        return custom;
    }

    public void setCustom(CustomMode custom) {
        this.custom = custom;
    }
}
