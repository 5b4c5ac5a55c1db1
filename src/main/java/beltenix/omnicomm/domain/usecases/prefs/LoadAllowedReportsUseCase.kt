/*
 * Reads the stored permission strings from the preferences repository as a plain List,
 * synchronously on the caller's thread.
 */
package beltenix.omnicomm.domain.usecases.prefs

import javax.inject.Inject

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl

class LoadAllowedReportsUseCase @Inject constructor(private var localRepositoryImpl: PreferencesRepositoryImpl) {

    fun execute(): List<String> {
        return localRepositoryImpl.getPermission()
    }
}
