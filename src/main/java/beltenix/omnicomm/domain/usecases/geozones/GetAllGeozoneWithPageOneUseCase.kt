/*
 * Fetches geozones through the repository's no-argument getAllGeozones. This is the same call
 * GetAllGeozonesUseCase.execute() makes without a page.
 */
package beltenix.omnicomm.domain.usecases.geozones

import io.reactivex.Single
import beltenix.omnicomm.data.entities.geozones.AllGeozones
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl
import javax.inject.Inject

class GetAllGeozoneWithPageOneUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl){

    fun execute(): Single<AllGeozones>{
        return networkRepository.getAllGeozones()
    }

}
