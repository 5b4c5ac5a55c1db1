/*
 * Reads the saved login response from the preferences repository synchronously on the caller's
 * thread.
 */
package beltenix.omnicomm.domain.usecases.prefs

import javax.inject.Inject

import beltenix.omnicomm.data.entities.login.AuthLoginResponses
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl

class LoadTokenUseCase @Inject constructor(private var localRepositoryImpl: PreferencesRepositoryImpl) {
    fun execute(): AuthLoginResponses {
        // The !! turns a null from loadToken into a NullPointerException, so call this only once a
        // token has been saved.
        return localRepositoryImpl.loadToken()!!
    }
}
