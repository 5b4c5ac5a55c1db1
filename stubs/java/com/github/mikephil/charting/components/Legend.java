/*
 * Small replacement for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves.
 * Written from how the project calls it; only the members the project uses, drawing the data plainly.
 */
package com.github.mikephil.charting.components;

/** The chart's legend. This replacement never draws it; only the enabled flag is kept. */
public class Legend extends ComponentBase {
}
