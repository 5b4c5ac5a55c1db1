/*
 * Finds the icon image and its clickable background frame in item_change_car_icons once per
 * holder, so binds reuse them without searching again.
 */
package beltenix.omnicomm.fragment.monitoring.icon.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ru.cydelio.omnicomm.R

class ChangeCarIconsViewHolder(view: View) :
    RecyclerView.ViewHolder(view)
{
    val iconBackground: FrameLayout = view.findViewById(R.id.iconBackgroundFrameLayout)
    val icon: ImageView = view.findViewById(R.id.iconImageView)
}
