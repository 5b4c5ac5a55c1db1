/*
 * Swaps the map or track Name for a play-services-unavailable Name when GoogleServicesChecker
 * reports failure, and returns every other Name unchanged.
 */
package beltenix.omnicomm.activity.report

import android.content.Context

import beltenix.omnicomm.activity.GoogleServicesChecker
import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.car.Name

import ru.cydelio.omnicomm.R

class NameToNameFactory(
    private val context: Context
) : Factory<Name, Name> {

    override fun get(request: Name): Name {
        val identifier = request.getIdentifier(context)

        // The identifier test comes first, so the services check runs only for map and track.
        return if ((identifier == R.string.reports_tab_bar_map_title || identifier == R.string.reports_tab_bar_track_title) && !GoogleServicesChecker.checkPlayServices(context)) {
            Name(context.getString(R.string.play_services_not_available), "play_services_not_available")
        } else {
            request
        }
    }
}
