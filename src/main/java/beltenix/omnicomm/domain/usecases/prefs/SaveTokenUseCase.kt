/*
 * Persists a whole AuthLoginResponses, the same type LoadTokenUseCase returns, through the
 * repository's saveToken in one synchronous call.
 */
package beltenix.omnicomm.domain.usecases.prefs

import javax.inject.Inject

import beltenix.omnicomm.data.entities.login.AuthLoginResponses
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl

class SaveTokenUseCase @Inject constructor(private var localRepositoryImpl: PreferencesRepositoryImpl) {
    fun execute(authLoginResponses: AuthLoginResponses) {
        localRepositoryImpl.saveToken(authLoginResponses)
    }
}
