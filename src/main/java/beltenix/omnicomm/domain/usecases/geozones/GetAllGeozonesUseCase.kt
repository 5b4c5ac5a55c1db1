/*
 * Offers three overloads of the repository's getAllGeozones. They pass no paging arguments, a
 * page, or a page and page size. Each returns the repository's Single unchanged, so any paging
 * defaults are the repository's.
 */
package beltenix.omnicomm.domain.usecases.geozones

import io.reactivex.Single
import beltenix.omnicomm.data.entities.geozones.AllGeozones
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl
import javax.inject.Inject

class GetAllGeozonesUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl){

    fun execute(): Single<AllGeozones>{
        return networkRepository.getAllGeozones()
    }

    fun execute(page: Int): Single<AllGeozones>{
        return networkRepository.getAllGeozones(page)
    }

    fun execute(page: Int, pageSize: Int): Single<AllGeozones>{
        return networkRepository.getAllGeozones(page, pageSize)
    }

}
