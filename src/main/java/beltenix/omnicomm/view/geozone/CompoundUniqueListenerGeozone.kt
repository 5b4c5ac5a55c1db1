/*
 * Passes a compound button's check change to the select callback.
 */
package beltenix.omnicomm.view.geozone

import android.widget.CompoundButton

import beltenix.omnicomm.system.geozone.Unique

class CompoundUniqueListenerGeozone(
    private val select: (Unique, Boolean) -> Unit
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The tag must hold a Unique, otherwise this cast throws.
        val unique = buttonView.tag as Unique
        select(unique, isChecked)
    }
}
