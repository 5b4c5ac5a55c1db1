/*
 * Requests a vehicle track with events for a time span through the repository's reportsTrack. The
 * full overload also passes three gpsf integers and an events flag. The short one sends only
 * version, vehicles and the two datetimes, and both return the Single unchanged.
 */
package beltenix.omnicomm.domain.usecases.tracks

import io.reactivex.Single

import javax.inject.Inject

import beltenix.omnicomm.data.entities.tracks.TrackWithEvents
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl

class GetTracksUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl) {

    fun execute(
        versionNumber: String,
        vehicles: String,
        fromDatetime: Long, toDatetime: Long,
        gpsfDist: Int, gpsfAngle: Int, gpsfWidth: Int,
        events: Boolean
    ): Single<TrackWithEvents> {
        // Order must match reportsTrack exactly: both datetimes are Long and the three gpsf values
        // are all Int, so a swap compiles silently.
        return networkRepository.reportsTrack(
            versionNumber,
            vehicles,
            fromDatetime,
            toDatetime,
            gpsfDist,
            gpsfAngle,
            gpsfWidth,
            events
        )
    }

    /**
     * Leaves out gpsfDist, gpsfAngle, gpsfWidth and events and calls the four-argument
     * reportsTrack, so any values for them are chosen in the repository.
     */
    fun execute(
        versionNumber: String,
        vehicles: String,
        fromDatetime: Long,
        toDatetime: Long
    ): Single<TrackWithEvents> {
        return networkRepository.reportsTrack(
            versionNumber,
            vehicles,
            fromDatetime,
            toDatetime
        )
    }
}
