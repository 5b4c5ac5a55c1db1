/*
 * Saves a login and a password through the preferences repository, synchronously on the caller's
 * thread.
 */
package beltenix.omnicomm.domain.usecases.prefs

import javax.inject.Inject

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl

class SaveLoginPasswordUseCase @Inject constructor(private var localRepositoryImpl: PreferencesRepositoryImpl) {
    fun execute(login: String, password: String) {
        // The two values are written by separate calls, so if savePassword throws, saveLogin has
        // already run.
        localRepositoryImpl.saveLogin(login)
        localRepositoryImpl.savePassword(password)
    }
}
