/*
 * Fetches the full notification list for a version number. The string is forwarded to the
 * repository untouched, and its Single is returned with no scheduling or mapping.
 */
package beltenix.omnicomm.domain.usecases.notifications

import io.reactivex.Single

import javax.inject.Inject

import beltenix.omnicomm.data.entities.notifications.NotificationsAllResponse
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl

class GetAllNotificationsUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl) {

    fun execute(versionNumber: String): Single<NotificationsAllResponse> {
        return networkRepository.getAllNotification(versionNumber)
    }
}
