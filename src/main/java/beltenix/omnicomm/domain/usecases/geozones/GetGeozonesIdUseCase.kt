/*
 * Looks up one geozone by its uuid string, passing it unchanged to the repository's getGeozonesId
 * and returning that Single.
 */
package beltenix.omnicomm.domain.usecases.geozones

import io.reactivex.Single
import beltenix.omnicomm.data.entities.geozones.Geozone
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl
import javax.inject.Inject

class GetGeozonesIdUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl){

    fun execute(uuid: String): Single<Geozone>{
        return networkRepository.getGeozonesId(uuid)
     }


}
