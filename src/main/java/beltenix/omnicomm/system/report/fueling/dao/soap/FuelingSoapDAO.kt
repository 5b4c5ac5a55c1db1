/*
 * Fetches refueling and drain events over SOAP and maps the XML reply into FuelingEvent objects.
 * The constructor injects a Retrofit instance and builds the FuelingApi proxy from it. A query
 * wraps the session, period and vehicle ids in a request, body and envelope, sends it
 * synchronously, and flattens each returned object's event list into one collection.
 */
package beltenix.omnicomm.system.report.fueling.dao.soap

import java.io.IOException

import javax.inject.Inject

import beltenix.omnicomm.fragment.proxy.fueling.fueling.EventType
import beltenix.omnicomm.fragment.proxy.fueling.fueling.FuelingEvent
import beltenix.omnicomm.ioc.dagger2.injector.fueling.FuelingSoapDAOInjector
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.CarType
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelLevelsByPeriodRequestType
import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelResponseParser
import beltenix.omnicomm.system.report.fueling.dao.FuelingDAO
import beltenix.omnicomm.system.report.fueling.dao.soap.getRefuelingsAndDrainsByPeriod.request.GetRefuelingsAndDrainsByPeriodRequest
import beltenix.omnicomm.system.report.fueling.dao.soap.getRefuelingsAndDrainsByPeriod.request.GetRefuelingsAndDrainsByPeriodRequestBody
import beltenix.omnicomm.system.report.fueling.dao.soap.getRefuelingsAndDrainsByPeriod.request.GetRefuelingsAndDrainsByPeriodRequestEnvelope
import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.time.Time

import retrofit2.Retrofit

class FuelingSoapDAO(injector: FuelingSoapDAOInjector) : FuelingDAO {
    @Inject
    internal lateinit var retrofit: Retrofit

    private val api: FuelingApi

    /**
     * Injection must run first, because reading the lateinit retrofit before it is set throws
     * UninitializedPropertyAccessException.
     */
    init {
        injector.inject(this)
        api = retrofit.create(FuelingApi::class.java)
    }

    @Throws(IOException::class)
    override fun getRefuelingsAndDrainsByPeriod(sessionId: SessionId, timeBegin: Time, timeEnd: Time, vehicleIds: Collection<Unique>, callback: GetFuelResponseParser): Collection<FuelingEvent> {
        // Each vehicle is listed twice, once with the default request type and again with the
        // value 2, so three vehicles give six entries.
        var vehicleAndTankIds = vehicleIds.map { unique -> GetFuelLevelsByPeriodRequestType(unique) }.toTypedArray()

        vehicleAndTankIds += vehicleIds.map { unique -> GetFuelLevelsByPeriodRequestType(unique, 2) }.toTypedArray()

        val requestEnv = GetRefuelingsAndDrainsByPeriodRequestEnvelope(
                GetRefuelingsAndDrainsByPeriodRequestBody(
                        GetRefuelingsAndDrainsByPeriodRequest(sessionId.toString(), timeBegin, timeEnd, vehicleAndTankIds)
                )
        )
        // execute() blocks the calling thread, and any null along this chain throws
        // NullPointerException, including the null body Retrofit returns for an unsuccessful
        // response.
        val responseEnv = api.getRefuelingsAndDrainsByPeriod(requestEnv).execute().body()!!.getRefuelingsAndDrainsByPeriodReponseBody!!.getRefuelingsAndDrainsByPeriodReponse!!.getRefuelingsAndDrainsByPeriodResponseReturn!!

        responseEnv.validate()

        var result = listOf<FuelingEvent>()
        for (obj in responseEnv.objects!!) {
            val car = Car(Id(obj.id!!), Name(obj.name!!))
            for (fuelingsAndDrainsData in obj.refuelingsAndDrainsData!!) {
                // The category is FTC only when the event type number equals FTC's ordinal, and
                // every other value maps to FAS.
                val eventType = EventType(fuelingsAndDrainsData.eventType!!, if (fuelingsAndDrainsData.eventType == CarType.FTC.ordinal) CarType.FTC else CarType.FAS)
                val fuelingEvent = FuelingEvent(car, eventType, fuelingsAndDrainsData.timeBegin!!, fuelingsAndDrainsData.timeEnd!!, fuelingsAndDrainsData.volume!!)
                // Using += on the read-only list builds a new list and reassigns result, so events
                // keep their response order.
                result += fuelingEvent
            }
        }

        return result
    }
}
