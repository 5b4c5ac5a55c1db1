/*
 * Logs in by passing a JWT and AuthLogin credentials straight to the repository's loginAuth. It
 * returns that Single without adding scheduling, mapping or error handling.
 */
package beltenix.omnicomm.domain.usecases.login

import io.reactivex.Single

import javax.inject.Inject

import beltenix.omnicomm.data.entities.login.AuthLogin
import beltenix.omnicomm.data.entities.login.AuthLoginResponses
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl

class LoginAuthUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl) {

    fun execute(jwt: String, authLogin: AuthLogin): Single<AuthLoginResponses> {
        return networkRepository.loginAuth(jwt, authLogin)
    }

}
