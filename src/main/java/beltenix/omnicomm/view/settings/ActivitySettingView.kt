/*
 * Inflatable linear layout with no added behavior; it only forwards the context and XML attributes
 * to LinearLayoutCompat.
 */
package beltenix.omnicomm.view.settings

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.LinearLayoutCompat

class ActivitySettingView(context: Context,
                          attributes: AttributeSet) : LinearLayoutCompat(context, attributes) {

}
