/*
 * Passes the version number to the network repository and returns its Single tree group as is,
 * adding no logic.
 */
package beltenix.omnicomm.domain.usecases.tree

import io.reactivex.Single

import javax.inject.Inject

import beltenix.omnicomm.data.entities.tree.TreeGroup
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl

class GetTreeGroupUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl){

    fun execute(versionNumber: String): Single<TreeGroup> = networkRepository.getTreeGroup(versionNumber)

}
