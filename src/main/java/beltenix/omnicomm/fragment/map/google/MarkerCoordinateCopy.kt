/*
 * Copies a marker's coordinate text to the system clipboard, labelled with the marker's name, and
 * shows a short confirmation toast. The abstract class with a private constructor only hosts this
 * static helper.
 */
package beltenix.omnicomm.fragment.map.google

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

import beltenix.omnicomm.system.report.map.Marker

import ru.cydelio.omnicomm.R

abstract class MarkerCoordinateCopy private constructor() {

    companion object {

        fun copy(context: Context?, marker: Marker) {
            // A null context makes the call do nothing, with no toast and no clipboard write.
            context?.let {
                Toast.makeText(
                    context,
                    context.getString(R.string.location_screen_location_copied),
                    Toast.LENGTH_SHORT
                ).show()

                val clipboard =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(
                    ClipData.newPlainText(
                        marker.name?.toString(),
                        marker.coordinate.toString()
                    )
                )
            }
        }
    }
}
