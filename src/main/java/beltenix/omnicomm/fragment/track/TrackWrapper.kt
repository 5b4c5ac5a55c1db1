/*
 * Base for classes that draw tracks, events, car markers and the user's own position on an
 * osmdroid map, and that select or deselect markers. Subclasses can size markers with getRadiusPx.
 */
package beltenix.omnicomm.fragment.track

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import kotlin.math.max

import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.track.Track

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker

abstract class TrackWrapper {

    abstract fun drawCarMarker(markerCarList: Collection<Track>)

    abstract fun redraw(
        tracks: Collection<Track>,
        events: Collection<Event>,
        selfLocation: GeoPoint? = null,
        selfPositionMarker: Marker? = null,
        displayDefault: Boolean = false
    )

    abstract fun selectMarker(marker: beltenix.omnicomm.system.report.map.Marker)
    abstract fun deselectMarker(marker: beltenix.omnicomm.system.report.map.Marker)
    protected fun getRadiusPx(context: Context, @DrawableRes id: Int): Double {
        // The !! throws if the id resolves to no drawable.
        val drawable = ContextCompat.getDrawable(context, id)!!
        // Uses half the larger intrinsic side; for example, a 40 by 48 drawable gives 24.0.
        val diameter = max(drawable.intrinsicHeight, drawable.intrinsicWidth)
        return diameter.toDouble() / 2
    }
}
