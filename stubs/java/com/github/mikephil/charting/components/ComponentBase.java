/*
 * Small replacement for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves.
 * Written from how the project calls it; only the members the project uses, drawing the data plainly.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Shared settings of chart parts: enabled flag, offsets (dp) and text colour. */
public abstract class ComponentBase {

    protected boolean enabled = true;
    protected float xOffset = 5f;
    protected float yOffset = 5f;
    protected int textColor = Color.BLACK;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
