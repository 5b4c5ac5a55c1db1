/*
 * Fetches the current state of each requested vehicle through a Retrofit API built from SOAP
 * envelope types, and turns each state into a map Marker. getMarkers wraps the session id and the
 * non-zero vehicle ids in request, body and envelope objects, runs the call synchronously and
 * unwraps the nested response. Each state then goes through getMarker and the private conversion
 * extensions. Car names come from the CarModel in the shared Omnicomm.database, so the results
 * depend on which group is currently filtered there.
 */
package beltenix.omnicomm.system.report.map.dao.soap

import java.io.IOException
import java.util.Collections

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.map.MapSoapDAOInjector
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.car.dao.soap.GetVehiclesStateRequest
import beltenix.omnicomm.system.car.dao.soap.GetVehiclesStateRequestBody
import beltenix.omnicomm.system.car.dao.soap.GetVehiclesStateRequestEnvelope
import beltenix.omnicomm.system.car.dao.soap.GetVehiclesStateRequestVehicle
import beltenix.omnicomm.system.car.dao.soap.GetVehiclesStateResponseState
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.report.map.Address
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Direction
import beltenix.omnicomm.system.report.map.EngineStatus
import beltenix.omnicomm.system.report.map.FuelLevel
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.map.Speed
import beltenix.omnicomm.system.report.map.dao.MapDAO
import beltenix.omnicomm.system.report.map.dao.soap.map.MapApi
import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.time.CalendarExtensions.Companion.getCalendarFromSeconds
import beltenix.omnicomm.system.time.Time

import retrofit2.Retrofit

class MapSoapDAO(injector: MapSoapDAOInjector) : MapDAO {

  @Inject
  internal lateinit var retrofit: Retrofit

  private val api: MapApi

  /**
   * The injector must fill retrofit before create is called, because reading an unset lateinit
   * property throws UninitializedPropertyAccessException.
   */
  init {
    injector.inject(this)
    api = retrofit.create(MapApi::class.java)
  }

  @Throws(IOException::class)
  override fun getMarkers(sessionId: SessionId, collection: Collection<Unique>): Collection<Marker> {
    // Vehicles with id 0 are skipped. Each remaining id goes through toLong().toInt(), so an id
    // above Int range keeps only its low 32 bits.
    val vehicles = collection.filter { it.id.toLong() != 0L }
        .map { GetVehiclesStateRequestVehicle(it.id.toLong().toInt()) }
        .toTypedArray()

    val request = GetVehiclesStateRequest(sessionId.toString(), vehicles)
    val body = GetVehiclesStateRequestBody(request)
    val envelope = GetVehiclesStateRequestEnvelope(body)

    // execute blocks the calling thread, and a network failure surfaces as the IOException
    // declared on this method.
    val response = api.getMarkers(envelope).execute()

    // An unsuccessful HTTP status yields an empty set instead of an exception.
    if (!response.isSuccessful)
      return Collections.emptySet()

    val soapResponseBody = response.body()!!
    val mappedResponseState: List<GetVehiclesStateResponseState>

    // Each nested level is asserted with !!, so a missing element throws NullPointerException.
    // validate runs before states is read, and a null states list gives an empty set.
    mappedResponseState = soapResponseBody.
        getVehiclesStateResponseBody!!.
        getVehiclesStateResponse!!.
        getVehiclesStateResponseReturn!!.
        also { it.validate() }.
        states ?: return Collections.emptySet()

    // The HashSet merges markers that are equal under Marker's equality. filter then returns a
    // List without the markers whose coordinate is zero.
    return HashSet<Marker>().apply {
      mappedResponseState.forEach { add(getMarker(it)) }
    }.filter { it.coordinate.isNotZero }
  }

  /**
   * Missing coordinates throw NullPointerException, and a malformed coordinate string throws from
   * getCoordinate; both abort the whole getMarkers call. A null speed becomes Speed.ZERO and a
   * null ignition becomes Stopped, while the other missing fields stay null.
   */
  private fun getMarker(state: GetVehiclesStateResponseState): Marker {
    val id = state.id.getId()
    val coordinate = getCoordinate(state.coordinates!!)
    val direction = state.direction.getDirection()
    val name = id.getName()
    val engineStatus = state.ignition.getEngineStatus()
    val speed = state.speed.getSpeed()
    val fuelLevel = state.fuelLevel.getFuelLevel()
    val address = state.address.getAddress()
    val time = state.timestamp.getTime()

    return Marker(id, coordinate, direction, name, engineStatus, speed, fuelLevel, null, address, time)
  }

  // Utilities
  private fun Int?.getId() = Id(this?.toLong() ?: 0L)

  private fun String?.getAddress() = this?.let { Address(it) }

  /**
   * Returns null when there is no filtered group or the car is not in it. The cast throws
   * ClassCastException if the model is not a CarModel.
   */
  private fun Id.getName() = (Omnicomm.database.
      getModel(CarModel::class) as CarModel).
      filteredGroup?.
      getCarById(this)?.
      name

  private fun Double?.getSpeed() = this?.let { Speed(it) } ?: Speed.ZERO

  private fun Double?.getFuelLevel() = this?.let { FuelLevel(it) }

  private fun Boolean?.getEngineStatus() = this?.let { EngineStatus.fromBoolean(it) } ?: EngineStatus.Stopped

  /**
   * The timestamp is read as seconds, not milliseconds.
   */
  private fun Long?.getTime() = this?.let { Time(getCalendarFromSeconds(it)) }

  /**
   * Any negative value, -1 included, gives no direction: 270 becomes Direction(270), while -5
   * becomes null.
   */
  private fun Int?.getDirection() =
      this?.let { if (it >= 0 && it != -1) Direction(it) else null }

  /**
   * Expects "latitude;longitude", for example "55.75;37.61", which becomes Latitude(55.75) and
   * Longitude(37.61). A value without exactly one separator throws with the raw string, and a
   * non-numeric part throws NumberFormatException.
   */
  @Throws(IllegalArgumentException::class)
  private fun getCoordinate(value: String): Coordinate {
    val coordinate = value.split(";")

    if (coordinate.size != 2) {
      throw IllegalArgumentException(value)
    }

    val latitude = Latitude(coordinate.first().toDouble())
    val longitude = Longitude(coordinate.last().toDouble())

    return Coordinate(latitude, longitude)
  }
}
