/*
 * View helpers for interpolating layout width and for measuring a view's natural height.
 */
package beltenix.omnicomm.view

import android.view.View

import beltenix.omnicomm.math.lerp

fun View.lerpWidth(from: Int, to: Int, alpha: Float) {
    // Assigning layoutParams again requests a new layout, which changing the width alone would
    // not.
    layoutParams = layoutParams.apply { width = lerp(from, to, alpha).toInt() }
}

fun View.measureAndGetHeight(): Int {
    measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    return measuredHeight
}
