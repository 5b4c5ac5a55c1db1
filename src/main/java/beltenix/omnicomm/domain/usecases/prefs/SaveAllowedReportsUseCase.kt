/*
 * Stores the given permission strings through savePermission in one synchronous call on the
 * caller's thread, returning nothing.
 */
package beltenix.omnicomm.domain.usecases.prefs

import javax.inject.Inject

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl

class SaveAllowedReportsUseCase @Inject constructor(private var localRepositoryImpl: PreferencesRepositoryImpl) {
    fun execute(permissions: List<String>) {
        localRepositoryImpl.savePermission(permissions)
    }
}
