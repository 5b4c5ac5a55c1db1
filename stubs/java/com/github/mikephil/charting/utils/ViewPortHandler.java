/*
 * Small replacement for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves.
 * Written from how the project calls it; only the members the project uses, drawing the data plainly.
 */
package com.github.mikephil.charting.utils;

/** Scale limits of the chart's view port. This replacement does not zoom, so they are only kept. */
public class ViewPortHandler {

    private float maxScaleX = Float.MAX_VALUE;
    private float maxScaleY = Float.MAX_VALUE;

    public void setMaximumScaleX(float xScale) {
        maxScaleX = xScale;
    }

    public void setMaximumScaleY(float yScale) {
        maxScaleY = yScale;
    }

    public float getMaxScaleX() {
        return maxScaleX;
    }

    public float getMaxScaleY() {
        return maxScaleY;
    }
}
