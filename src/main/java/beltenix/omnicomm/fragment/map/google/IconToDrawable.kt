/*
 * Turns a marker request into a drawable map icon. The icon factory returns one or two icons for
 * the request and car icon id. One icon becomes a bitmap on its own. Two icons are merged with the
 * marker's direction as rotation. When names are enabled, the marker name is drawn onto the
 * bitmap, which is then wrapped in a BitmapDrawable.
 */
package beltenix.omnicomm.fragment.map.google

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.google.maps.android.ui.IconGenerator

import beltenix.omnicomm.fragment.RotateBitmap
import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.pattern.factory.IconFactory

class IconToDrawable(
  private val context: Context,
  private val iconsMap: IconFactory<in Icon, Array<Icon>>,
  private val isNameEnabled: Boolean
) : IconFactory<MarkerIcon, Drawable?> {
  override fun get(request: MarkerIcon, carIconId: Int?): Drawable? {
    val icons = iconsMap.get(request.icon, carIconId)

    // Any other icon count, including zero, yields null, and so the whole result is null.
    val bitmap = when (icons.size) {
      1 -> getDrawable(icons.first())
      // A marker with no direction is treated as rotation 0.
      2 -> getBitmapFromMerge(icons, request.marker.direction?.toFloat() ?: 0f)
      else -> null
    }

    if (bitmap != null) {
      val finalBitmap = if (isNameEnabled) {
        val name = request.marker.name
        if (name != null) {
          // The name is cut to 30 characters ending in '…'; at density 2.0 the text size is 24 px,
          // and only a single icon is expanded for the label.
          TextBitmap.create(
            bitmap = bitmap,
            text = name.limitBy(30, '…'),
            textSize = context.resources.displayMetrics.density * 12,
            expand = icons.size == 1
          )
        } else {
          bitmap
        }
      } else {
        bitmap
      }
      return BitmapDrawable(context.resources, finalBitmap)
    }

    return null
  }

  private fun getDrawable(icon: Icon): Bitmap = when (icon.type) {
    Icon.Type.Raster -> BitmapFactory.decodeResource(context.resources, icon.resId)
    // A vector resource is drawn as the background of an IconGenerator, which renders it into a
    // bitmap.
    Icon.Type.Vector -> IconGenerator(context)
      .apply { setBackground(ContextCompat.getDrawable(context, icon.resId)) }
      .makeIcon()
  }

  /**
   * Only called with exactly two icons, so first() and last() are the two layers passed to
   * RotateBitmap.
   */
  private fun getBitmapFromMerge(icons: Array<Icon>, rotation: Float): Bitmap = icons
    .map { ContextCompat.getDrawable(context, it.resId)!! }
    .map {
      // Sets each drawable's bounds to its intrinsic size so it draws at its natural dimensions.
      it.apply { bounds = Rect(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
    }
    .run { RotateBitmap.create(first(), last(), rotation) }
}
