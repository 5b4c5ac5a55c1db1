/*
 * Renders a drawable background with a text label into a bitmap. The label is placed on a new
 * ClusterView styled with the cluster text appearance, and a fresh IconGenerator is created on
 * each call.
 */
package beltenix.omnicomm.fragment.map.google

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.google.maps.android.ui.IconGenerator

import beltenix.omnicomm.view.map.ClusterView

import ru.cydelio.omnicomm.R

class BitmapWithText(private val context: Context) {

    fun get(drawable: Drawable, text: String): Bitmap {
        val iconGenerator = IconGenerator(context)
        iconGenerator.setBackground(drawable)
        iconGenerator.setTextAppearance(R.style.AppTheme_Text_Cluster)
        val clusterView = ClusterView.create(context)
        // The text must be on the view before makeIcon measures and draws it.
        clusterView.setText(text)
        iconGenerator.setContentView(clusterView)
        return iconGenerator.makeIcon()
    }
}
