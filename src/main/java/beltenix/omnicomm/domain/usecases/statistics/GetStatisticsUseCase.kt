/*
 * Requests statistics for a time range, data groups and vehicles from the network repository. Two
 * overloads differ only in whether vehicleGroups is sent. Each returns the repository's Single
 * unchanged, so threading and error handling belong to the caller.
 */
package beltenix.omnicomm.domain.usecases.statistics

import io.reactivex.Single

import javax.inject.Inject

import beltenix.omnicomm.data.entities.statistics.StatisticsResponse
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl

class GetStatisticsUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl) {

    fun execute(
        versionNumber: String,
        timeBegin: Long,
        timeEnd: Long,
        dataGroups: String,
        vehicles: String,
        vehicleGroups: String
    ): Single<StatisticsResponse> {
        // Arguments must stay in this exact order: timeBegin and timeEnd are both Long, and the
        // three filters are all String, so a swap still compiles.
        return networkRepository.getStatistics(
            versionNumber,
            timeBegin,
            timeEnd,
            dataGroups,
            vehicles,
            vehicleGroups
        )
    }

    /**
     * Omits vehicleGroups and calls the repository's five-argument getStatistics overload, so
     * whatever that filter becomes when absent is decided there.
     */
    fun execute(
        versionNumber: String,
        timeBegin: Long,
        timeEnd: Long,
        dataGroups: String,
        vehicles: String
    ): Single<StatisticsResponse> {
        return networkRepository.getStatistics(
            versionNumber,
            timeBegin,
            timeEnd,
            dataGroups,
            vehicles
        )
    }

}
