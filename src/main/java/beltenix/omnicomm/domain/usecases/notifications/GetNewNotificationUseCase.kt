/*
 * Fetches new notifications through getNewNotification. Like the full-list use case, it passes the
 * version number through untouched and returns the repository's Single as is.
 */
package beltenix.omnicomm.domain.usecases.notifications

import io.reactivex.Single

import javax.inject.Inject

import beltenix.omnicomm.data.entities.notifications.NewNotificationResponse
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl

class GetNewNotificationUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl) {

    fun execute(versionNumber: String): Single<NewNotificationResponse> {
        return networkRepository.getNewNotification(versionNumber)
    }
}
