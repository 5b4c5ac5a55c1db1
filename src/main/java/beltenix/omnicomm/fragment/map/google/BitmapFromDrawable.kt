/*
 * Renders a drawable as a bitmap through IconGenerator. It uses the cluster text style and a fresh
 * ClusterView as content, and creates a new generator on each call.
 */
package beltenix.omnicomm.fragment.map.google

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.google.maps.android.ui.IconGenerator

import beltenix.omnicomm.view.map.ClusterView

import ru.cydelio.omnicomm.R

class BitmapFromDrawable(private val context: Context) {

    fun get(drawable: Drawable): Bitmap{
        val iconGenerator = IconGenerator(context)
        iconGenerator.setBackground(drawable)
        iconGenerator.setTextAppearance(R.style.AppTheme_Text_Cluster)
        // No text is set on this view, unlike in BitmapWithText.
        iconGenerator.setContentView(ClusterView.create(context))

        return iconGenerator.makeIcon()
    }

}
