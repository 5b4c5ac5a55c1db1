/*
 * Draws icons and arrows into new ARGB_8888 bitmaps, with the arrow rotated about the bitmap
 * centre. Each factory sizes the bitmap from the drawables' intrinsic sizes and then draws through
 * one Canvas by shifting its origin. Drawable.draw paints within the drawable's own bounds, so
 * callers must set those bounds, typically 0,0 to the intrinsic size, before calling.
 */
package beltenix.omnicomm.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

abstract class RotateBitmap private constructor() {
    companion object {
        fun create(icon: Drawable, arrow: Drawable, rotation: Float) : Bitmap {
            // The bitmap adds an arrow-sized margin on every side of the icon. For a 40x40 icon
            // and a 10x10 arrow the bitmap is 60x60, and the icon occupies 10..50 on both axes
            // around centre 30,30.
            val width = icon.intrinsicWidth + arrow.intrinsicWidth * 2
            val height = icon.intrinsicHeight + arrow.intrinsicHeight * 2
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.translate(arrow.intrinsicWidth.toFloat(), arrow.intrinsicHeight.toFloat())
            icon.draw(canvas)
            canvas.translate(-arrow.intrinsicWidth.toFloat(), -arrow.intrinsicHeight.toFloat())
            canvas.rotate(rotation, (width / 2).toFloat(), (height / 2).toFloat())
            // The arrow is centred horizontally at the top edge, inside the margin, so the
            // rotation swings it around the icon. In the 60x60 example the offset is 25, and at
            // rotation 0 the arrow covers x 25..35, y 0..10.
            val offsetX = (width / 2 - arrow.intrinsicWidth / 2).toFloat()
            canvas.translate(offsetX, 0f)
            arrow.draw(canvas)
            canvas.translate(-offsetX, 0f)
            return bitmap
        }

        /**
         * The paired translations cancel each other, and offsetX is always 0 here. The arrow is
         * therefore drawn at the origin, rotated about its own centre, in a bitmap of exactly its
         * size.
         */
        fun creteRotateBitmapFromDrawable(arrow: Drawable, rotation: Float): Bitmap {
            val width = arrow.intrinsicWidth
            val height = arrow.intrinsicHeight
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.translate(arrow.intrinsicWidth.toFloat(), arrow.intrinsicHeight.toFloat())
            canvas.translate(-arrow.intrinsicWidth.toFloat(), -arrow.intrinsicHeight.toFloat())
            canvas.rotate(rotation, (width / 2).toFloat(), (height / 2).toFloat())
            val offsetX = (width / 2 - arrow.intrinsicWidth / 2).toFloat()
            canvas.translate(offsetX, 0f)
            arrow.draw(canvas)
            canvas.translate(-offsetX, 0f)
            return bitmap
        }

        fun createBitmapForMapSettings(icon: Drawable, arrow: Drawable, rotation: Float) : Bitmap {
            // Only one arrow width is added, and the icon is drawn flush left, shifted down by the
            // arrow height. For a 40x40 icon and a 10x10 arrow the bitmap is 50x60, and the icon
            // covers x 0..40, y 10..50.
            val width = icon.intrinsicWidth + arrow.intrinsicWidth
            val height = icon.intrinsicHeight + arrow.intrinsicHeight * 2

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.translate(0f, arrow.intrinsicHeight.toFloat())
            icon.draw(canvas)
            canvas.translate(0f, -arrow.intrinsicHeight.toFloat())
            canvas.rotate(rotation, (width / 2).toFloat(), (height / 2).toFloat())
            val offsetX = (width / 2 - arrow.intrinsicWidth / 2).toFloat()
            // The vertical shift uses the arrow's width halved. In the 50x60 example the arrow
            // lands at x 20..30, y 5..15 before rotation about 25,30. Only the x shift is undone
            // afterwards.
            canvas.translate(offsetX, arrow.intrinsicWidth.toFloat() / 2)
            arrow.draw(canvas)
            canvas.translate(-offsetX, 0f)

            return bitmap
        }
    }
}
