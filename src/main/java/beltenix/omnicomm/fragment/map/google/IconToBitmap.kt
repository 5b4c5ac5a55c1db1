/*
 * Converts an Icon into a Bitmap. Raster resources are decoded directly. Vector resources are
 * drawn as an IconGenerator background, with no text and no custom content view.
 */
package beltenix.omnicomm.fragment.map.google

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.core.content.ContextCompat

import com.google.maps.android.ui.IconGenerator

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.pattern.factory.Factory

class IconToBitmap(private val context: Context) : Factory<Icon, Bitmap> {

    override fun get(request: Icon): Bitmap {
        val resId = request.resId
        val type = request.type

        return when (type) {
            // Decodes at the density scaling of the context's resources.
            Icon.Type.Raster -> BitmapFactory.decodeResource(context.resources, resId)
            Icon.Type.Vector -> IconGenerator(context).also { generator ->
                generator.setBackground(ContextCompat.getDrawable(context, resId))
            }.makeIcon()
        }
    }

}
