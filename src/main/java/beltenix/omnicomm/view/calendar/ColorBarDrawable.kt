/*
 * Fills its bounds with vertical bars, one per color, each as wide as the integer quotient of
 * width by color count. Alpha and color filters are ignored, and the drawable always reports
 * itself opaque.
 */
package beltenix.omnicomm.view.calendar

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Рисует полосы равной ширины во всю высоту, по одной на каждый цвет из themeColors.
 * Остаток ширины закрашивается последним цветом.
 */
class ColorBarDrawable(private val themeColors: IntArray) : Drawable() {
    override fun setAlpha(alpha: Int) { }

    override fun setColorFilter(cf: ColorFilter?) { }

    override fun getOpacity(): Int = PixelFormat.OPAQUE

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val width = bounds.right - bounds.left
        val height = bounds.bottom - bounds.top
        val paint = Paint()
        val boxWidth: Int = width / themeColors.size
        // A width of 10 with 3 colors gives 3 px bars at 0–3, 3–6 and 6–9, leaving 1 px over.
        val lastBoxWidth: Int = width % themeColors.size

        for (i in themeColors.indices) {
            paint.color = themeColors[i]
            canvas.drawRect(
                (bounds.left + i * boxWidth).toFloat(),
                bounds.top.toFloat(),
                (bounds.left + (i + 1) * boxWidth).toFloat(),
                (bounds.top + height).toFloat(),
                paint
            )
        }

        // paint still holds the last color from the loop, so the leftover strip to the right of
        // the bars is drawn in it.
        if (lastBoxWidth > 0) {
            canvas.drawRect(
                (bounds.left + themeColors.size * boxWidth).toFloat(),
                bounds.top.toFloat(),
                (bounds.left + themeColors.size * boxWidth + lastBoxWidth).toFloat(),
                (bounds.top + height).toFloat(),
                paint
            )
        }
    }

}
