/*
 * Requests the geozone group tree for a version number string. It passes the string to the
 * repository's getTreeGroupGeozone and returns that Single unchanged.
 */
package beltenix.omnicomm.domain.usecases.geozones

import io.reactivex.Single
import beltenix.omnicomm.data.entities.geozones.TreeGroupGeozone
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl
import javax.inject.Inject

class GetTreeGeozonesUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl){

    fun execute(versionNumber: String): Single<TreeGroupGeozone>{
        return networkRepository.getTreeGroupGeozone(versionNumber)
    }

}
