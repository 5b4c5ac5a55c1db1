/*
 * Small replacement for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves.
 * Written from how the project calls it; only the members the project uses, drawing the data plainly.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** Something the chart draws at the highlighted entry. */
public interface IMarker {

    /** Where the marker's top-left corner sits relative to the highlighted point. */
    MPPointF getOffset();

    /** Called before each draw with the highlighted entry. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker for the point (posX, posY) in chart pixels. */
    void draw(Canvas canvas, float posX, float posY);
}
