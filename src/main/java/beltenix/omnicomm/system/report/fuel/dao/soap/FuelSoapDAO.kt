/*
 * Fetches fuel-level data for a set of vehicles through a Retrofit-built SOAP client and hands
 * each raw response to a parser supplied by the caller. The constructor first lets the injector
 * fill the Retrofit field and only then creates the API from it. Each public method makes two
 * blocking calls, one for tank number 1 and one for tank number 2, and each call covers every
 * requested vehicle. It returns both parsed results in tank order. The plain and smoothed variants
 * differ only in the request wrapper, the endpoint and the parser type.
 */
package beltenix.omnicomm.system.report.fuel.dao.soap

import java.io.IOException

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.fuel.FuelSoapDAOInjector
import beltenix.omnicomm.system.car.Unique
import beltenix.omnicomm.system.report.fuel.CarStats
import beltenix.omnicomm.system.report.fuel.dao.FuelDAO
import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelLevelsByPeriodRequest
import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelLevelsByPeriodRequestBody
import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelLevelsByPeriodRequestEnvelope
import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelLevelsByPeriodRequestType
import beltenix.omnicomm.system.report.fuel.dao.soap.getFuelLevelsByPeriod.GetFuelResponseParser
import beltenix.omnicomm.system.report.fuel.dao.soap.getSmoothedFuelLevelsByPeriod.GetSmoothedFuelLevelsByPeriodRequest
import beltenix.omnicomm.system.report.fuel.dao.soap.getSmoothedFuelLevelsByPeriod.GetSmoothedFuelLevelsByPeriodRequestBody
import beltenix.omnicomm.system.report.fuel.dao.soap.getSmoothedFuelLevelsByPeriod.GetSmoothedFuelLevelsByPeriodRequestEnvelope
import beltenix.omnicomm.system.report.fuel.dao.soap.getSmoothedFuelLevelsByPeriod.GetSmoothedFuelResponseParser
import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.time.Time

import retrofit2.Retrofit

class FuelSoapDAO(injector: FuelSoapDAOInjector) : FuelDAO {

    /**
     * Set by injector.inject; reading it before that throws UninitializedPropertyAccessException.
     */
    @Inject internal lateinit var retrofit : Retrofit

    private val api: FuelApi

    init {
        injector.inject(this)
        // Must come after inject, because it is the first read of retrofit.
        api = retrofit.create(FuelApi::class.java)
    }

    @Throws(IOException::class)
    override fun getFuelLevelsByPeriod(
            sessionId: SessionId,
            timeBegin: Time,
            timeEnd: Time,
            vehicleIds: Collection<Unique>,
            callback: GetFuelResponseParser): List<CarStats?> {

        val result = ArrayList<CarStats?>()

        // The result always has two entries: index 0 for tank 1 and index 1 for tank 2. For
        // example, three vehicles give two requests with three entries each. An empty vehicle
        // collection still sends two requests, each with an empty array.
        for (tankId in 1..2) {
            val vehicleArray = ArrayList<GetFuelLevelsByPeriodRequestType>(vehicleIds.size)
            for (id in vehicleIds) {
                vehicleArray.add(GetFuelLevelsByPeriodRequestType(id, tankId))
            }

            val request = GetFuelLevelsByPeriodRequest(sessionId.toString(), timeBegin, timeEnd, vehicleArray.toTypedArray())

            // execute() blocks the calling thread, and any transport failure escapes as the
            // declared IOException.
            val responseType = api.getFuelLevelsByPeriod(GetFuelLevelsByPeriodRequestEnvelope(GetFuelLevelsByPeriodRequestBody(request))).execute()
            // The flag is true only on the tank 2 pass. A null from the parser is stored as it is.
            result.add(callback.parse(responseType, tankId == 2))
        }

        return result;
    }

    @Throws(IOException::class)
    override fun getSmoothedFuelLevelsByPeriod(
            sessionId: SessionId,
            timeBegin: Time,
            timeEnd: Time,
            vehicleIds: Collection<Unique>,
            callback: GetSmoothedFuelResponseParser): List<CarStats?> {

        val result = ArrayList<CarStats?>()

        for (tankId in 1..2) {
            // The smoothed request reuses the plain request's vehicle-and-tank element type.
            val vehicleArray = ArrayList<GetFuelLevelsByPeriodRequestType>(vehicleIds.size)
            for (id in vehicleIds) {
                vehicleArray.add(GetFuelLevelsByPeriodRequestType(id, tankId))
            }

            val request = GetSmoothedFuelLevelsByPeriodRequest(sessionId.toString(), timeBegin, timeEnd, vehicleArray.toTypedArray())

            val responseType = api.getSmoothedFuelLevelsByPeriod(GetSmoothedFuelLevelsByPeriodRequestEnvelope(GetSmoothedFuelLevelsByPeriodRequestBody(request))).execute()
            result.add(callback.parse(responseType, tankId == 2))
        }

        return result;
    }
}
