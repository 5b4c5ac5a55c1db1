/*
 * Fetches the geozone groups by calling the repository's getGeozonesGroup directly and returns its
 * Single without changing the result.
 */
package beltenix.omnicomm.domain.usecases.geozones

import io.reactivex.Single
import beltenix.omnicomm.data.entities.geozones.GeozonesGroup
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl
import javax.inject.Inject

class GetGeozonesGroupUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl){

    fun execute(): Single<GeozonesGroup>{
        return networkRepository.getGeozonesGroup()
     }


}
