/*
 * Turns a cluster item into a map marker image. The icon factory expands the item's icon into
 * layers: one layer is drawn as is, and two layers are merged through RotateBitmap using the
 * marker's direction. When names are enabled and the marker has a name, that name, limited to 30
 * characters, is drawn under the image by TextBitmap. Any other layer count falls back to the
 * default map marker.
 */
package beltenix.omnicomm.fragment.map.google

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import beltenix.omnicomm.fragment.RotateBitmap
import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.pattern.factory.IconFactory

class MarkerClusterItemToBitmapDescriptor(
    private val context: Context,
    private val iconsMap: IconFactory<in Icon, Array<Icon>>,
    private val isNameEnabled: Boolean
) : IconFactory<MarkerClusterItem, BitmapDescriptor> {

    override fun get(request: MarkerClusterItem, carIconId: Int?): BitmapDescriptor {
        val markerIcon = request.markerIcon
        // A missing direction counts as 0.
        val direction = markerIcon.marker.direction?.toFloat() ?: 0F
        val icons = iconsMap.get(markerIcon.icon, carIconId)
        var bitmap: Bitmap? = when (icons.size) {
            1 -> IconToBitmap(context).get(icons.first())
            2 -> getBitmapFromMerge(icons, direction)
            else -> null
        }
        bitmap?.let {
            if (isNameEnabled) {
                // The text size is 12 scaled by screen density, which is 12dp in pixels. Expand is
                // set only for a single layer, so TextBitmap adds extra spacing below plain icons.
                markerIcon.marker.name?.let { name ->
                    bitmap = TextBitmap.create(
                        it,
                        name.limitBy(30, '…'),
                        12 * context.resources.displayMetrics.density,
                        icons.size == 1
                    )
                }
            }
            // This reads the var bitmap, not it, so the labelled version is used when one was
            // built.
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        } ?: return BitmapDescriptorFactory.defaultMarker()
    }

    private fun getBitmapFromMerge(icons: Array<Icon>, direction: Float): Bitmap {
        return icons.map {
            val drawable = requireNotNull(ContextCompat.getDrawable(context, it.resId))
            // A freshly loaded Drawable has empty bounds, so they are set to the intrinsic size
            // before merging.
            drawable.bounds = Rect(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable
        }.let {
            // With two layers, first and last are the two icons in factory order.
            RotateBitmap.create(it.first(), it.last(), direction)
        }
    }
}
