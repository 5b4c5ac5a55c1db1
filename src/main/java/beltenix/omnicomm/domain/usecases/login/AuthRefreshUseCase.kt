/*
 * Refreshes authentication by returning the repository's authRefresh Single unchanged. It takes no
 * input and leaves threading and error handling to whoever subscribes.
 */
package beltenix.omnicomm.domain.usecases.login

import io.reactivex.Single

import javax.inject.Inject

import beltenix.omnicomm.data.entities.login.AuthRefreshResponse
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl

class AuthRefreshUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl) {

    fun execute(): Single<AuthRefreshResponse> {
        return networkRepository.authRefresh()
    }
}
