/*
 * Turns a map legend Setting into a predicate over markers. Each predicate pairs moving or
 * stopped, judged by a speed threshold, with the engine being started or stopped.
 */
package beltenix.omnicomm.system.report.map.settings

import android.content.Context

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.report.map.EngineStatus
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.map.Speed
import beltenix.omnicomm.system.report.settings.Setting

import ru.cydelio.omnicomm.R

class MapSettingNameToFilterFactory(private val context: Context) : Factory<Setting, (Marker) -> Boolean> {

  companion object {
    /**
     * A speed of 2.0 or more counts as moving, so 1.9 counts as stopped and 2.0 counts as moving.
     */
    private val SPEED = Speed(2.0)
  }

  private val moveOn: (Marker) -> Boolean = { marker ->
    marker.isMoving() && marker.engineStatus == EngineStatus.Started
  }

  private val moveOff: (Marker) -> Boolean = { marker ->
    marker.isMoving() && marker.engineStatus == EngineStatus.Stopped
  }

  private val stopOn: (Marker) -> Boolean = { marker ->
    !marker.isMoving() && marker.engineStatus == EngineStatus.Started
  }

  private val stopOff: (Marker) -> Boolean = { marker ->
    !marker.isMoving() && marker.engineStatus == EngineStatus.Stopped
  }

  /**
   * The name is resolved to a string resource id. Types 1 to 4 select the four predicates, and any
   * other resource throws with the setting's text.
   */
  override fun get(request: Setting): (Marker) -> Boolean {
    return when (request.name.getIdentifier(context)) {
      R.string.locations_legend_type1 -> moveOn
      R.string.locations_legend_type2 -> moveOff
      R.string.locations_legend_type3 -> stopOn
      R.string.locations_legend_type4 -> stopOff
      else -> throw IllegalArgumentException(request.toString())
    }
  }

  /**
   * A marker with a null speed throws NullPointerException. Markers from MapSoapDAO always have a
   * speed, because a missing one defaults to Speed.ZERO.
   */
  private fun Marker.isMoving() = speed!! >= SPEED
}
