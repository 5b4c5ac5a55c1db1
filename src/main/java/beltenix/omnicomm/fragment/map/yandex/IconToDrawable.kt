/*
 * Turns a MarkerIcon into a Yandex ImageProvider. The wrapped IconFactory resolves the marker to
 * one or two Icon resources. A single resource is rendered on its own; a pair is passed as two
 * drawables to RotateBitmap together with the marker's direction. When names are enabled, the
 * marker's name is drawn onto the result through TextBitmap before it is wrapped with
 * ImageProvider.fromBitmap.
 */
package beltenix.omnicomm.fragment.map.yandex

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect

import androidx.core.content.ContextCompat

import com.google.maps.android.ui.IconGenerator
import com.yandex.runtime.image.ImageProvider

import beltenix.omnicomm.fragment.RotateBitmap
import beltenix.omnicomm.fragment.map.google.MarkerIcon
import beltenix.omnicomm.fragment.map.google.TextBitmap
import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.pattern.factory.IconFactory

class IconToDrawable(
    private val context: Context,
    private val iconsMap: IconFactory<Icon, Array<Icon>>,
    private val isNameEnabled: Boolean,
) : IconFactory<MarkerIcon, ImageProvider?> {

    override fun get(request: MarkerIcon, carIconId: Int?): ImageProvider? {
        val icons = iconsMap.get(request.icon, carIconId)
        // Any other icon count, including zero, leaves bitmap null, so no text is drawn and get
        // returns null.
        var bitmap: Bitmap? = when (icons.size) {
            1 -> getDrawable(icons.first())
            // A marker without a direction is passed a rotation of 0f.
            2 -> getBitmapFromMerge(icons, request.marker.direction?.toFloat() ?: 0f)
            else -> null
        }
        if (isNameEnabled && bitmap != null) {
            val name = request.marker.name
            // Text size is 12 scaled by screen density, so a density of 2.0 gives 24.
            val fontSize = context.resources.displayMetrics.density * 12
            if (name != null) {
                // A marker with a null name keeps its plain icon; expand is true only when a
                // single icon was used.
                bitmap = TextBitmap.create(
                    bitmap = bitmap,
                    text = name.limitBy(
                        size = 30,
                        endian = '\u2026',
                    ),
                    textSize = fontSize,
                    expand = icons.count() == 1
                )
            }
        }
        return bitmap?.let { image -> ImageProvider.fromBitmap(image) }
    }

    /**
     * Vector resources become the IconGenerator background and are rasterised by makeIcon, while
     * raster resources are decoded directly.
     */
    private fun getDrawable(icon: Icon): Bitmap {
        return when (icon.type) {
            Icon.Type.Vector -> {
                val iconGenerator = IconGenerator(context)
                iconGenerator.setBackground(
                    ContextCompat.getDrawable(
                        context,
                        icon.resId
                    )
                )
                iconGenerator.makeIcon()
            }

            Icon.Type.Raster -> {
                BitmapFactory.decodeResource(context.resources, icon.resId)
            }
        }
    }

    private fun getBitmapFromMerge(icons: Array<Icon>, rotation: Float): Bitmap {
        val drawables = icons.map { icon ->
            ContextCompat.getDrawable(context, icon.resId)!!.apply {
                bounds = Rect(
                    0,
                    0,
                    intrinsicWidth,
                    intrinsicHeight,
                )
            }
        }

        return RotateBitmap.create(
            drawables.first(),
            drawables.last(),
            rotation
        )
    }
}
