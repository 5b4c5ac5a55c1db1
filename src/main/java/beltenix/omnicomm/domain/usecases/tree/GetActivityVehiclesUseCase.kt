/*
 * Hands the API version string straight to the network repository and returns its Single list of
 * activity vehicles unchanged.
 */
package beltenix.omnicomm.domain.usecases.tree

import io.reactivex.Single

import javax.inject.Inject

import beltenix.omnicomm.data.entities.tree.ActivityVehicle
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl

class GetActivityVehiclesUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl){

    fun execute(versionApi: String): Single<List<ActivityVehicle>> = networkRepository.getActivityVehicles(versionApi)

}
