/*
 * Turns an IconName into a BitmapDescriptor for Google markers. Raster icons are loaded directly
 * from their resource id. Vector icons are drawn through BitmapWithText, with the name's text
 * printed over the drawable.
 */
package beltenix.omnicomm.fragment.map.google

import android.content.Context

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.fragment.map.settings.IconName
import beltenix.omnicomm.pattern.factory.Factory

class IconNameToBitmapDescriptor(private val context: Context) : Factory<IconName, BitmapDescriptor> {

    override fun get(request: IconName): BitmapDescriptor {
        val resId = request.icon.resId
        val type = request.icon.type

        return when (type) {
            Icon.Type.Raster -> BitmapDescriptorFactory.fromResource(resId)
            Icon.Type.Vector -> with (BitmapWithText(context)) {
                // The !! throws if the resource id yields no drawable.
                val drawable = ContextCompat.getDrawable(context, resId)!!
                // The label is request.name.toString(), and a new BitmapWithText is created on
                // each call.
                BitmapDescriptorFactory.fromBitmap(get(drawable, request.name.toString()))
            }
        }
    }

}
