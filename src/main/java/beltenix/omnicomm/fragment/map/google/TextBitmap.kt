/*
 * Draws a text label under a bitmap. The output is as wide as the wider of the two plus MARGIN,
 * and both are centred horizontally. The text is drawn in black over a translucent white rounded
 * box. The expand flag adds PADDING of height and moves the text fully below the bitmap.
 */
package beltenix.omnicomm.fragment.map.google

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

import kotlin.math.max

abstract class TextBitmap private constructor() {

    companion object {

        private const val MARGIN = 10
        private const val PADDING = 5

        fun create(bitmap: Bitmap, text: String, textSize: Float, expand: Boolean): Bitmap {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.textSize = textSize
            }

            val textBounds = Rect()
            paint.getTextBounds(text, 0, text.length, textBounds)

            // For example, a 40px icon with 100px-wide text gives a width of 110.
            val width =
                max(textBounds.width(), bitmap.width).plus(MARGIN)

            // In expand mode, a 40px icon with 14px text gives 40 + 14 + 10 + 5 = 69, which is
            // exactly the box's bottom edge.
            val height =
                bitmap.height.plus(textBounds.height() + MARGIN + getDiffByMode(expand))

            val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)

            // Despite its name, this is the bitmap's left edge, which centres the bitmap.
            val textX = (width - bitmap.width) / 2f
            canvas.drawBitmap(bitmap, textX, 0f, paint)

            val textX1 = (width - textBounds.width()) / 2f
            // With expand, the baseline is at bitmap height + MARGIN + text height, so the text
            // clears the bitmap. Without it, the baseline is at bitmap height + MARGIN, so the
            // text overlaps the bitmap's lower part.
            val textY = getTextY(bitmap, textBounds, expand)

            // An alpha of 178 out of 255 makes the box about 70% opaque.
            paint.color = Color.argb(178, 255, 255, 255)
            // The box reaches PADDING beyond the text bounds on every side, with corner radius
            // PADDING.
            canvas.drawRoundRect(
                RectF(
                    textX1 - PADDING,
                    textY - textBounds.height() - PADDING,
                    textX1 + textBounds.width() + PADDING,
                    textY + PADDING
                ),
                PADDING.toFloat(),
                PADDING.toFloat(),
                paint
            )

            paint.color = Color.BLACK
            canvas.drawText(text, textX1, textY, paint)

            return output
        }

        private fun getDiffByMode(expand: Boolean): Int {
            return if (expand) PADDING else 0
        }

        private fun getTextY(bitmap: Bitmap, textBounds: Rect, expand: Boolean): Float {
            return bitmap.height.toFloat() + if (expand) MARGIN + textBounds.height() else MARGIN
        }
    }
}
